/*
 * Lets the signed-in user edit their profile. On start it requests the stored profile and fills
 * the screen, and the save button in the title bar sends the edited fields back. Replies to both
 * requests arrive in httpResponse, told apart by request id. The city is picked in a separate
 * activity whose reply lands in onActivityResult, while the constellation is picked in a popup.
 * Both write a display name plus an id into a pair of text views that opt_save reads. The screen
 * closes itself on resume whenever the application reports no login.
 */
package com.app.sister.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.user.JsonUserInfo2;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.PopupWindowUtil;
import com.app.sister.util.ToastUtil;

import java.util.ArrayList;

public class UserMyProfileEditActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {

    /**
     * Request code for the city picker started in opt_edit_detail; onActivityResult accepts a
     * reply only when its request code matches this value.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 101;
    /**
     * Static, and set to the newest instance in initView; cleared when that instance is destroyed.
     * It serves as the context for popups, page jumps and login dialogs.
     */
    private static UserMyProfileEditActivity mContext;
    private String LOGTAG = UserMyProfileEditActivity.class.getSimpleName();
    /**
     * The two id views carry the identifiers that go with the shown city and constellation names,
     * and opt_save sends both the name and the id.
     */
    private TextView textView_nickname, textView_age, textView_constellatory, textView_skill, textView_city, textView_city_id, textView_constellatory_id;
    /**
     * opt_save reads nickname, age and specialty from these edit boxes, not from the matching text
     * views.
     */
    private EditText editText_nickname, editText_age, editText_skill;
    /**
     * All five rows get this activity as their click listener, but onClick acts only on the city
     * and constellation rows.
     */
    private LinearLayout linearLayout_nickname, linearLayout_age, linearLayout_city, linearLayout_constellatory, linearLayout_skill;
    private ScrollView root_parent;
    JsonUserInfo2 userInfoModel;

    /**
     * The static context is set first, then the title bar is built with its right button bound to
     * this listener; findViewById calls must follow addContent, which inflates the layout they
     * search.
     */
    @Override
    protected void initView() {
        mContext = this;
        initTitleView();
        addContent(R.layout.activity_user_myprofile_edit);
        linearLayout_nickname = (LinearLayout) findViewById(R.id.linearLayout_nickname);
        linearLayout_age = (LinearLayout) findViewById(R.id.linearLayout_age);
        linearLayout_city = (LinearLayout) findViewById(R.id.linearLayout_city);
        linearLayout_constellatory = (LinearLayout) findViewById(R.id.linearLayout_constellatory);
        linearLayout_skill = (LinearLayout) findViewById(R.id.linearLayout_skill);

        textView_nickname = (TextView) findViewById(R.id.textView_nickname);
        editText_nickname = (EditText) findViewById(R.id.editText_nickname);
        textView_age = (TextView) findViewById(R.id.textView_age);
        editText_age = (EditText) findViewById(R.id.editText_age);
        textView_city = (TextView) findViewById(R.id.textView_city);
        textView_city_id = (TextView) findViewById(R.id.textView_city_id);
        textView_constellatory = (TextView) findViewById(R.id.textView_constellatory);
        textView_constellatory_id = (TextView) findViewById(R.id.textView_constellatory_id);
        textView_skill = (TextView) findViewById(R.id.textView_skill);
        editText_skill = (EditText) findViewById(R.id.editText_skill);

        root_parent = (ScrollView) findViewById(R.id.root_parent);

        linearLayout_nickname.setOnClickListener(this);
        linearLayout_age.setOnClickListener(this);
        linearLayout_city.setOnClickListener(this);
        linearLayout_constellatory.setOnClickListener(this);
        linearLayout_skill.setOnClickListener(this);

    }

    /**
     * The profile is requested only when logged in, and the reply arrives later in httpResponse
     * under the user-info id, so the fields stay empty until then.
     */
    @Override
    protected void initData() {
        boolean login_flag = SisterApplication.getInstance().isLogin;
        if (login_flag) {
            NetWorkCommon.UsersCommon.findUserInfoByID(this);
        }
    }

    public void initTitleView() {
        setTitleText(R.string.action_bar_title_user_edit);
        setLeftDefault();
        setRightButton2("    保存", R.drawable.shape_rect_solid, this);
    }

    /**
     * Routes the city row to the city picker through opt_edit_detail case 2, the constellation row
     * to the popup picker, and the title save button to opt_save; taps on the nickname, age and
     * skill rows match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_city:
                opt_edit_detail(2);
                break;
            case R.id.linearLayout_constellatory:
                opt_choose_constellatory();
                break;
            case R.id.btn_right2:
                opt_save();
                break;
            default:
                break;
        }
    }

    /**
     * Types 0, 1 and 3 open an edit popup bound to the nickname, age or specialty text view, and
     * type 2 starts the city picker for a result under REQUEST_CODE_CHOOSE_CITY; any other type
     * does nothing.
     */
    private void opt_edit_detail(int type) {
        LogUtil.i(LOGTAG, "opt_edit_detail() called!");
        switch (type) {
            case 0:
                PopupWindowUtil.editPopupwindow(mContext, "昵称", root_parent, textView_nickname);
                break;
            case 1:
                PopupWindowUtil.editPopupwindow(mContext, "年龄", root_parent, textView_age);
                break;
            case 2:
                ActivityUtil.jumpToPage(mContext, UserMyProfileChooseCityActivity.class, null, true,
                        REQUEST_CODE_CHOOSE_CITY, false);
                break;
            case 3:
                PopupWindowUtil.editPopupwindow(mContext, "爱好", root_parent, textView_skill);
                break;
        }
    }

