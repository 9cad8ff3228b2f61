/*
 * Shows the tribes of one chosen category on a screen with two lists: the left list picks a
 * category, and the pull-to-refresh list shows that category's tribes page by page. Every load
 * goes through getAllTribe to the presenter, carrying the selected category ID and pageIndex. The
 * presenter reads back getIsRefresh, getPageIndex and getTribeList, and answers through bindType,
 * bindTribe, loadComplete and loadError. A pull-down or a category tap resets to page 1. A pull-up
 * moves to the next page unless the last page was reached, and a failed pull-up steps pageIndex
 * back. initData uses the presenter and list views that initView creates.
 */
package com.app.sister.activity.tribe;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.tribe.TribeSearchAdapter;
import com.app.sister.adapter.tribe.TribeTypeAdapter;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.presenter.tribe.TribeSearchTribePresenter;
import com.app.sister.service.http.HttpParam;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.app.sister.view.tribe.ITribeSearchTribeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TribeSearchTribeType extends BaseActivity implements
		ITribeSearchTribeView {

	private TribeSearchAdapter tribeSearchAdapter;

	private TribeTypeAdapter tribeTypeAdapter;

	private PullToRefreshListView listView_tribe;

	private TextView textView_empty;

	private List<TribeOutDtoBean> tribeList = new ArrayList<TribeOutDtoBean>();

	private List<TribeTypeBean> tribeTypeList = new ArrayList<TribeTypeBean>();

	private ListView listview_type;

	/**
	 * Category ID sent with each tribe request; it stays "1" until a category row is tapped.
	 */
	private String selectTribeTypeID = "1";

	/**
	 * Page requested next, counted from 1; the presenter reads it through getPageIndex.
	 */
	private int pageIndex = 1;

	/**
	 * Set by bindTribe; once true, a pull-up sends no request and only closes the refresh
	 * indicator.
	 */
	private boolean islast = false;

	/**
	 * True for a reload from page 1, false for a pull-up that appends; the presenter reads it
	 * through getIsRefresh, and loadError uses it to decide whether to roll pageIndex back.
	 */
	private boolean isRefresh = true;

	TribeSearchTribePresenter tribeSearchTribePresenter;

	ListHandler listHandler;

	/**
	 * Marks the tribe as joined before the server answers: the current user's group count and the
	 * tribe's member count each go up by one and isJoin becomes 1, then the presenter sends the
	 * join by tribe ID; the list is redrawn when loadComplete receives JOINTRIBE.
	 */
	public void addTribe(TribeOutDtoBean addModel) {
		int groupCount = SisterApplication.getInstance().currUser
				.getGroupCount();
		groupCount++;
		SisterApplication.getInstance().currUser.setGroupCount(groupCount);
		addModel.setIsJoin(1);
		tribeSearchTribePresenter.addTribe(addModel.getTribeID());
		int userCount = addModel.getUsersCount();
		userCount++;
		addModel.setUsersCount(userCount);
	}

	/**
	 * Ends a pull-up that has nothing more to load; it holds the activity through a WeakReference,
	 * so a queued message does not keep the activity reachable.
	 */
	static class ListHandler extends Handler {
		WeakReference<TribeSearchTribeType> tribeSearchTribeTypeActivity;

		public ListHandler(TribeSearchTribeType activity) {
			tribeSearchTribeTypeActivity = new WeakReference<TribeSearchTribeType>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled, and it closes the tribe list's refresh indicator.
			switch (msg.what) {
			case 0:
				tribeSearchTribeTypeActivity.get().listView_tribe
						.onRefreshComplete();
				break;
			}
		}
	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_searchtribetype);
		setTitleText(R.string.action_bar_title_tribe_search);
		setLeftDefault();
		setRight2Miss();

		listHandler = new ListHandler(this);
		tribeSearchTribePresenter = new TribeSearchTribePresenter(this);

		listview_type = (ListView) findViewById(R.id.listview_type);
		listview_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every flag and then sets the tapped row, so exactly one category is
				// marked; the screen then reloads page 1 of that category.
				for (TribeTypeBean tribeTypeBean : tribeTypeList) {
					tribeTypeBean.setIsSelect(0);
				}
				tribeTypeList.get(position).setIsSelect(1);
				tribeTypeAdapter.setList(tribeTypeList);
				tribeTypeAdapter.notifyDataSetChanged();
				selectTribeTypeID = tribeTypeList.get(position).getCategoryID();
				isRefresh = true;
				pageIndex = 1;
				getAllTribe();
			}
		});

		textView_empty = (TextView) findViewById(R.id.textView_empty);

		listView_tribe = (PullToRefreshListView) findViewById(R.id.listView_tribe);
		listView_tribe.setMode(PullToRefreshBase.Mode.BOTH);
		listView_tribe
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						pageIndex = 1;
						getAllTribe();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = false;
						// On the last page, no request is sent and the indicator is closed through
						// the handler; for example, with pageIndex 3 and islast true, pageIndex
						// stays 3.
						if (!islast) {
							pageIndex++;
							getAllTribe();
						} else {
							listHandler.sendEmptyMessage(0);
						}
					}

				});
	}

	@Override
	protected void initData() {
		tribeSearchTribePresenter.loadType();
		tribeTypeAdapter = new TribeTypeAdapter(tribeTypeList, this);
		listview_type.setAdapter(tribeTypeAdapter);

		tribeSearchAdapter = new TribeSearchAdapter(tribeList, this);
		listView_tribe.setAdapter(tribeSearchAdapter);
		pageIndex = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current type from page 1 every time the screen comes back.
		pageIndex = 1;
		isRefresh = true;
		getAllTribe();
	}

	public void getAllTribe() {
		tribeSearchTribePresenter.loadTribe(selectTribeTypeID, pageIndex);
	}

	@Override
	public void loginError(String message) {
		DialogUtil.showLoginDialog(this, message);
	}

	@Override
	public void loadComplete(int id) {
		switch (id) {
		// The end of a page load closes the pull indicator, whether the pull was down or up.
		case HttpParam.ID.TRIBES_GETTRIBESBYCATEGORY:
			listView_tribe.onRefreshComplete();
			break;
		case HttpParam.ID.JOINTRIBE:
			// addTribe already changed the bean in place, so a redraw is all that is needed.
			tribeSearchAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void loadError(String message, int id) {
		ToastUtil.showShotToast(message);
		// Undoes the increment from a failed pull-up, so the next pull-up asks for the same page;
		// for example, a failed page 3 leaves pageIndex at 2. Reloads from page 1 keep page 1.
		if (!isRefresh && pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	public boolean getIsRefresh() {
		return isRefresh;
	}

	@Override
	public void bindType(List<TribeTypeBean> tribeTypeList) {
		// Replaces the reference, so later taps in the item listener index into the new types.
		this.tribeTypeList = tribeTypeList;
		tribeTypeAdapter.setList(this.tribeTypeList);
		tribeTypeAdapter.notifyDataSetChanged();
	}

	@Override
	public void bindTribe(List<TribeOutDtoBean> tribeList, boolean isLast) {
		this.islast = isLast;
		// Keeps the list the presenter passed, for getTribeList; the empty text shows when the
		// list has no items.
		this.tribeList = tribeList;
		tribeSearchAdapter.notifyDataSetChanged();
		if (tribeList.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public List<TribeOutDtoBean> getTribeList() {
		return tribeList;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
}
