/*
 * Sends user feedback: the submit button checks the typed text and posts it to the server, and
 * httpResponse reports the result, clearing the input on success.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;

/**
 * 意见反馈
 */
public class UserProblemReflectActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
    public String LOGTAG = UserProblemReflectActivity.class.getSimpleName();
    /**
     * Set in initView; it serves as the button's click listener and as the context for the login
     * dialog.
     */
    private UserProblemReflectActivity mContext;
    private EditText et_content;
    private Button button_submit;

    @Override
    protected void initView() {
        mContext = this;
        initTitleView();
        addContent(R.layout.activity_user_problemreflect);
        et_content = (EditText) findViewById(R.id.et_content);
        button_submit = (Button) findViewById(R.id.button_submit);
        button_submit.setOnClickListener(mContext);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initTitleView() {
        setTitleText(R.string.action_bar_title_problem);
        setLeftDefault();
        setRight2Miss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                opt_submit();
                break;
        }
    }

    /**
     * Rejects empty text first, then text that the StringUtils special-character check flags, and
     * only otherwise sends it; the reply comes back through httpResponse under the feedback id.
     */
    private void opt_submit() {
        String str_content = et_content.getText().toString();
        if (StringUtils.isEmpty(str_content)) {
            ToastUtil.showShotToast("反馈内容为空，请输入内容！");
        } else if (StringUtils.isSpecialString(str_content)) {
            ToastUtil.showShotToast("反馈内容包含特殊字符，请重新输入！");
        } else {
            NetWorkCommon.UserCenterCommon.sendFeedback(str_content, this);
        }
    }

    /**
     * On success the input is cleared; on failure the text stays in the box for another try. A
     * bad-id code opens the login dialog and any other failure shows the server message.
     */
    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
            case HttpParam.ID.USER_CENTER_SEND_FEEDBACK:// 发送用户反馈信息
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("提交反馈信息成功!");
                    et_content.setText("");
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }
}
