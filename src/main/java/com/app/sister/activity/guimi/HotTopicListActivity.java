/*
 * Lists the hot topics for one tag, whose ID and name arrive as intent extras from the tag click
 * in HotTopicFragment. Paging works the same way there: pull-down reloads page 1, and pull-up
 * requests the next page until bindList reports the last one. HotTopicListPresenter returns its
 * results through the IHotTopicListView callbacks. HandlerComplete stops the refresh indicator
 * after each load, and also when a pull-up goes past the last page.
 */
package com.app.sister.activity.guimi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.HotTopicAdapter;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.presenter.guimi.HotTopicListPresenter;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.guimi.IHotTopicListView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotTopicListActivity extends BaseActivity implements IHotTopicListView {

	private PullToRefreshListView list_hottopic;

	HotTopicAdapter adapter;

	private int pageIndex = 1;
	private boolean islast = false;
	private boolean isRefresh = true;
	String tagID, tagName;

	HotTopicListPresenter hotTopicListPresenter;
	HandlerComplete handlerComplete;

	private List<HotTopicBean> hotTopicList = new ArrayList<HotTopicBean>();

	
	@Override
	protected void initView() {
		addContent(R.layout.activity_topic_hottopiclist);
		
		Intent intent = getIntent();
		// getStringExtra returns null when an extra is missing; tagID is then passed unchanged
		// into every request, and tagName into the title.
		tagID = intent.getStringExtra("tagID");
		tagName = intent.getStringExtra("tagName");
		
		// Must run after tagName is read, because the title shows it.
		initTopMenu();
		list_hottopic = (PullToRefreshListView) findViewById(R.id.list_hottopic);
		hotTopicListPresenter = new HotTopicListPresenter(this);
		// Created before any pull can happen, so loadComplete and the last-page branch always have
		// a handler to post to.
		handlerComplete = new HandlerComplete(this);
		
		list_hottopic.setMode(PullToRefreshBase.Mode.BOTH);
		list_hottopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				hotTopicListPresenter.loadListByID(tagID, pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				if (!islast) {
					pageIndex++;
					hotTopicListPresenter.loadListByID(tagID, pageIndex);
				} else {
					ToastUtil.showShotToast("已加载全部数据");
					handlerComplete.sendEmptyMessage(0);
				}

			}
		});
	}
	
	private void initTopMenu() {
		this.setTitleText(tagName);
		this.setLeftDefault();
	}

	@Override
	protected void initData() {
		// Depends on list_hottopic and hotTopicListPresenter having been set in initView; the
		// first request is page 1 with isRefresh still true.
		adapter = new HotTopicAdapter(hotTopicList, this);
		list_hottopic.setAdapter(adapter);
		
		hotTopicListPresenter.loadListByID(tagID, pageIndex);
	}

	@Override
	public void loginError(String msg) {

	}

	@Override
	public void loadComplete(int id) {
		handlerComplete.sendEmptyMessage(0);
	}

	@Override
	public void loadError(String msg, int id) {
		// The rollback applies to a failed load of any id; for example, a failed pull-up to page 4
		// sets pageIndex back to 3.
		if (!isRefresh) {
			if (pageIndex > 1)
				pageIndex--;
		}
		ToastUtil.showShotToast(msg);
	}

	@Override
	public boolean getIsRefresh() {
		return isRefresh;
	}

	@Override
	public void bindList(List<HotTopicBean> list, boolean islast) {
		// The last-page flag is stored after the redraw, and the next pull-up reads it.
		hotTopicList = list;
		adapter.notifyDataSetChanged();
		this.islast = islast;
	}

	@Override
	public List<HotTopicBean> getHotTopicList() {
		return hotTopicList;
	}
	
	static class HandlerComplete extends Handler {
		WeakReference<HotTopicListActivity> activity;

		public HandlerComplete(HotTopicListActivity activity) {
			this.activity = new WeakReference<HotTopicListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				// Message 0 ends the refresh animation; the weak reference keeps the handler from
				// holding the activity alive.
				activity.get().list_hottopic.onRefreshComplete();
				break;
			}
		}
	}

}
