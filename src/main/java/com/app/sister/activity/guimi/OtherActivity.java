/*
 * Shows the web page whose URL is the content of a GuimiTopImageBean passed as the "play" extra.
 * JavaScript is enabled, and a bridge named "android" lets the page ask for the logged-in user's
 * ID. The ID is given only while the current page's host matches the host of the bean's content
 * URL. currentUrl follows each navigation. The share button records a share count and opens the
 * share dialog.
 */
package com.app.sister.activity.guimi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ShareUtil;
import com.app.sister.util.Util;

public class OtherActivity extends BaseActivity implements HttpResponseListener {

	private WebView		web;
	private GuimiTopImageBean				play;
	/**
	 * volatile because the JavaScript bridge reads it outside the UI thread, while onPageStarted
	 * writes it.
	 */
	private volatile String		currentUrl;

	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_other);
		web = (WebView) findViewById(R.id.web);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			play = (GuimiTopImageBean) bundle.getSerializable("play");
		}
		if (play != null) {
			WebSettings webSettings = web.getSettings();
			webSettings.setJavaScriptEnabled(true);
			String userAgen = webSettings.getUserAgentString();
			// The suffix is appended to the WebView's default agent string rather than replacing
			// it.
			webSettings.setUserAgentString(userAgen+"/xiaomeimei");
			/**
			 * 用于接收接口
			 */
			web.addJavascriptInterface(new JavaScriptObject(this), "android");
			// Set before loading so the bridge has a URL to check before onPageStarted first
			// fires.
			currentUrl = play.getContent();
			web.loadUrl(play.getContent());
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Keeps every link inside this WebView; returning true tells the WebView the
					// load was handled here.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Updated on every navigation, so the host check follows the page that is
					// actually loading.
					currentUrl = url;
				}
			});
		}
		setTitleText(R.string.action_bar_title_other);
	}

	class JavaScriptObject {
		Context	mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public String getUserID() {
			String userID = "";
			// Returns an empty string unless the user is logged in and the page is on the content
			// host.
			if (SisterApplication.getInstance().isLogin && isContentHost(currentUrl)) {
				userID = SisterApplication.getInstance().currUser.getUser_id();
			}
			return userID;
		}

	}

	private boolean isContentHost(String url) {
		if (url == null || play == null || play.getContent() == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String contentHost = Uri.parse(play.getContent()).getHost();
		// Hosts are compared ignoring case; a URL with no host, or a missing content URL, yields
		// false.
		return host != null && host.equalsIgnoreCase(contentHost);
	}
	public void initTitleView() {
		setLeftDefault();
		setRightButton2("", R.drawable.share, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Util.isFastDoubleClick keeps one tap from recording and sharing twice.
				if (!Util.isFastDoubleClick()) {
					NetWorkCommon.TribeCommon.setRecordShareCount(play.getRelationID(), OtherActivity.this);
					ShareUtil.showShare(OtherActivity.this, play.getTitle(), play.getShareImg(), play.getTitle(), play.getContent(),2);
				}
			}
		});
	}

	/**
	 * The share-count reply needs no handling, so every response is ignored.
	 */
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
	}
}
