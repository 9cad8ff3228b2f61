package com.tencent.tauth;

// Stand-in for the QQ Connect SDK's error report (the stand-in Tencent never fails, so none is made).

public class UiError {
}
