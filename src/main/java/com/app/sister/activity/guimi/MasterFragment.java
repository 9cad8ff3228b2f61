/*
 * Shows a paged list of brother entries with pull-to-refresh. It calls
 * NetWorkCommon.GirlFriendCommon.findBrotherList directly and receives the results in httpResponse
 * as the HttpResponseListener. Each onResume reloads page 1 through initData, pull-down does the
 * same, and pull-up appends the next page until a response marks the last one. pageIndex,
 * isRefresh and islast are set before each request and read when the answer arrives, and
 * HandlerComplete then stops the refresh indicator. Tapping a row opens BrotherInfoActivity for
 * that entry.
 */
package com.app.sister.activity.guimi;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.adapter.guimi.MasterAdapter;
import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MasterFragment extends Fragment implements HttpResponseListener {

	private PullToRefreshListView list_brother;
	private MasterAdapter adapter;
	private List<BrotherBean> userList = new ArrayList<BrotherBean>();
	private int pageIndex = 1;
	private boolean islast = false;
	private boolean isRefresh = true;

	HandlerComplete handlerComplete;

	GuimiActivity guimiActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contextView = inflater.inflate(R.layout.activity_master,
				container, false);

		// Created before the listener is installed, so the last-page branch of a pull-up can post
		// to it.
		handlerComplete = new HandlerComplete(this);
		list_brother = (PullToRefreshListView) contextView
				.findViewById(R.id.list_brother);

		list_brother.setMode(PullToRefreshBase.Mode.BOTH);
		list_brother.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, MasterFragment.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				if (!islast) {
					pageIndex++;
					NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, MasterFragment.this);
				} else {
					ToastUtil.showShotToast("已加载全部数据");
					handlerComplete.sendEmptyMessage(0);
				}

			}
		});
		list_brother.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one against userList: position 1 reads userList.get(0),
				// position 2 reads userList.get(1).
				BrotherBean userBrother = userList.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), BrotherInfoActivity.class);
				// The brother ID and user ID are passed under the extras "id" and "uid".
				intent.putExtra("id", userBrother.getBrotherID());
				intent.putExtra("uid", userBrother.getUserID());
				startActivity(intent);
			}
		});
		
		// The host must be GuimiActivity, otherwise this cast throws; the value is used by
		// initData, which runs in onResume after this view exists.
		guimiActivity = (GuimiActivity) getActivity();

		return contextView;
	}
	
	
	
	/**
	 * Runs on every onResume. It binds a new adapter over userList and reloads it from page 1.
	 */
	private void initData() {
		adapter = new MasterAdapter(userList, guimiActivity);
		list_brother.setAdapter(adapter);
		pageIndex = 1;
		isRefresh = true;
		
		NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void httpResponse(String result, int status, String message,
			boolean isLast, int id) {
		switch (id) {
		case HttpParam.ID.GET_BROTHER_LIST:
			if (status == HttpParam.RESPON_SUCCESS) {
				// A response to a resume or pull-down replaces the list, while a pull-up response
				// is appended; for example, 20 rows plus a second page of 20 gives 40.
				if (isRefresh) {
					userList.clear();
				}
				// The TypeToken carries the generic List<BrotherBean> type into the JSON parse,
				// which the unchecked suppression above covers.
				userList.addAll(JsonUtil.json2Entity(result,
						new TypeToken<List<BrotherBean>>() {
						}));
				adapter.notifyDataSetChanged();
				// isLast marks the last page, so the next pull-up shows a toast instead of
				// requesting.
				islast = isLast;
			} else {
				// A failed pull-up moves pageIndex back one, so retrying asks for the same page;
				// the guard keeps it at 1 or above.
				if (!isRefresh) {
					if (pageIndex > 1)
						pageIndex--;
				}
				ToastUtil.showShotToast(message);
			}
			// Runs on both success and failure, so every brother-list response stops the
			// indicator; responses with any other id are ignored.
			handlerComplete.sendEmptyMessage(0);
			break;

		}
	}

	static class HandlerComplete extends Handler {
		WeakReference<MasterFragment> fragment;

		public HandlerComplete(MasterFragment fragment) {
			this.fragment = new WeakReference<MasterFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 ends the pull-to-refresh animation on the thread that created the
				// handler.
				fragment.get().list_brother.onRefreshComplete();
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Because the list reloads on every resume, returning from BrotherInfoActivity shows a
		// fresh page 1 and drops any pages added by pull-up.
		this.initData();
	}

}
