/*
 * Shows the user's collected entries, each opening either a topic or a knowledge detail page, and
 * lets them be deleted. onCreate starts the fetch. httpResponse dispatches on request id, refills
 * careList in place (the adapter shares this list), then refreshes the adapter and the empty
 * label. A long press asks for confirmation and sends a delete. A successful delete starts a new
 * fetch, so rows change only when the server's list arrives.
 */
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
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.adapter.user.MyTopicCareAdapter;
import com.app.sister.bean.user.JsonPersonCare;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏--关心的话题和健康学院 */
public class UserMyCollectionCareFragment extends Fragment implements HttpResponseListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private Activity activity;
	private PullToRefreshListView listView_topic;
	private TextView textView_empty;
	/**
	 * The adapter is built over this same instance, so responses must clear and refill it rather
	 * than assign a new list.
	 */
	private List<JsonPersonCare> careList = new ArrayList<JsonPersonCare>();
	private BaseAdapter myAdapter;
	private UserMyCollectionCareFragment mContext;
	private String LOGTAG = UserMyCollectionCareFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contextView = inflater.inflate(R.layout.activity_user_mycollection_fragment_item, container, false);

		listView_topic = (PullToRefreshListView) contextView.findViewById(R.id.listView_topic);
		// With refreshing disabled, the only reloads are the fetch in onCreate and the one after a
		// delete.
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) contextView.findViewById(R.id.textView_empty);

		myAdapter = new MyTopicCareAdapter(activity, careList);
		listView_topic.setAdapter(myAdapter);
		// mContext and activity are set in onCreate, which runs before onCreateView, so neither is
		// null here.
		listView_topic.setOnItemClickListener(mContext);
		ListView listView = listView_topic.getRefreshableView();
		listView.setOnItemLongClickListener(this);

		// Matches the empty label to data that may already be loaded when the view is recreated.
		if (careList.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}

		return contextView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = getActivity();
		NetWorkCommon.UserCenterCommon.findPersonCare(mContext);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {

		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_PERSON_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				// Clearing first means an entry removed on the server also drops out of the list.
				careList.clear();
				careList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<JsonPersonCare>>() {
				}));
				myAdapter.notifyDataSetChanged();
				if (careList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				// A bad-id reply leaves the list unchanged and offers the login dialog; any other
				// failure only toasts the message.
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				ToastUtil.showShotToast(message);
			}

			break;
		case HttpParam.ID.USER_CENTER_DEL_PERSON_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				// Success fetches the list again rather than removing the row locally.
				NetWorkCommon.UserCenterCommon.findPersonCare(mContext);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				ToastUtil.showShotToast(message);
			}

			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted down by one before indexing, so position 1 is the first entry of
		// careList.
		JsonPersonCare care = careList.get(position-1);
		int collectionType = care.getCollectionType();
		// A deleted entry only shows a toast, worded for type 1 or otherwise for a topic. Live
		// entries open by relation id: type 0 as a topic, type 1 as knowledge detail, and other
		// types do nothing.
		if ("1".equals(care.getIsDeleted())) {
			ToastUtil.showShotToast(collectionType == 1 ? "该健康学院已被删除" : "该话题已被删除");
		} else if (collectionType == 0) {
			ActivityUtil.startActivity(activity, TopicInfoActivity.class, "id", care.getRelationID());
		} else if (collectionType == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("KnowledgeID", care.getRelationID());
			ActivityUtil.jumpToPage(activity, KnowledgeDetailActivity.class, bundle);
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		JsonPersonCare care = careList.get(position-1);
		final String CollectionID = care.getCollectionID();
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NetWorkCommon.UserCenterCommon.deletePersonCare(CollectionID, mContext);
			}
		}, activity);
		// Returning true consumes the press, so it is not also treated as a click.
		return true;
	}
}