    /**
     * Sends every field in one update request whose reply is handled in httpResponse. A nickname
     * under three characters after trimming is rejected, e.g. ' ab ' trims to 'ab', length 2, and
     * a blank age is rejected too; the untrimmed texts are what gets sent, and city, constellation
     * and specialty may go out empty.
     */
    private void opt_save() {
        String NickName = editText_nickname.getText().toString();
        if (NickName.trim().length() < 3) {
            ToastUtil.showShotToast("请输入3-8个字符");
        } else {
            String str_age = editText_age.getText().toString();
            if (str_age.trim().length() == 0) {
                ToastUtil.showShotToast("请输入您的年龄");
            } else {
                String FullCityName = textView_city.getText().toString();
                String CityID = textView_city_id.getText().toString();
                String ConstellationName = textView_constellatory.getText().toString();
                String ConstellationID = textView_constellatory_id.getText().toString();
                String Specialty = editText_skill.getText().toString();
                NetWorkCommon.UsersCommon.updateUserInfo(NickName, str_age, FullCityName, CityID, ConstellationName,
                        ConstellationID, Specialty, this);
            }
        }
    }

    /**
     * Copies the constellation string array from resources into a list and opens a choice popup,
     * handing it both the name view and the id view that opt_save later reads.
     */
    private void opt_choose_constellatory() {
        ArrayList<String> data_list = new ArrayList<String>();
        String[] constellations = getResources().getStringArray(R.array.string_array_constellatory);
        for (String str : constellations) {
            data_list.add(str);
        }
        PopupWindowUtil.ChoosePopupwindow(mContext, "选择星座", root_parent, textView_constellatory, textView_constellatory_id,
                data_list);
    }

    /**
     * Runs on every return to the screen, so if the login flag was cleared while away, this page
     * closes as soon as it comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //校验登陆状态
        boolean login_flag = SisterApplication.getInstance().isLogin;
        if (!login_flag) {
            finish();
        }

    }

    /**
     * The identity check leaves a newer instance's reference in place when an older instance is
     * destroyed after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
    }


    /**
     * Each null field becomes an empty string before setText. Nickname, age and specialty fill
     * both the display view and the edit box, while city and constellation fill the name view and
     * its id view.
     */
    private void opt_update_userInfo(JsonUserInfo2 user) {
        userInfoModel = user;
        textView_nickname.setText(user.getNickName() == null ? "" : user.getNickName());
        editText_nickname.setText(user.getNickName() == null ? "" : user.getNickName());
        textView_age.setText(user.getAge() == null ? "" : user.getAge());
        editText_age.setText(user.getAge() == null ? "" : user.getAge());
        textView_city.setText(user.getFullCityName() == null ? "" : user.getFullCityName());
        textView_city_id.setText(user.getCityID() == null ? "" : user.getCityID());
        textView_constellatory.setText(user.getConstellationName() == null ? "" : user.getConstellationName());
        textView_constellatory_id.setText(user.getConstellationID() == null ? "" : user.getConstellationID());
        textView_skill.setText(user.getSpecialty() == null ? "" : user.getSpecialty());
        editText_skill.setText(user.getSpecialty() == null ? "" : user.getSpecialty());
    }

    /**
     * For both the profile load and the update, a bad-id code logs the message and opens the login
     * dialog, and any other failure shows the server message as a toast. A successful update
     * returns RESULT_OK with isSaved set to true before closing, so the caller can tell that a
     * save happened.
     */
    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
            case HttpParam.ID.USER_GET_INFO:// 获取个人信息
                if (code == HttpParam.RESPON_SUCCESS) {
                    JsonUserInfo2 user = JsonUtil.json2Entity(data, JsonUserInfo2.class);
                    opt_update_userInfo(user);
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case HttpParam.ID.USER_UPDATE_INFO:
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("isSaved", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (code == HttpParam.RESPON_BAD_ID) {
                    LogUtil.i(LOGTAG, message);
                    DialogUtil.showLoginDialog(mContext, message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }

    /**
     * Only a RESULT_OK reply to the city request is used; its RegionName and RegionID extras
     * replace the shown city and its id, and a cancelled picker leaves both as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_CITY:
                    String RegionName = data.getExtras().getString("RegionName");
                    String RegionID = data.getExtras().getString("RegionID");
                    textView_city.setText(RegionName);
                    textView_city_id.setText(RegionID);
                    break;
            }
        }

    }
}
