/*
 * Shows a full-screen option page with no action bar and returns the user's choice to the screen
 * that opened it for a result. The page address is the "autoUrl" extra followed by a timestamp
 * query. The page ends it through the "android" bridge: closeWindows with an id returns RESULT_OK
 * and an "id" extra, and closeWindows with no argument closes with no result set. All setup
 * happens in initView; initData does nothing.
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
import com.app.sister.activity.BaseActivity;

import java.util.Date;

// 选择诊断状态界面
public class SelectAutoOptionActivity extends BaseActivity {

	private WebView web;

	@Override
	protected void initView() {

		hideActionBar();
		
		// The extras must be present and hold "autoUrl", as the address is built from them below.
		Bundle bundle = getIntent().getExtras();
		addContent(R.layout.activity_auto_selectoption);

		web = (WebView) this.findViewById(R.id.web);

		WebSettings webSettings = web.getSettings();

		webSettings.setJavaScriptEnabled(true); // 如果访问的页面中有Javascript，则需要设置WebView支持Javascript.

		String userAgen = webSettings.getUserAgentString(); // 设置客户端平台参数
		webSettings.setUserAgentString(userAgen + "/xiaomeimei");

		web.addJavascriptInterface(new JavaScriptObject(this), "android");

		// "?" is appended directly, so "autoUrl" should carry no query of its own; "a/b.html"
		// becomes "a/b.html?<millis>".
		String url = bundle.getString("autoUrl") + "?" +  new Date().getTime();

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

	}

	@Override
	protected void initData() {

	}

	class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		/**
		 * 返回选择的选项Id
		 * 
		 * @param id
		 */
		@JavascriptInterface
		public void closeWindows(String id) {
			Intent intent = new Intent();
			intent.putExtra("id", id);
			// 设置返回数据
			SelectAutoOptionActivity.this.setResult(RESULT_OK, intent);
			// 关闭Activity
			SelectAutoOptionActivity.this.finish();
		}
		
		/**
		 * 退出不保存
		 */
		@JavascriptInterface
		public void closeWindows() {
			// No setResult here, so the caller sees RESULT_CANCELED and onActivityResult in
			// NewAutoActivity sends nothing to its page.
			finish();
		}

	}

}
