/*
 * Lets the user pick a tribe category and hands it back to the calling screen. initView sets up
 * the layout, the title bar and the row click listener, and initData asks SelectTribeTypePresenter
 * for the categories, which arrive through bindList. Tapping a row returns the category name and
 * ID as the "RegionName" and "RegionID" extras with RESULT_OK and closes the screen.
 */
package com.app.sister.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.tribe.SelectTribeTypeAdapter;
import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.presenter.tribe.SelectTribeTypePresenter;
import com.app.sister.view.tribe.ISelectTribeTypeView;

import java.util.List;

/**
 * @Title:选择部落类型Activity
 */
public class SelectTribeTypeActivity extends BaseActivity implements View.OnClickListener, ISelectTribeTypeView {

	private SelectTribeTypeActivity mContext;

	private List<TribeTypeBean> tribeList;

	private ListView listView_tribetype;

	// 注入类对象
	SelectTribeTypePresenter selectTribeTypePresenter;

	@Override
	protected void initView() {
		// 添加布局
		addContent(R.layout.activity_tribe_selecttribetype);
		mContext = this;
		selectTribeTypePresenter = new SelectTribeTypePresenter(this);
		setLeftDefault();
		setRight2Miss();
		setTitleText(R.string.action_bar_title_selecttribetype);

		listView_tribetype = (ListView) findViewById(R.id.listView_tribetype);
		listView_tribetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes tribeList directly, which lines up because
				// bindTribeType builds the adapter from that same list.
				TribeTypeBean modelTribeType = tribeList.get(position);
				Bundle mBundle = new Bundle();

				Intent intent = new Intent();
				mBundle.putString("RegionName", modelTribeType.getName());
				mBundle.putString("RegionID", modelTribeType.getCategoryID());
				intent.putExtras(mBundle);

				setResult(RESULT_OK, intent);
				finish();

			}
		});

	}

	@Override
	protected void initData() {
		selectTribeTypePresenter.loadList();
	}

	private void bindTribeType() {
		SelectTribeTypeAdapter adapter = new SelectTribeTypeAdapter(tribeList, mContext);
		listView_tribetype.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void bindList(List<TribeTypeBean> list) {
		// Each call replaces the list and builds a new adapter, so the rows always match what
		// tribeList holds.
		tribeList = list;
		bindTribeType();
	}

	/**
	 *  登陆超时
	 */
	@Override
	public void loginError(String message) {

	}

	@Override
	public void loadComplete(int id) {

	}

	@Override
	public void loadError(String message, int id) {

	}

	@Override
	public boolean getIsRefresh() {
		return false;
	}


}
