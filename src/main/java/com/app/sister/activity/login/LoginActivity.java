/*
 * Runs the login screen, which offers two ways in. The first is a phone number plus an SMS code,
 * both handled by LoginPresenter. The second is third-party sign-in through Weibo or WeChat (via
 * ShareSDK) or QQ (via the Tencent SDK). ShareSDK results are posted to WeChatMessageHandler, and
 * every third-party path ends in loginPresenter.appIntegrateLogin with a loginType kept on
 * SisterApplication (1 WeChat, 2 Weibo, 3 QQ). A TimeThread posts remaining seconds to
 * TimeHandler, which keeps the send-code button disabled until zero. The presenter calls back
 * loginSuccess, which stores the user, registers push and chat, and returns RESULT_OK; leaving by
 * the back key or title button goes through emLogout instead.
 */
package com.app.sister.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.user.TencentQQUser;
import com.app.sister.bean.user.User;
import com.app.sister.common.EMChatCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.common.SisterNetwork;
import com.app.sister.presenter.login.LoginPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.TimeThread;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.login.ILoginView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements ILoginView {

	// 短信验证的时间抑制线程
	private TimeThread timeThread;
	/**
	 * Receives countdown ticks whose obj is the remaining seconds as a String; it holds the
	 * activity only weakly.
	 */
	TimeHandler timeHandler;
	/**
	 * Serves both WeChat and Weibo, since both ShareSDK listeners post the same ACTION_* codes to
	 * it.
	 */
	WeChatMessageHandler weChatMessageHandler;

	private EditText editText_regist_mobile, editText_code;
	private TextView textview_message;
	private Button button_login, button_sendcode;
	private Button button_login_qq, button_login_wechat, button_login_weibo;
	LinearLayout linear_message;

	/**
	 * Message codes for WeChatMessageHandler; ACTION_CANCEL has no case of its own and only clears
	 * the click guard there.
	 */
	private static final int ACTION_COMPLETE = 1;
	private static final int ACTION_CANCEL = 2;
	private static final int ACTION_ERROR = 3;

	LoginPresenter loginPresenter;
	/**
	 * Overwritten in initView by the "isType" intent extra, so it is null when the caller passes
	 * none.
	 */
	private String isType = "";// 为空时，退出登录页面后回到首页

	/**
	 * Created anew on every QQ button press in loginQQ().
	 */
	Tencent mTencent = null;

	@Override
	protected void initView() {
		addContent(R.layout.activity_login);
		// Both handlers are built here on the UI thread before any button listener can fire, so
		// every tick and SDK result has a target.
		timeHandler = new TimeHandler(this);
		weChatMessageHandler = new WeChatMessageHandler(this);
		ShareSDK.initSDK(this);
		isType = getIntent().getStringExtra("isType");
		initTitleView();
		loginPresenter = new LoginPresenter(this);
		editText_code = (EditText) findViewById(R.id.editText_code);

		textview_message = (TextView) findViewById(R.id.textview_message);
		// The agreement title is shown as coloured HTML text, and tapping it opens
		// PrivateRolesActivity.
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='#ff7f66' size='13px'>《晓妹妹服务协议》</font>");
		textview_message.setText(Html.fromHtml(sb.toString()));
		textview_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(LoginActivity.this,
						PrivateRolesActivity.class);
			}
		});
		editText_regist_mobile = (EditText) findViewById(R.id.editText_regist_mobile);

		button_sendcode = (Button) findViewById(R.id.button_sendcode);
		button_sendcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_mobile_number = editText_regist_mobile.getText()
						.toString();
				// An empty or malformed number stops here, before any code is requested or the
				// countdown starts.
				if (StringUtils.isEmpty(str_mobile_number)) {
					ToastUtil.showShotToast("手机号为空，请填写");
					return;
				} else if (!StringUtils.isPhone(str_mobile_number)) {
					ToastUtil.showShotToast("请输入正确的手机号");
					return;
				}
				// The presenter reads the number back through getMobile().
				loginPresenter.getVerifyCode();

				// The button is disabled at once, so further taps cannot request another code
				// before the first tick arrives.
				button_sendcode.setEnabled(false);
				button_sendcode.setBackgroundResource(R.drawable.user_button_image_login);
				button_sendcode.setSelected(true);

				// The first tap creates and starts the thread. onPause and onStop set it back to
				// null, so the next tap after leaving starts a fresh one. Otherwise a thread that
				// finished is revived by resetting its flags before reStart.
				if (timeThread == null) {
					timeThread = new TimeThread(timeHandler);
					timeThread.start();
				} else {
					if (timeThread.isDead) {
						timeThread.isStop = false;
						timeThread.isDead = false;
						timeThread.isRun = true;
					}
					timeThread.reStart();
				}
			}
		});

		button_login = (Button) findViewById(R.id.button_login);
		button_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(editText_regist_mobile.getText()
						.toString())) {
					ToastUtil.showShotToast("手机号为空，请填写");
					return;
				} else if (!StringUtils.isPhone(editText_regist_mobile
						.getText().toString())) {
					ToastUtil.showShotToast("请输入正确的手机号");
					return;
				} else if (StringUtils.isEmpty(editText_code.getText()
						.toString())) {
					ToastUtil.showShotToast("验证码为空，请填写");
					return;
				}
				// appLogin pulls the trimmed number and code through getMobile() and
				// getVerifyCod().
				loginPresenter.appLogin();
			}
		});

		button_login_qq = (Button) findViewById(R.id.button_login_qq);
		button_login_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One flag guards all three third-party buttons, so only one authorization runs at
				// a time. It is cleared in WeChatMessageHandler or in the loginQQ listener.
				if (!isLoginButtonClick) {
					isLoginButtonClick = true;
					loginQQ();
				}

			}
		});

		button_login_wechat = (Button) findViewById(R.id.button_login_wechat);
		button_login_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoginButtonClick) {
					isLoginButtonClick = true;
					loginWeChat();
				}
			}
		});

		button_login_weibo = (Button) findViewById(R.id.button_login_weibo);
		button_login_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoginButtonClick) {
					isLoginButtonClick = true;
					login_weibo();
				}
			}
		});
	}

	// 新浪微博登录
	void login_weibo() {
		Platform weibo = new SinaWeibo(this);
		// Drops any account ShareSDK kept from an earlier authorization, so each tap authorizes
		// again.
		if (weibo.isValid()) {
			weibo.removeAccount();
		}
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				weChatMessageHandler.sendEmptyMessage(ACTION_ERROR);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// Set on the application singleton before posting, because the handler reads
				// loginType from there rather than from the message.
				SisterApplication.getInstance().loginType = 2;
				Message weChatMessage = new Message();
				weChatMessage.what = ACTION_COMPLETE;
				weChatMessage.obj = platform;
				weChatMessageHandler.sendMessage(weChatMessage);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				weChatMessageHandler.sendEmptyMessage(ACTION_CANCEL);
			}
		});
		weibo.SSOSetting(false); // 设置false表示使用SSO授权方式
		weibo.showUser(null);// 授权并获取用户信息
	}

	private void loginWeChat() {
		Platform wechat = new Wechat(this);
		if (wechat.isValid()) {
			wechat.removeAccount();
		}
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				weChatMessageHandler.sendEmptyMessage(ACTION_ERROR);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// Same flow as Weibo, with loginType 1.
				SisterApplication.getInstance().loginType = 1;
				Message weChatMessage = new Message();
				weChatMessage.what = ACTION_COMPLETE;
				weChatMessage.obj = platform;
				weChatMessageHandler.sendMessage(weChatMessage);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				weChatMessageHandler.sendEmptyMessage(ACTION_CANCEL);
			}
		});
		wechat.SSOSetting(false); // 设置false表示使用SSO授权方式
		wechat.showUser(null);// 授权并获取用户信息
	}

	private void loginQQ() {
		// QQ
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		// The result arrives in the inner listener class loginQQ, which passes the openid and
		// token on.
		mTencent.login(this, "all", new loginQQ());
	}

	@Override
	protected void initData() {
		// Prefills the number that loginSuccess saved after the last phone login.
		String loginMobile = AppConfig.getAppConfig(this).get(
				"temp_sp_logined_mobile");
		if (!StringUtils.isEmpty(loginMobile)) {
			editText_regist_mobile.setText(loginMobile);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only a running countdown is stopped, and the button is then reset as if it had reached
		// zero.
		if (timeThread != null) {
			if (timeThread.isRun) {
				timeThread.kill();
				timeThread = null;
				// The countdown ends with it, as at 0 seconds, so the button can ask for a code again.
				timeHandler.dispatchMessage(timeHandler.obtainMessage(0, "0"));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onPause runs before onStop, so timeThread is normally already null here. This only kills
		// it and does not reset the button.
		if (timeThread != null) {
			if (timeThread.isRun) {
				timeThread.kill();
				timeThread = null;
			}
		}
	}

	boolean isLoginButtonClick = false;

	/**
	 * Drives the send-code button from countdown ticks, and does nothing once the activity has
	 * been collected.
	 */
	static class TimeHandler extends Handler {
		WeakReference<LoginActivity> loginActivity;

		public TimeHandler(LoginActivity activity) {
			loginActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a numeric String, as TimeThread and onPause send it; anything else
			// makes parseLong throw.
			long seconds = Long.parseLong((String) msg.obj);
			if (loginActivity.get() != null) {
				// The thread is halted once the count reaches zero or below.
				if (seconds <= 0 && loginActivity.get().timeThread != null) {
					loginActivity.get().timeThread.halt();// 倒计时结束，关闭计时线程
				}
				if (seconds == 0) {// 当时间等于0时，按钮可以再次单击
					loginActivity.get().button_sendcode
							.setText(R.string.regist_get_code);
					loginActivity.get().button_sendcode.setEnabled(true);
					loginActivity.get().button_sendcode.setSelected(false);
					loginActivity.get().button_sendcode
							.setBackgroundResource(R.drawable.pink_button_selector);
				} else {
					// For example, a tick carrying "42" shows "42s" on the disabled background.
					loginActivity.get().button_sendcode
							.setText(new StringBuilder().append(seconds)
									.append("s").toString());
					loginActivity.get().button_sendcode
							.setBackgroundResource(R.drawable.button_disable);
				}
			}

		}
	}

	/**
	 * Handles ShareSDK results on the UI thread and forwards a completed authorization to the
	 * presenter.
	 */
	static class WeChatMessageHandler extends Handler {
		WeakReference<LoginActivity> loginActivity;

		public WeChatMessageHandler(LoginActivity loginActivity) {
			this.loginActivity = new WeakReference<LoginActivity>(loginActivity);
		}

		@Override
		public void handleMessage(Message msg) {

			final LoginActivity tempLoginActivity = loginActivity.get();
			// The guard is cleared before the switch, so complete, cancel and error alike allow
			// another third-party attempt.
			tempLoginActivity.isLoginButtonClick = false;
			switch (msg.what) {
			case ACTION_COMPLETE: {
				tempLoginActivity.showProgressDialog("登录中...");
				// obj is a Platform only for ACTION_COMPLETE. Its PlatformDb supplies the name,
				// icon, gender, user id and token in the order appIntegrateLogin takes them.
				Platform platform = (Platform) msg.obj;
				PlatformDb platformDb = platform.getDb();
				tempLoginActivity.loginPresenter.appIntegrateLogin(
						platformDb.getUserName(), platformDb.getUserIcon(),
						SisterApplication.getInstance().loginType,
						platformDb.getUserGender(), platformDb.getUserId(),
						platformDb.getToken());
			}
				break;
			case ACTION_ERROR:
				ToastUtil.showLongToast("网络错误");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears the in-memory login state and the stored user JSON, then leaves the chat service
	 * without waiting for its callback.
	 */
	private void emLogout() {
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		AppConfig.getAppConfig(this).set("temp_sp_userinfo", "");
		// 异步调用退出环信聊天
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		// With no isType the user is sent to the first home tab; otherwise the screen simply
		// closes back to its caller.
		if (StringUtils.isEmpty(isType)) {
			HomeActivity.tabHost.setCurrentTab(0);
			ActivityUtil.startActivity(this, HomeActivity.class);
		}
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, triggers the logout and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			emLogout();
			return false;
		}
		return false;
	}

	/**
	 * 初始化title布局，title显示登录，左边显示返回按钮
	 * 
	 */
	public void initTitleView() {
		// 设置登录页面的左边按钮是返回按钮
		setLeftButton("", R.drawable.news_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exceptions from emLogout are swallowed, so a failed logout leaves the screen
				// open.
				try {
					emLogout();
				} catch (Exception e) {
				}
			}
		});
		setTitleText(R.string.action_bar_title_login);
	}

	@Override
	public void loginSuccess(User user) {
		// The mobile alias and prefill value are saved only when the user has a mobile, which
		// third-party logins may lack.
		if (!StringUtils.isEmpty(user.getUser_mobile())) {
			SisterCommon.JPushCommon.setJPushAlias(user.getUser_mobile(),
					LoginActivity.this);
			AppConfig.getAppConfig(LoginActivity.this).set(
					"temp_sp_logined_mobile", user.getUser_mobile());
		}
		// 保存登录信息
		String userJSON = JsonUtil.entity2Json(user);
		AppConfig.getAppConfig(LoginActivity.this).set(
				"temp_sp_userinfo", userJSON);

		// Marks this device online (1) with its JPush registration ID.
		new SisterNetwork().setJPushIsOnLine(1, JPushInterface.getRegistrationID(this));
		// 登录聊天服务器
		EMChatCommon.emLogin(user.getUser_id(), SisterCommon.Encryption
				.getMD5(user.getUser_id()).toLowerCase(Locale.getDefault()),
				new EMCallBack() {
					@Override
					public void onSuccess() {
						// Conversations are loaded on the UI thread, because onSuccess comes from
						// the chat SDK's callback.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EMChatManager.getInstance()
										.loadAllConversations();
								LogUtil.d("main", "登录聊天服务器成功！！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						LogUtil.d("main", "登录聊天服务器失败！");
					}
				});

		// The "login" extra tells the caller that login succeeded.
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("login", true);
		intent.putExtras(mBundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void getVerifyCodSuccess() {
		hideSoftKeyboard();
		ToastUtil.showLongToast("验证码发送成功，请注意查收！");
	}

	/**
	 * Trimmed, so surrounding spaces never reach the presenter.
	 */
	@Override
	public String getMobile() {
		return editText_regist_mobile.getText().toString().trim();
	}

	@Override
	public String getVerifyCod() {
		return editText_code.getText().toString().trim();
	}

	/**
	 * Intentionally empty; nothing on this screen reacts to list loading.
	 */
	@Override
	public void loadComplete(int type) {

	}

	@Override
	public boolean getIsRefresh() {
		return false;
	}

	@Override
	public void loadError(String errorMessage, int type) {
	}

	@Override
	public void loginError(String error) {
	}

	@Override
	public void hideProgress() {
		hideProgressDialog();
	}

	/**
	 * Receives the QQ login result. Every outcome clears the click guard, and success goes
	 * straight to the presenter.
	 */
	class loginQQ implements IUiListener {

		@Override
		public void onCancel() {
			isLoginButtonClick = false;
		}

		@Override
		public void onComplete(Object arg0) {
			showProgressDialog("登录中...");
			isLoginButtonClick = false;
			SisterApplication.getInstance().loginType = 3;
			// The response JSON is parsed only for openid and access_token; name, icon and gender
			// are sent as empty strings with loginType 3.
			TencentQQUser tencentQQUser = JsonUtil.json2Entity(
					arg0.toString(), TencentQQUser.class);
			loginPresenter.appIntegrateLogin("", "", 3, "",
					tencentQQUser.getOpenid(), tencentQQUser.getAccess_token());
		}

		@Override
		public void onError(UiError arg0) {
			isLoginButtonClick = false;
		}

	}

}
