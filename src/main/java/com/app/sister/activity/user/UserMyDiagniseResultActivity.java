/*
 * Lists the user's diagnosis results, opens one on tap, and deletes one on long press after
 * confirmation. onResume requests the list each time the screen shows. httpResponse refills the
 * list the adapter was built with in initData and toggles the empty-state label. A confirmed
 * delete sends a request, and its success triggers a fresh list request, so the screen reloads
 * from the server instead of removing the row locally. The title bar's right button switches the
 * adapter between show types 1 and 2.
 */
package com.app.sister.activity.user;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.auto.ResultActivity;
import com.app.sister.adapter.user.MyDiagniseAdapter;
import com.app.sister.bean.auto.UserDiagnosisResultRefBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 我的辅助诊断
 */
public class UserMyDiagniseResultActivity extends BaseActivity implements
		OnClickListener, HttpResponseListener {

	private UserMyDiagniseResultActivity mContext;
	public String LOGTAG = UserMyDiagniseResultActivity.class.getSimpleName();
	private ListView listView_mydiagnise;
	private TextView textView_empty;
	/**
	 * Passed to the adapter in initData. It is only cleared and refilled, never replaced, so it
	 * stays the object the adapter was given.
	 */
	private List<UserDiagnosisResultRefBean> diagniseResultList = new ArrayList<>();
	private MyDiagniseAdapter myAdapter;
	/**
	 * 1 while the right button reads "编辑" and 2 while it reads "完成". The same value is passed to
	 * the adapter.
	 */
	private int showType = 1;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mydiagnise);
		listView_mydiagnise = (ListView) findViewById(R.id.listView_mydiagnise);
		listView_mydiagnise.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 indexes straight into the backing list.
				UserDiagnosisResultRefBean diagniseResult = diagniseResultList
						.get(arg2);

				// keys and values are paired by index, so ResultActivity receives maskID set to
				// the result's resultId and id set to its ID.
				Vector<String> keys = new Vector<>();
				Vector<String> values = new Vector<>();

				keys.add("maskID");
				keys.add("id");
				values.add(diagniseResult.getResultId());
				values.add(diagniseResult.getID());
				ActivityUtil.startActivity(UserMyDiagniseResultActivity.this,
						ResultActivity.class, keys, values);
			}
		});

		listView_mydiagnise
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						UserDiagnosisResultRefBean diagniseResult = diagniseResultList
								.get(arg2);
						deleteDiagnosis(diagniseResult.getID());
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
		textView_empty = (TextView) findViewById(R.id.textView_empty);
	}

	/**
	 * Holds the ID awaiting confirmation so the dialog's callback can send it.
	 */
	String deleteDiagnosisID;

	/**
	 * 删除诊断纪录
	 * 
	 * @Title: deleteDiagnosis
	 * @return void
	 */
	public void deleteDiagnosis(String diagnosisId) {
		deleteDiagnosisID = diagnosisId;
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Runs only when the confirm button is pressed. The reply comes back to
						// httpResponse as USER_AUTO_DELETE_RESULT.
						NetWorkCommon.UserCenterCommon.deleteUserAutoResult(
								deleteDiagnosisID,
								UserMyDiagniseResultActivity.this);
					}
				}, mContext);
	}

	@Override
	protected void initData() {
		myAdapter = new MyDiagniseAdapter(mContext, diagniseResultList);
		listView_mydiagnise.setAdapter(myAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so coming back from ResultActivity refreshes the list.
		NetWorkCommon.UserCenterCommon.findUserAutoResult(this);
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_diagniseresult);
		setLeftDefault();
		setRightButton2("编辑", 0, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles between the two show types, then redraws the list so the adapter applies
				// the new type.
				if (showType == 1) {
					showType = 2;
					UserMyDiagniseResultActivity.this
							.setRightButton2Text("完成");
					myAdapter.setShowType(2);
				} else {
					showType = 1;
					UserMyDiagniseResultActivity.this
							.setRightButton2Text("编辑");
					myAdapter.setShowType(1);
				}
				myAdapter.notifyDataSetChanged();
			}
		});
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
		// Both commands handle outcomes the same way. Success updates the screen, RESPON_BAD_ID
		// logs the message and shows the login dialog, and any other code shows the message as a
		// toast.
		switch (commandId) {
		case HttpParam.ID.USER_AUTO_RESULT:
			if (requestCode == HttpParam.RESPON_SUCCESS) {
				diagniseResultList.clear();
				diagniseResultList
						.addAll(JsonUtil
								.json2Entity(
										data,
										new TypeToken<List<UserDiagnosisResultRefBean>>() {
										}));
				myAdapter.notifyDataSetChanged();
				// The empty label is hidden exactly when at least one result was parsed.
				if (diagniseResultList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, msg);
				DialogUtil.showLoginDialog(mContext, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;

		case HttpParam.ID.USER_AUTO_DELETE_RESULT:
			if (requestCode == HttpParam.RESPON_SUCCESS) {
				// After a delete succeeds, the list is fetched again rather than edited locally,
				// so the rows shown match the server.
				NetWorkCommon.UserCenterCommon.findUserAutoResult(this);
				ToastUtil.showLongToast(msg);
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
