package com.tencent.tauth;

// Stand-in for the QQ Connect SDK's error report (the stand-in Tencent never fails, so none is made).

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
