/*
 * Shows the current user's own comments in a list whose pull-to-refresh is turned off. The list is
 * fetched once in onCreate and reloaded after each successful delete. Server replies arrive in
 * httpResponse, where the request id picks the branch. A tap opens the topic or knowledge page the
 * comment belongs to, or shows a toast if that item was deleted. A long press asks for
 * confirmation and then sends a delete request. topicList is the single data source shared with
 * the adapter, so it is changed in place and followed by notifyDataSetChanged.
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
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.adapter.user.MyTopicResponseAdapter;
import com.app.sister.bean.user.JsonPersonComment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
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
import java.util.Vector;

public class UserMyCollectionResponseFragment extends Fragment implements HttpResponseListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private Activity activity;
	private PullToRefreshListView listView_topic;
	private TextView textView_empty;
	private List<JsonPersonComment> topicList = new ArrayList<JsonPersonComment>();
	private BaseAdapter myAdapter;
	/**
	 * Refers to this fragment and is set in onCreate, which runs before onCreateView, so it is
	 * non-null when registered as the click and network listener.
	 */
	private UserMyCollectionResponseFragment mContext;
	private String LOGTAG = UserMyCollectionResponseFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contextView = inflater.inflate(R.layout.activity_user_mycollection_fragment_item, container, false);

		listView_topic = (PullToRefreshListView) contextView.findViewById(R.id.listView_topic);
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) contextView.findViewById(R.id.textView_empty);

		// The adapter keeps a reference to topicList, so later clear and addAll calls show up
		// after notifyDataSetChanged without a new adapter.
		myAdapter = new MyTopicResponseAdapter(activity, topicList);
		listView_topic.setAdapter(myAdapter);
		listView_topic.setOnItemClickListener(mContext);
		ListView listView = listView_topic.getRefreshableView();
		listView.setOnItemLongClickListener(this);

		// topicList outlives the view, so a recreated view shows data loaded earlier instead of
		// the empty text.
		if (topicList.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}

		return contextView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag that opt_jump2Detail sets before opening a topic, so it holds only while
		// that page is in front.
		SisterApplication.getInstance().isTribeMessageCome = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = this;
		activity = getActivity();
		// The request is sent once per fragment instance, not on each resume.
		NetWorkCommon.UserCenterCommon.findPersonComment(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {

		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_PERSON_COMMENT:
			if (code == HttpParam.RESPON_SUCCESS) {
				// The reply replaces the whole list rather than appending to it.
				topicList.clear();
				topicList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<JsonPersonComment>>() {
				}));
				myAdapter.notifyDataSetChanged();
				if (topicList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				ToastUtil.showShotToast(message);
			}

			break;
		case HttpParam.ID.USER_CENTER_DEL_PERSON_COMMENT:
			if (code == HttpParam.RESPON_SUCCESS) {
				// After a delete the list is fetched again in full instead of removing the row
				// locally.
				NetWorkCommon.UserCenterCommon.findPersonComment(mContext);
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
		// List positions run one ahead of topicList indices, so the row at position 1 is topicList
		// element 0.
		JsonPersonComment comment = topicList.get(position-1);
		// For a deleted target only comment types "0" (topic) and "1" (health college) show a
		// toast; other types do nothing.
		if("1".equals(comment.getIsDeleted())){
			if("0".equals(comment.getCommentType())){
				ToastUtil.showShotToast("该话题已被删除");
			}else if("1".equals(comment.getCommentType())){
				ToastUtil.showShotToast("该健康学院已被删除");
			}
		} else {
			opt_jump2Detail(comment);
		}		
	}
	
	private void opt_jump2Detail(JsonPersonComment comment){
		String CommentType=comment.getCommentType();
		Bundle bundle = new Bundle();
		
		if("0".equals(CommentType)){
			SisterApplication.getInstance().isTribeMessageCome=true;			
			// The comment's floor is turned into a page index and a selected row so the topic page
			// opens where the comment sits.
			int[] arrPageInfo = SisterCommon.getPageIndexByFloor(comment.getFloor());
			
			Vector<String> keys = new Vector<String>();
			Vector<String> values = new Vector<String>();
			// Keys and values are parallel vectors matched by order, and every value is passed as
			// a string.
			keys.add("id");
			keys.add("pageIndex");
			keys.add("selectedRows");
			
			values.add(comment.getRelationID());
			values.add(arrPageInfo[0]+"");
			values.add(arrPageInfo[1]+"");
			ActivityUtil.startActivity(activity, TopicInfoCommentActivity.class, keys, values);			
		} else if("1".equals(CommentType)){
			// Only the knowledge branch uses the bundle.
			bundle.putString("KnowledgeID", comment.getRelationID());
			ActivityUtil.jumpToPage(activity, KnowledgeDetailActivity.class, bundle);			
		}
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		JsonPersonComment comment = topicList.get(position-1);
		// Copied into a final local so the dialog's listener can use it after this method returns.
		final String CommentID=comment.getCommentID();
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NetWorkCommon.UserCenterCommon.deletePersonComment(CommentID, mContext);
			}			
		}, activity);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
}
