/*
 * Bridges the login screen and the network layer. Each public method starts a request with values
 * read from the view or passed in, and gives this object as the listener. Replies come back
 * through httpResponse, which tells them apart by request id. A successful phone or third-party
 * login goes through loginSuccess, which builds a User from the returned JSON, stores it as the
 * application's current user and hands it to the view. Failures show the server message as a
 * toast.
 */
package com.app.sister.model.login;

import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.login.ILoginView;

/**
 * LoginModel <功能描述>登陆界面数据操作类
 */
public class LoginModel implements HttpResponseListener {

	/**
	 * Supplies the mobile number and verify code and receives every outcome; it is set once, in
	 * the constructor.
	 */
	ILoginView loginView;

	public LoginModel(ILoginView iLoginView) {
		this.loginView = iLoginView;
	}

	/** 应用中登录操作 **/
	public void appLogin() {
		// The phone and code are read from the view when this runs, so the view must already hold
		// them.
		NetWorkCommon.UserCenterCommon.UserLogin(loginView.getMobile(), loginView.getVerifyCod(), this);
	}

	/** 获得验证码操作 **/
	public void getVerifyCode() {
		NetWorkCommon.UsersCommon.findVerifyCode(loginView.getMobile(), this);
	}

	/** 第三方登录操作 **/
	public void appIntegrateLogin(String nickName, String imgUrl, int registerType, String userSex, String integrateId, String accesstoken) {
		NetWorkCommon.UsersCommon.appIntegrateLogin(nickName, imgUrl, registerType, userSex, integrateId, accesstoken, this);
	}

	/** 登录成功后写入用户信息 **/
	private void loginSuccess(int loginType, String data) {
		User user = new User();
		// Type 1 is phone login, the only case where the mobile number is known locally; type 2
		// (third-party) leaves it unset.
		if (loginType == 1) { // 应用内登录
			user.setUser_mobile(loginView.getMobile());
		}
		// With empty data the defaults of a fresh JsonUserInfo fill the User, and the user is
		// still marked as logged in.
		JsonUserInfo userInfo = new JsonUserInfo();
		if (!StringUtils.isEmpty(data)) {
			userInfo = JsonUtil.json2Entity(data, JsonUserInfo.class);
		}
		user.setUser_token(userInfo.getToken());
		user.setUser_id(userInfo.getUserId());
		user.setGroupCount(userInfo.getGroupCount());
		user.setUser_nickname(userInfo.getNickName());
		user.setUser_photo(userInfo.getPhoto());
		// Login state is written before the view is told, so the view's callback already sees
		// currUser.
		SisterApplication.getInstance().isLogin = true;
		SisterApplication.getInstance().currUser = user;
		loginView.loginSuccess(user);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_NEWS_LOGIN: // 登陆操作
			if (code == HttpParam.RESPON_SUCCESS) {
				loginSuccess(1, data);
			} else {
				ToastUtil.showLongToast(message);
			}
			break;
		case HttpParam.ID.USERS_APPINTEGRATELOGIN: // 第三方登录操作
			// Only the third-party branch hides the progress indicator here, on success and
			// failure alike.
			loginView.hideProgress();
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showLongToast("登录成功");
				loginSuccess(2, data);
			} else {
				ToastUtil.showLongToast(message);
			}
			break;
		case HttpParam.ID.USER_REGISTER_GETVERIFYCODE: // 获得验证码请求
			if (code == HttpParam.RESPON_SUCCESS) {
				loginView.getVerifyCodSuccess();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}
	}
}
