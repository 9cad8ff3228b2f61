/*
 * Shows the user's total points and a fixed text on how points are spent. The value starts at "0"
 * in initData and is replaced by the server's total, which is requested on every resume. An empty
 * reply leaves the shown value unchanged, RESPON_BAD_ID opens the login dialog, and other failures
 * show the message as a toast.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;

/**
 * 我的积分
 */
public class UserMyPointActivity extends BaseActivity implements
		OnClickListener, HttpResponseListener {

	private UserMyPointActivity mContext;
	public String LOGTAG = UserMyPointActivity.class.getSimpleName();
	private TextView textView_point;
	private TextView textview_pointtitle;

	/**
	 * Fixed explanation text, passed through StringFilter before display.
	 */
	private String pointString = "每次向达人咨询需40积分（同一达人，5天内免积分）\n"
			+ "用积分建小组：每人最多可创建3个小组。创建第一个小组需消耗200积分，第二个需300积分，第三个需500积分。\n"
			+ "更多的积分用途，敬请期待";

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mypoint);
		textView_point = (TextView) findViewById(R.id.textView_point);
		textview_pointtitle = (TextView) findViewById(R.id.textview_pointtitle);
	}

	@Override
	protected void initData() {
		textView_point.setText("0");
		textview_pointtitle.setText(SisterCommon.StringCommon
				.StringFilter(pointString));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on each resume, so the total is current whenever the screen returns to view.
		NetWorkCommon.UserCenterCommon.findUserTotalScore(this);
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_point);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		default:
			break;
		}

	}

	@Override
	public void httpResponse(String data, int requestCode, String msg,
			boolean isLastPage, int commandId) {
		switch (commandId) {
		case HttpParam.ID.USER_CENTER_GET_USER_TOTAL_SCORE:
			if (requestCode == HttpParam.RESPON_SUCCESS) {
				// An empty reply keeps the previous value, which is "0" on first load.
				if (!StringUtils.isEmpty(data)) {
					textView_point.setText(data);
				}
			} else if (requestCode == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, msg);
				DialogUtil.showLoginDialog(mContext, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;

		}
	}

}
