/*
 * Shows the result web page for a mask id, with optional age, and when the app reports a login
 * also the user's id and token, plus isSave=1 if a saved-result id came in. At the end of initData
 * the presenter is asked for share channels and hands them back through setShareChannl. When the
 * page asks to share, the bridge posts to ShareHandler, which opens the share UI only once that
 * list has arrived. Other bridge methods open the disease guide, tribe or brother screens, show a
 * toast or start login, and onResume passes login state to the page.
 */
package com.app.sister.activity.auto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.BrotherActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.share.ShareChannlBean;
import com.app.sister.presenter.auto.AutoResultPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ShareUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.auto.IAutoResultView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ResultActivity extends BaseActivity implements IAutoResultView {

	private WebView web;

	private String age;
	private String maskID; // id
	/**
	 * Replaced in initData by the "id" extra; it matters only for whether isSave=1 is added.
	 */
	private String saveResultID = "";

	AutoResultPresenter autoResultPresenter;

	ShareHandler shareHandler;

	List<ShareChannlBean> shareList;

	@Override
	protected void initView() {
		addContent(R.layout.activity_result);
		initTitleView();
		web = (WebView) this.findViewById(R.id.web);
		autoResultPresenter = new AutoResultPresenter(this);
		shareHandler = new ShareHandler(ResultActivity.this);
	}

	public void initTitleView() {

		setTitleText(R.string.action_bar_title_result);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SisterApplication.getInstance().isLogin) {
			web.loadUrl("javascript:setLogin('" + SisterApplication.getInstance().currUser.getUser_id() + "','" + SisterApplication.getInstance().currUser.getUser_token() + "')");
		}
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();

		maskID = intent.getStringExtra("maskID");

		saveResultID = intent.getStringExtra("id");

		age = intent.getStringExtra("age");

		// Example: maskID "12", age "30", logged in with a saved id gives
		// result.html?id=12&v=<millis>&age=30&userID=…&token=…&isSave=1; the timestamp makes each
		// address new.
		String url = "https://h5.appsite.example/result.html?id=" + maskID + "&v=" + new Date().getTime();
		if (!StringUtils.isEmpty(age)) {
			url = url + "&age=" + age;
		}

		if (SisterApplication.getInstance().isLogin) {
			url = url + "&userID=" + SisterApplication.getInstance().currUser.getUser_id();
			url = url + "&token=" + SisterApplication.getInstance().currUser.getUser_token();
			// Lives inside the login branch, so a logged-out user never gets isSave even with a
			// saved id.
			if (!StringUtils.isEmpty(saveResultID)) {
				url = url + "&isSave=1";
			}
		}

		WebSettings webSettings = web.getSettings();

		webSettings.setJavaScriptEnabled(true); // 如果访问的页面中有Javascript，则需要设置WebView支持Javascript.

		String userAgen = webSettings.getUserAgentString(); // 设置客户端平台参数
		webSettings.setUserAgentString(userAgen + "/xiaomeimei");

		web.addJavascriptInterface(new JavaScriptObject(this), "android");

		web.loadUrl(url);

		final String host = Uri.parse(url).getHost();
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pages of the host this screen opened keep the bridge; other sites open in the browser.
				if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});

		// Until setShareChannl runs, shareList is null and a share request from the page does
		// nothing.
		autoResultPresenter.getAllShareChannl();

	}

	class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void Login() {
			goLoginBack();
		}

		@JavascriptInterface
		public void raiders(String id, String p, String name) {

			// The parallel vectors pair by index into the "id", "name" and "p" extras that
			// DiseaseStrategyInfoActivity reads.
			Vector<String> keys = new Vector<String>();
			Vector<String> values = new Vector<String>();

			keys.add("id");
			keys.add("name");
			keys.add("p");

			values.add(id);
			values.add(name);
			values.add(p);

			ActivityUtil.startActivity(ResultActivity.this, DiseaseStrategyInfoActivity.class, keys, values);

		}

		/**
		 * 发现部落
		 */
		@JavascriptInterface
		public void goTribe() {

			ActivityUtil.startActivity(ResultActivity.this, TribeSearchTribeType.class);

		}

		@JavascriptInterface
		public void goBrother() {
			ActivityUtil.startActivity(ResultActivity.this, BrotherActivity.class);
		}

		/**
		 * 提示信息
		 */
		@JavascriptInterface
		public void message(String message) {
			ToastUtil.showLongToast(message);
		}

		/**
		 * 分享
		 */
		@JavascriptInterface
		public void showShare(String title, String imageURL, String content, String shareURL) {
			// The handler moves the share call from the bridge thread to the main thread, where it
			// was created in initView.
			shareHandler.sendEmptyMessage(1);
		}

	}

	@Override
	public void loadComplete(int id) {
		
	}

	@Override
	public boolean getIsRefresh() {
		return false;
	}

	@Override
	public void loginError(String message) {
		
	}

	@Override
	public void loadError(String message, int id) {
		
	}
	
	/**
	 * Static, with only a weak reference, so a queued message does not keep the activity alive.
	 */
	private static class ShareHandler extends Handler {

		WeakReference<ResultActivity> resultActivityReference;

		public ShareHandler(ResultActivity resultActivity) {
			resultActivityReference = new WeakReference<ResultActivity>(resultActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Guards against a share request that comes before the presenter has delivered
			// channels.
			if (resultActivityReference.get().shareList != null) {
				ShareUtil.showShare(resultActivityReference.get(), resultActivityReference.get().shareList);
			}
		}

	}

	@Override
	public void setShareChannl(List<ShareChannlBean> list) {
		shareList = list;
	}
}
