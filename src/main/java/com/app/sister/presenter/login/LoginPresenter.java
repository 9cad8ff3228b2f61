/*
 * Forwards the verify-code request, appLogin and appIntegrateLogin to a LoginModel created with
 * the same view. Every argument passes through unchanged, and the model reports results to the
 * view.
 */
package com.app.sister.presenter.login;

import com.app.sister.model.login.LoginModel;
import com.app.sister.view.login.ILoginView;

/**
 * 登录P，调用转给model
 */
public class LoginPresenter {
	ILoginView loginView;
	LoginModel loginModel;

	public LoginPresenter(ILoginView loginView) {
		this.loginView = loginView;
		loginModel = new LoginModel(this.loginView);
	}

	public void getVerifyCode() {
		loginModel.getVerifyCode();
	}

	public void appLogin() {
		loginModel.appLogin();
	}

	public void appIntegrateLogin(String nickName, String imgUrl, int registerType, String userSex, String integrateId, String accesstoken) {
		loginModel.appIntegrateLogin(nickName, imgUrl, registerType, userSex, integrateId, accesstoken);
	}
}
