/*
 * Common base for the app's screens. It lays out a shared frame with a title bar and a content
 * area, and subclasses fill it through initView, initData and addContent. It also wires the title
 * bar's left button and two right buttons. Flags on the SisterApplication instance coordinate
 * navigation across screens: doExit closes screens as they resume, goTop closes screens until one
 * of the three top tab screens is reached, and autoNum is reset on create and on finish. It
 * reports resume and pause to the analytics and push libraries and offers helpers for toasts,
 * progress dialogs and the soft keyboard.
 */
package com.app.sister.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserMyMsgPrivateActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
	private LinearLayout linear;
	/**
	 * Static, so it is created from the first activity's context and shared by every later
	 * instance.
	 */
	public static LayoutInflater inflater;
	/**
	 * Given in dp and converted to pixels by ConvertUtil.dip2px in onCreate, so read it only after
	 * onCreate.
	 */
	public int margin = 10;
	public int padding = 5;
	public LinearLayout linear_main;
	protected DialogUtil dialogUtil;
	private LinearLayout linear_left,linear_right1,linear_right2;
	private Button left;
	public Button right1,right2;
	private TextView t_title;//标题文字
	private View title;
	public String LOGTAG = BaseActivity.class.getSimpleName();
	
	public boolean defaultRight = false;
	public int killTime = 10;//自动activity 默认10失效
	
	protected ProgressDialogUtil loddingDialog;
	
	
	/**
	 * Its callback ignores every response, so log requests sent through excuteLogHttp are never
	 * checked.
	 */
	private NewMessageStatus newMessageStatus = new NewMessageStatus();


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the activity is being re-created, and the application fields may
		// not have been filled by the splash screen, so init runs again here with no handler to
		// notify.
		if (savedInstanceState != null) {
			SisterApplication.getInstance().init(this, null);
		}
		setContentView(R.layout.base_activity);
		linear_main = (LinearLayout) findViewById(R.id.linear_main);
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		margin = ConvertUtil.dip2px(this, margin);
		padding = ConvertUtil.dip2px(this, padding);
		
		// The title views must be looked up before initView and initData run, because subclasses
		// call setTitleText and the button setters from them.
		initTitle();
		initView();
		initData();
		
		//每次进来重置计数
		SisterApplication.getInstance().autoNum=0;
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}
	
	public void excuteLogHttp(int type){
		NetWorkCommon.UsersCommon.addRecordUserLog(type, newMessageStatus);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageHelper.getInstance_2().clearMemoryCache();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		        super.onSaveInstanceState(outState);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// These four tab screens run inside HomeActivity, so Back shows the parent's exit
			// dialog instead of closing the tab; getParent is cast to HomeActivity, so any of them
			// started outside it fails here.
			if (this instanceof AutoActivity
					|| this instanceof GuimiActivity
					|| this instanceof UserMyMsgPrivateActivity || this instanceof UserCenterActivity) {
				((HomeActivity) getParent()).showExitDialog();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Reset on every finish as well as on every create.
		SisterApplication.getInstance().autoNum=0;
	}

	/** 初始化头部标签 */
	protected void initTitle() {
		title = findViewById(R.id.title);

		t_title = (TextView) title.findViewById(R.id.t_title);

		left = (Button) title.findViewById(R.id.btn_left);
		right1 = (Button) title.findViewById(R.id.btn_right1);
		right2 = (Button) title.findViewById(R.id.btn_right2);
		
		linear_left = (LinearLayout) title.findViewById(R.id.linear_left);
		linear_right1 = (LinearLayout) title.findViewById(R.id.linear_right1);
		linear_right2 = (LinearLayout) title.findViewById(R.id.linear_right2);
		
		// Both right buttons start hidden; setRightButton2 shows them again.
		setRightDefault();
		
	}
	
	public void  hideActionBar(){
		title.setVisibility(View.GONE);
	}
	
	public void setMenuMiss(){
		title.setVisibility(View.GONE);
	}

	/** 让手机标题栏不可视化 */
	public void setTitleInvisible() {
		title.setVisibility(View.GONE);
	}

	/**
	 * Called from onCreate after initView, so views built there are available.
	 */
	abstract protected void initData();

	/** 初始化子界面 */
	abstract protected void initView();

	/**
	 * 在生成的linear中添加界面
	 * 
	 * @param layoutId
	 */
	protected void addContent(int layoutId) {
		// Each call wraps the inflated layout in a new full-size LinearLayout and appends it to
		// the content area, so calling twice stacks two layouts.
		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		linear = new LinearLayout(BaseActivity.this);
		linear.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		content.addView(View.inflate(this, layoutId, linear));

	}

	public void setLeftButton(String text, int id, View.OnClickListener listener) {
		linear_left.setVisibility(View.VISIBLE);
		setButtonStatus(linear_left,left, text, id, listener);
	}
	
	public void setLeftDefault(){
		linear_left.setVisibility(View.VISIBLE);
		setButtonStatus(linear_left,left, "", R.drawable.news_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void setRightButton1(String text, int id, View.OnClickListener listener) {
		// Only the button is made visible; its container linear_right1 keeps its current
		// visibility.
		right1.setVisibility(View.VISIBLE);
		setButtonStatus(linear_right1,right1, text, id, listener);
	}

	public void setLeftMiss() {
		linear_left.setVisibility(View.GONE);
	}
	
	public void setRight2Miss() {
		// Hides both right containers and both buttons.
		linear_right1.setVisibility(View.GONE);
		linear_right2.setVisibility(View.GONE);
		right2.setVisibility(View.GONE);
		right1.setVisibility(View.GONE);
	}
	
	public void setRight2VISIBLE(){
		linear_right1.setVisibility(View.VISIBLE);
		linear_right2.setVisibility(View.VISIBLE);
		right2.setVisibility(View.VISIBLE);
		right1.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows both right slots, including button 1, and clears defaultRight before applying the
	 * text, image and listener.
	 */
	public void setRightButton2(String text, int id, View.OnClickListener listener) {
		right2.setVisibility(View.VISIBLE);
		setRight2VISIBLE();
		defaultRight = false;
		setButtonStatus(linear_right2,right2, text, id, listener);
	}
	public void setRightButton2Text(String textString) {
		right2.setText(textString);
	}
	
	public void setRightDefault(){
		setRight2Miss();
	}

	
	
	public void goLogin(){
		Intent intent_my = new Intent();
		intent_my.setClass(this, LoginActivity.class);
		startActivity(intent_my);
	}
	
	public void goLoginBack(){
		ActivityUtil.startActivity(this, LoginActivity.class,"isType","1");
	}
	

	public void setButtonStatus(View view,Button button,String text, int id,View.OnClickListener listener) {
		// An id of 0 leaves the current background as it is.
		if (id != 0) {
			try {
				button.setBackgroundResource(id);
			} catch (Exception e) {
				Log.e("error", "图片不存在");
			}
		}
		// The listener goes on both the container and the button, so a tap on either area triggers
		// it.
		view.setOnClickListener(listener);
		button.setOnClickListener(listener);
		// Non-empty text turns the button into a transparent, text-only button sized to its text,
		// replacing any image set above; null or "" keeps the image.
		if (text != null && text.length() > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			button.setLayoutParams(params);
			button.setTextColor(this.getResources().getColor(R.color.font_color_info));
			button.setBackgroundResource(R.color.transparent);
			button.setText(text);
		}
	}

	/** 让手机标题栏不可视化 */
	public void invisibleTitle() {
		title.setVisibility(View.GONE);
	}
	
	
	@SuppressLint("ShowToast")
	protected void showToast(String msg) {
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();		
	}

	protected void showError(EditText text, String content) {
		// The message is wrapped in a font tag and parsed by Html.fromHtml, so it shows in blue on
		// the field's error popup.
		text.setError(Html.fromHtml("<font color='blue'>" + content + "</font>"));
	}

	public void setTitleText(String text) {
		t_title.setText(text);
	}
	public void setTitleText(int text) {
		t_title.setText(text);
	}

	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SisterApplication.getInstance().activityIsRunning=false;
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SisterApplication.getInstance().activityIsRunning=true;
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// 关闭系统
		if (SisterApplication.getInstance().doExit) {
			finish();
			if (this instanceof AutoActivity
					|| this instanceof GuimiActivity
					|| this instanceof KnowledgeLibraryActivity) {
				System.exit(0);
			}
		}

		// Screens below the top ones finish one after another as they resume, unwinding the back
		// stack until a top screen resumes and clears the flag.
		if (SisterApplication.getInstance().goTop) {
			if (this instanceof AutoActivity
					|| this instanceof GuimiActivity
					|| this instanceof KnowledgeLibraryActivity) {
				SisterApplication.getInstance().goTop = false;
			} else {
				finish();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A goTopCode result logs out and unwinds; any other result finishes this screen only if
		// registration has just completed a login.
		if(requestCode==AppConfig.goTopCode){
			goTopAction();
		}else{
			if (SisterApplication.getInstance().isRegistLoginActivity) {
				SisterApplication.getInstance().isRegistLoginActivity = false;
				finish();
			}
		}
	}
	
	/**
	 * Clears the local login and sets goTop, so the screens behind this one close as they resume.
	 */
	public void goTopAction(){
		SisterApplication.getInstance().goTop = true;
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 判断触摸点是否落在输入框之外,用于点击非输入区域时隐藏输入法.
	protected boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	protected void hideSoftKeyboard() {
		// Does nothing when no view has focus, since the window token comes from the focused view.
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Toggles the keyboard, so it hides it when it is already showing.
	 */
	protected void showSoftKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void showProgressDialog(String message) {
		// Only one dialog is tracked, so any open one is closed before the new one replaces it.
		if(loddingDialog != null) {
			loddingDialog.closeProgress();
			loddingDialog = null;
		}
		
		loddingDialog = new ProgressDialogUtil(this, "", message, false, true, null);
		loddingDialog.showProgress();
	}
	
	public void showProgressDialog(String title, String message,
			boolean permitClose, boolean forceCloseWiddow,
			DialogInterface.OnCancelListener cancle_listener) {
		
		if(loddingDialog != null) {
			loddingDialog.closeProgress();
			loddingDialog = null;
		}
		
		loddingDialog = new ProgressDialogUtil(this, title, message, permitClose, forceCloseWiddow, cancle_listener);
		loddingDialog.showProgress();
	}

	public void hideProgressDialog() {
		// Safe to call repeatedly; after the first call the field is null.
		if(loddingDialog != null) {
			loddingDialog.closeProgress();
			loddingDialog = null;
		}
	}
	
	/**
	 * Empty response handler passed with user log requests.
	 */
	class NewMessageStatus implements HttpResponseListener {

		@Override
		public void httpResponse(String httpResult, int result, String msg,
				boolean isEop, int callBackFlag) {
		}
		
	}

}
