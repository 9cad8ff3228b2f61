/*
 * Builds the four-tab home screen, where each tab hosts an embedded activity, and keeps the
 * private-message tab's unread badge up to date. onCreate clears the application-wide exit flag
 * and publishes the TabHost both in a static field and on the application object. It then adds the
 * tabs in display order and keeps only the badge TextView returned for the message tab. The badge
 * is refreshed from the chat manager's unread count on resume and on every tab switch.
 * showExitDialog sets the exit flag before finishing, and the other pages rely on that flag.
 */
package com.app.sister.activity;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserMyMsgPrivateActivity;
import com.app.sister.common.SisterCommon;
import com.app.sister.util.DialogUtil;
import com.easemob.chat.EMChatManager;

/**
 * 首页：底部四个标签（自诊、闺蜜、消息、我的），每个标签页是一个内嵌的activity，
 * 所以各标签页的getParent()就是本页面。
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity {

	/**
	 * Static so the embedded tab activities can reach the host; each onCreate overwrites both
	 * fields, so they refer to the most recently created home page.
	 */
	public static TabHost tabHost;
	public static HomeActivity instance;

	private TextView textView_msgcount;// 消息标签上的未读数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 新的首页表示应用重新开始，清掉上次退出留下的标记
		SisterApplication.getInstance().doExit = false;
		setContentView(R.layout.activity_home);
		instance = this;
		tabHost = getTabHost();
		SisterApplication.getInstance().MenuTab = tabHost;

		addTab("auto", R.string.home_tab_auto, AutoActivity.class);
		addTab("guimi", R.string.home_tab_guimi, GuimiActivity.class);
		// Only the message tab's badge view is kept; the badge views that addTab returns for the
		// other tabs are discarded.
		textView_msgcount = addTab("message", R.string.home_tab_message, UserMyMsgPrivateActivity.class);
		addTab("user", R.string.home_tab_user, UserCenterActivity.class);
		// 聊天服务器登录后才取到会话，切换标签时（消息页已取过新消息）刷新未读数
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				setUserMessageCount();
			}
		});
	}

	/** 添加一个标签，返回它的未读数TextView */
	private TextView addTab(String tag, int textId, Class<?> cls) {
		// Inflated with the tab widget as parent for its layout params but not attached (false),
		// because addTab attaches it as the tab indicator.
		View indicator = LayoutInflater.from(this).inflate(R.layout.activity_home_tab_item, tabHost.getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.textView_tabname)).setText(textId);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, cls)));
		// The badge lives inside the indicator, so this reference stays valid for the life of the
		// tab.
		return (TextView) indicator.findViewById(R.id.textView_tabcount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从聊天页面返回时刷新未读数
		setUserMessageCount();
	}

	/**
	 * 刷新消息标签上的私信未读数
	 */
	public void setUserMessageCount() {
		int messageCount = EMChatManager.getInstance().getUnreadMsgsCount();
		ViewGroup.LayoutParams layoutParams = textView_msgcount.getLayoutParams();
		// Counts above 99 switch to a "99+" label on a larger 20dp ball; for example 150 shows
		// "99+", while 7 shows "7" on a 15dp ball.
		if (messageCount > 99) {
			textView_msgcount.setText("99+");
			textView_msgcount.setBackgroundResource(R.drawable.img_bg_red_ball_max_count);
			layoutParams.width = SisterCommon.ActivityCommon.dip2px(this, 20);
			layoutParams.height = SisterCommon.ActivityCommon.dip2px(this, 20);
		} else {
			textView_msgcount.setText(String.valueOf(messageCount));
			textView_msgcount.setBackgroundResource(R.drawable.img_bg_red_ball_count);
			layoutParams.width = SisterCommon.ActivityCommon.dip2px(this, 15);
			layoutParams.height = SisterCommon.ActivityCommon.dip2px(this, 15);
		}
		// The params object was edited in place; setting it back makes the view lay out again at
		// the new size.
		textView_msgcount.setLayoutParams(layoutParams);
		// A count of zero hides the badge, so the "0" text set above is never seen.
		textView_msgcount.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 标签页按返回键时调用：确认后退出应用
	 */
	public void showExitDialog() {
		// finish() closes only this page; the flag set first is what lets the pages resumed
		// afterwards close themselves too.
		DialogUtil.showConfirmDialog(getString(R.string.home_exit_title), getString(R.string.home_exit_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 其后恢复的页面看到doExit都会关闭（见BaseActivity.onResume）
						SisterApplication.getInstance().doExit = true;
						finish();
					}
				}, this);
	}
}
