/*
 * Shows the web guide for one disease, built from the "id", "name" and optional "p" extras, and
 * adds the current user's token and id to the address when a user object exists. The page calls
 * back through the "android" bridge object, whose methods open native screens such as chat, tribe,
 * profile or knowledge detail, or start login. Each time the screen resumes while the app reports
 * a login, the page's setLogin function gets the user id and token, so a login made elsewhere
 * reaches an already loaded page. initData reads the web view and fields that initView fills, so
 * initView must run first.
 */
package com.app.sister.activity.auto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.BrotherActivity;
import com.app.sister.activity.guimi.BrotherInfoActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.util.ActivityUtil;

public class DiseaseStrategyInfoActivity extends BaseActivity {

	private WebView web;

	private String diseaseID = "";
	private String diseaseName = "";
	/**
	 * Stays empty when the intent has no "p" extra, so the address then ends in "&p=" with no
	 * value.
	 */
	private String pString = "";

	@Override
	protected void initView() {
		addContent(R.layout.activity_auto_diseasestrategy_info);
		setLeftDefault();
		Intent intent = getIntent();
		diseaseName = intent.getStringExtra("name");
		diseaseID = intent.getStringExtra("id");
		// Without this check getStringExtra would return null and string concatenation would put
		// the text "null" into the address.
		if (intent.hasExtra("p")) {
			pString = intent.getStringExtra("p");
		}
		setTitleText(diseaseName);
		web = (WebView) this.findViewById(R.id.web);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gated on the isLogin flag, while initData tests only that currUser is non-null; both
		// values reach the page as quoted string arguments.
		if (SisterApplication.getInstance().isLogin) {
			web.loadUrl("javascript:setLogin('" + SisterApplication.getInstance().currUser.getUser_id() + "','" + SisterApplication.getInstance().currUser.getUser_token() + "')");
		}
	}

	@Override
	protected void initData() {

		String url = "https://h5.appsite.example/raiders.html?id=" + diseaseID + "&p=" + pString;

		if (SisterApplication.getInstance().currUser != null) {
			url = url + "&token=" + SisterApplication.getInstance().currUser.getUser_token();
			url = url + "&userID=" + SisterApplication.getInstance().currUser.getUser_id();
		}

		WebSettings webSettings = web.getSettings();

		webSettings.setJavaScriptEnabled(true); // 如果访问的页面中有Javascript，则需要设置WebView支持Javascript.

		String userAgen = webSettings.getUserAgentString(); // 设置客户端平台参数
		webSettings.setUserAgentString(userAgen + "/xiaomeimei");

		// The bridge is registered before loadUrl so the first page loaded can already call it.
		web.addJavascriptInterface(new JavaScriptObject(this), "android");

		web.loadUrl(url);

		// The host comes from the address this screen opened and stays fixed; later links are
		// compared against it.
		final String host = Uri.parse(url).getHost();
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pages of the host this screen opened keep the bridge; other sites open in the browser.
				if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches means the WebView never navigates by itself;
				// same-host links are reloaded through view.loadUrl.
				return true;
			}
		});

	}

	/**
	 * Methods marked with JavascriptInterface are the only ones the page can call, under the name
	 * "android"; the WebView runs them on its own thread, not the main thread.
	 */
	class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void Login() {
			// After the user returns from login, onResume passes the new id and token to the page.
			goLoginBack();
		}

		@JavascriptInterface
		public void goBrotherInfo(String brotherID, String userID) {
			Intent intent = new Intent();
			intent.setClass(DiseaseStrategyInfoActivity.this, BrotherInfoActivity.class);
			// Both values travel as string extras under "id" and "uid".
			intent.putExtra("id", brotherID);
			intent.putExtra("uid", userID);
			startActivity(intent);
		}

		@JavascriptInterface
		public void goTribeInfo(String tribeID) {
			ActivityUtil.startActivity(DiseaseStrategyInfoActivity.this, TribeInfoActivity.class, "TribeID", tribeID);
		}

		@JavascriptInterface
		public void goBrother() {
			ActivityUtil.startActivity(DiseaseStrategyInfoActivity.this, BrotherActivity.class);
		}

		/**
		 * 聊天
		 */
		@JavascriptInterface
		public void goChat(String id, String name, String photo) {
			Intent intent = new Intent();
			intent.setClass(DiseaseStrategyInfoActivity.this, ChatActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("photo", photo);
			startActivity(intent);
		}

		/**
		 * 发现部落
		 */
		@JavascriptInterface
		public void goTribe() {
			ActivityUtil.startActivity(DiseaseStrategyInfoActivity.this, TribeSearchTribeType.class);
		}

		/**
		 * 健康课堂
		 */
		@JavascriptInterface
		public void goLibrary(String knowledgeID) {
			Bundle bundle = new Bundle();
			bundle.putString("KnowledgeID", knowledgeID);
			// Unlike the other methods, the knowledge id travels in a Bundle handed to jumpToPage
			// rather than as a single extra.
			ActivityUtil.jumpToPage(DiseaseStrategyInfoActivity.this, KnowledgeDetailActivity.class, bundle);
		}

	}
}
