package com.app.sister.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏--一页列表：载入、空提示、点开、长按确认删除后重新载入 */
public abstract class UserMyCollectionListFragment<T> extends Fragment implements HttpResponseListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	protected Activity activity;
	private PullToRefreshListView listView_topic;
	private TextView textView_empty;
	private List<T> list = new ArrayList<T>();
	private BaseAdapter myAdapter;
	private String LOGTAG = getClass().getSimpleName();
	private final int loadId;
	private final int deleteId;
	private final TypeToken<List<T>> listType;

	/** loadId / deleteId: load() 与 delete() 请求的 id */
	protected UserMyCollectionListFragment(int loadId, int deleteId, TypeToken<List<T>> listType) {
		this.loadId = loadId;
		this.deleteId = deleteId;
		this.listType = listType;
	}

	protected abstract BaseAdapter createAdapter(List<T> list);

	protected abstract void load();

	protected abstract void delete(T item);

	protected abstract void open(T item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contextView = inflater.inflate(R.layout.activity_user_mycollection_fragment_item, container, false);

		listView_topic = (PullToRefreshListView) contextView.findViewById(R.id.listView_topic);
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) contextView.findViewById(R.id.textView_empty);

		myAdapter = createAdapter(list);
		listView_topic.setAdapter(myAdapter);
		listView_topic.setOnItemClickListener(this);
		ListView listView = listView_topic.getRefreshableView();
		listView.setOnItemLongClickListener(this);

		showEmpty();

		return contextView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		load();
	}

	private void showEmpty() {
		if (list.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		if (id != loadId && id != deleteId) {
			return;
		}
		if (code == HttpParam.RESPON_SUCCESS && id == loadId) {
			list.clear();
			list.addAll(JsonUtil.json2Entity(data, listType));
			myAdapter.notifyDataSetChanged();
			showEmpty();
		} else if (code == HttpParam.RESPON_SUCCESS) {
			load();
		} else if (code == HttpParam.RESPON_BAD_ID) {
			LogUtil.i(LOGTAG, message);
			DialogUtil.showLoginDialog(activity, message);
		} else {
			ToastUtil.showShotToast(message);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(list.get(position-1));
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final T item = list.get(position-1);
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(item);
			}
		}, activity);
		return true;
	}
}
