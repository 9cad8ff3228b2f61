/*
 * Lets the user pick a city from a two-level region tree fetched from the server and returns it to
 * the caller. initData reads NodeId and RegionName from the extras and requests the children of
 * that node; with no extras, NodeId is null. The reply replaces the list contents. Tapping a level
 * "1" region starts another instance of this activity for that node. Tapping a level "2" region
 * returns a combined name and the region ID. The first-level instance receives that result under
 * REQUEST_CODE_LEVEL_TWO and passes it to its own caller unchanged.
 */
package com.app.sister.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.user.MyCityChooseAdapter;
import com.app.sister.bean.user.JsonRegionTree;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资料-选择城市-Activity-类
 */
public class UserMyProfileChooseCityActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
	private String LOGTAG = UserMyProfileChooseCityActivity.class.getSimpleName();
	private static UserMyProfileChooseCityActivity mContext;

	private ListView listView_citys;
	private TextView textView_empty;

	// 城市列表 适配器
	private BaseAdapter treeAdapter;
	/**
	 * The adapter holds this same list, so the reply clears and refills it in place rather than
	 * replacing it.
	 */
	private List<JsonRegionTree> regionTreeList = new ArrayList<JsonRegionTree>();

	// 下级节点参数
	private static final int REQUEST_CODE_LEVEL_TWO = 101;
	/**
	 * In a second-level instance these hold the parent node and its name; RegionName becomes the
	 * prefix of the returned city name.
	 */
	private String NodeId = null;
	private String RegionName = null;
	private String RegionID = null;

	@Override
	protected void initView() {
		mContext = this;

		initTitleView();
		addContent(R.layout.activity_user_myprofile_choose_city);

		listView_citys = (ListView) findViewById(R.id.listView_citys);
		textView_empty = (TextView) findViewById(R.id.textView_empty);

		// 设置适配器
		treeAdapter = new MyCityChooseAdapter(mContext, regionTreeList);
		listView_citys.setAdapter(treeAdapter);

		// #--------添加监听事件
		listView_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle mBundle = new Bundle();
				JsonRegionTree tree = regionTreeList.get(position);
				if (tree != null) {
					// NodeId is overwritten with the tapped region's ID at either level.
					NodeId = tree.getRegionID();
					// 一级城市-跳转-二查询级城市
					if ("1".equals(tree.getRegionLevel())) {
						mBundle.putString("NodeId", NodeId);
						RegionName = tree.getRegionName();
						mBundle.putString("RegionName", RegionName);
						ActivityUtil.jumpToPage(UserMyProfileChooseCityActivity.this, UserMyProfileChooseCityActivity.class, mBundle, true,
								REQUEST_CODE_LEVEL_TWO, false);
					} else if ("2".equals(tree.getRegionLevel())) {
						// 二级城市，返回
						Intent intent = new Intent();
						// The parent name and city name are joined with no separator; for example
						// "Hubei" and "Wuhan" give "HubeiWuhan".
						mBundle.putString("RegionName", RegionName + tree.getRegionName());
						RegionID = tree.getRegionID();
						mBundle.putString("RegionID", RegionID + "");
						intent.putExtras(mBundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// ==========获取Intent数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			NodeId = bundle.getString("NodeId");
			RegionName = bundle.getString("RegionName");
			RegionID = bundle.getString("RegionID");
		}
		// A null NodeId, as on the first open, is passed to the query as is.
		NetWorkCommon.UsersCommon.findRegionTree(NodeId, UserMyProfileChooseCityActivity.this);
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_select_city);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A second-level instance overwrites the shared static field in initView, so destroying it
		// clears the field instead of restoring the first-level instance.
		if (mContext == this) {
			mContext = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) { // 返回码错误
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_LEVEL_TWO: // 二级城市返回
			// Forwards the second-level result unchanged, so both screens close and the original
			// caller receives the city.
			String cityName = data.getExtras().getString("RegionName");
			String regionId = data.getExtras().getString("RegionID");

			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("RegionName", cityName);
			mBundle.putString("RegionID", regionId);
			intent.putExtras(mBundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	// ########## 网络请求方法-接口回调
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_GET_REGION_TREE: // 查询城市列表
			if (code == HttpParam.RESPON_SUCCESS) {
				JsonRegionTree tree = JsonUtil.json2Entity(data, JsonRegionTree.class);
				regionTreeList.clear();
				regionTreeList.addAll(tree.getChildrens());
				treeAdapter.notifyDataSetChanged();
				// The empty-state text is shown only when the reply has no child regions.
				if (regionTreeList.size() < 1) {
					textView_empty.setVisibility(View.VISIBLE);
				} else {
					textView_empty.setVisibility(View.GONE);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				// An invalid session shows a login dialog and leaves the list as it was.
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}
	}
}
