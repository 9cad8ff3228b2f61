/*
 * Runs the self-check web page and turns its calls into native steps. When the page calls
 * fun1FromAndroid, an option page opens for request 1001 and the chosen id comes back into the
 * page through funFromjs, together with the type remembered in jsType. When the page calls
 * showDiagnosis with a mask id and age, HandlerMask shows a full-screen "diagnosing" dialog, and a
 * background thread waits three seconds before HandlerGoResult closes this screen and opens
 * ResultActivity with those values. Bridge methods only write the fields maskID, autoAge and
 * jsType, which the handlers and onActivityResult read later.
 */
package com.app.sister.activity.auto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.util.ActivityUtil;
import com.app.sister.view.LoadDialogDiagnosis;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Vector;

public class NewAutoActivity extends BaseActivity {

	private WebView web;

	private String maskID;

	private String autoAge; // 用户填写的年龄
	
	/**
	 * Overwritten by each fun1FromAndroid call and sent back unchanged in funFromjs, so the page
	 * gets the same type it passed when opening the option page.
	 */
	private int jsType = 1;

	/**
	 * Both handlers are created in initView on the main thread and so handle messages there; this
	 * lets bridge calls, which run on a WebView thread, reach the dialog and start activities.
	 */
	HandlerMask handlerMask;
	HandlerGoResult handlerGoResult;

	private LoadDialogDiagnosis loadDialogDiagnosis;

	/**
	 * Builds the dialog without showing it; zero decor padding plus MATCH_PARENT width and height
	 * make it cover the whole screen, and only HandlerMask calls show.
	 */
	private void showDiagnosis() {
		loadDialogDiagnosis = new LoadDialogDiagnosis(this, R.style.dialog_style);
		loadDialogDiagnosis.setCanceledOnTouchOutside(false);
		Window win = loadDialogDiagnosis.getWindow();

		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The changed layout params take effect only once they are set back on the window.
		win.setAttributes(lp);
	}

	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_auto_news);
		showDiagnosis();
		web = (WebView) this.findViewById(R.id.web);
		handlerMask = new HandlerMask(this);
		handlerGoResult = new HandlerGoResult(this);
	}

	/**
	 * Message 1 to handlerMask shows the dialog at once; the thread then sleeps 3000 ms and sends
	 * message 1 to handlerGoResult, and if the sleep is interrupted no result message is sent.
	 */
	public void setDiagnosis(String maskID) {
		this.maskID = maskID;

		handlerMask.sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					handlerGoResult.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void initTitleView() {

		setTitleText(R.string.action_bar_title_privates);
		setLeftDefault();
	}

	@Override
	protected void initData() {

		WebSettings webSettings = web.getSettings();

		webSettings.setJavaScriptEnabled(true); // 如果访问的页面中有Javascript，则需要设置WebView支持Javascript.

		String userAgen = webSettings.getUserAgentString(); // 设置客户端平台参数
		webSettings.setUserAgentString(userAgen + "/xiaomeimei");

		web.addJavascriptInterface(new JavaScriptObject(this), "android");

		// The current time in milliseconds is the whole query string, so each opening requests a
		// new address and a cached copy is not reused.
		String url = "https://h5.appsite.example/index.htm?" + new Date().getTime();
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

	static class HandlerGoResult extends Handler {

		WeakReference<NewAutoActivity> newAutoActivity;

		public HandlerGoResult(NewAutoActivity newAutoActivity) {
			this.newAutoActivity = new WeakReference<NewAutoActivity>(newAutoActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// A screen the user has left no longer opens the result.
			if (newAutoActivity.get() == null || newAutoActivity.get().isFinishing()) {
				return;
			}
			// finish only schedules the close, so the activity's maskID and autoAge can still be
			// read below.
			newAutoActivity.get().loadDialogDiagnosis.dismiss();
			newAutoActivity.get().hideProgressDialog();
			newAutoActivity.get().finish();

			Vector<String> keys = new Vector<String>();
			Vector<String> values = new Vector<String>();

			keys.add("maskID");
			keys.add("age");
			values.add(newAutoActivity.get().maskID);
			values.add(newAutoActivity.get().autoAge);

			// keys and values pair up by index: "maskID" gets maskID and "age" gets autoAge.
			ActivityUtil.startActivity(newAutoActivity.get(), ResultActivity.class, keys, values);
		}
	}

	/**
	 * 显示诊断中界面
	 */
	static class HandlerMask extends Handler {

		WeakReference<NewAutoActivity> newAutoActivity;

		public HandlerMask(NewAutoActivity newAutoActivity) {
			this.newAutoActivity = new WeakReference<NewAutoActivity>(newAutoActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			newAutoActivity.get().loadDialogDiagnosis.show();
		}
	}

	class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		/**
		 * 开始诊断，稍后跳转到结果页面
		 */
		@JavascriptInterface
		public void showDiagnosis(String maskID, String age) {
			// autoAge is read only by HandlerGoResult, once the three-second wait is over.
			NewAutoActivity.this.maskID = maskID;
			NewAutoActivity.this.autoAge = age;
			NewAutoActivity.this.setDiagnosis(NewAutoActivity.this.maskID);
		}

		/**
		 * 打开选项页面，结果通过 funFromjs 回传
		 */
		@JavascriptInterface
		public void fun1FromAndroid(String url,int type) {
			 Bundle bundel = new Bundle();
			 // Stored before the option page opens, because onActivityResult needs it once the
			 // choice comes back.
			 jsType = type;
			 bundel.putString("autoUrl", url);
			 // Request code 1001 is the one onActivityResult handles.
			 ActivityUtil.jumpToPage(NewAutoActivity.this,SelectAutoOptionActivity.class, bundel, true, 1001, false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			// A page closed without a choice leaves the result not OK, so nothing goes to the
			// page; with id "3" and jsType 2 the call becomes javascript:funFromjs('3',2).
			if (resultCode == RESULT_OK) {
				String param = data.getStringExtra("id");
				web.loadUrl("javascript:funFromjs('"+ param + "',"+jsType+")");
			}
			break;

		default:
			break;
		}
	}

}
