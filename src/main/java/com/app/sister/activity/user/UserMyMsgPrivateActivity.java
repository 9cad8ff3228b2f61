/*
 * Shows the user's private chat conversations, loaded from the local chat store, and fills in each
 * partner's profile from the server. On every resume, setData reloads the conversations, builds a
 * fresh adapter, and requests profiles for the comma-joined user names. httpResponse then attaches
 * each profile to the conversation whose user name matches. A long press asks for confirmation,
 * deletes that conversation in the chat SDK, reloads through initList, and updates the home
 * screen's message count. A tap opens the chat only for conversations whose profile has already
 * arrived.
 */
package com.app.sister.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.adapter.user.MyMsgPrivateAdapter;
import com.app.sister.bean.user.JsonUserInfo2;
import com.app.sister.common.EMChatCommon;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.sister.chat.EMConversationModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息--私信
 */
public class UserMyMsgPrivateActivity extends BaseActivity implements
		OnItemClickListener, OnItemLongClickListener, HttpResponseListener {

	private PullToRefreshListView listView_private;
	private TextView textView_empty;
	private MyMsgPrivateAdapter myAdapter;
	/**
	 * Current conversation list. It is replaced on each reload, so indexes taken from clicks refer
	 * to the latest load.
	 */
	private List<EMConversationModel> lisLetter = new ArrayList<>();
	HandlerMessageCount handlerMessageCount;

	/**
	 * Static reference set in initView, through which other code can reach the live activity.
	 */
	public static UserMyMsgPrivateActivity instance = null;

	@Override
	protected void initView() {
		addContent(R.layout.activity_user_mymsg_private_fragment_item);
		instance = this;
		initTitleView();
		handlerMessageCount = new HandlerMessageCount(this);
		listView_private = (PullToRefreshListView) findViewById(R.id.listView_private);
		// Pull-to-refresh is switched off. The list reloads on resume or after a delete instead.
		listView_private.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		listView_private.setOnItemClickListener(this);
		ListView listView = listView_private.getRefreshableView();
		// The long-click listener goes on the inner list view, while item clicks are set on the
		// pull-to-refresh wrapper.
		listView.setOnItemLongClickListener(this);
	}

	private void initTitleView() {
		setLeftMiss();
		setRight2Miss();
		setTitleText(R.string.action_bar_title_user_message);
	}

	@Override
	protected void initData() {
	}

	private void setData() {
		// A new adapter is built on each call around the freshly loaded list.
		lisLetter = EMChatCommon.loadConversationsWithRecentChat();
		myAdapter = new MyMsgPrivateAdapter(lisLetter, this);
		listView_private.setAdapter(myAdapter);
		if (lisLetter.size() > 0) {
			textView_empty.setVisibility(View.GONE);
			StringBuilder sb = new StringBuilder();
			for (EMConversationModel itemEmModel : lisLetter) {
				sb.append(itemEmModel.getEmConversation().getUserName() + ",");
			}
			// Drops the trailing comma: names a and b build "a,b," and are sent as "a,b". This
			// runs only when the list is non-empty, so the buffer is never empty here.
			String userStr = sb.substring(0, sb.length() - 1);
			NetWorkCommon.UserCenterCommon.findUserList(userStr, this);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The click position is one greater than the index in lisLetter, so 1 is subtracted.
		EMConversationModel msg = lisLetter.get(position - 1);
		// Without user info there is nothing to pass to ChatActivity, so the tap does nothing
		// until the profile response has arrived.
		if (msg.getUserInfo() != null) {
			bundle.putString("name", msg.getUserInfo().getNickName());
			bundle.putString("id", msg.getUserInfo().getSearchUserId());
			bundle.putString("photo", msg.getUserInfo().getPhotoPath());
			ActivityUtil.jumpToPage(this, ChatActivity.class, bundle, true, 0,
					false);
		}
	}

	@Override
	public void httpResponse(String data, int requestCode, String msg,
			boolean isLastPage, int commandId) {
		switch (commandId) {
		case HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE:
			if (requestCode == HttpParam.RESPON_SUCCESS) {
				NetWorkCommon.UserCenterCommon.findPersonMessage(this);
			} else if (requestCode == HttpParam.RESPON_BAD_ID) {
				DialogUtil.showLoginDialog(this, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;
		case HttpParam.ID.USER_GET_USERINFO_LIST:
			if (requestCode == HttpParam.RESPON_SUCCESS) {
				List<JsonUserInfo2> tempUserList = JsonUtil.json2Entity(data,
						new TypeToken<List<JsonUserInfo2>>() {
						});
				// 给会话赋值用户信息
				for (EMConversationModel itemMessageModel : lisLetter) {
					for (JsonUserInfo2 itemUserModel : tempUserList) {
						if (itemMessageModel.getEmConversation().getUserName()
								.equals(itemUserModel.getSearchUserId())) {
							itemMessageModel.setUserInfo(itemUserModel);
						}
					}
				}
				// The models were changed in place, so a redraw is enough.
				myAdapter.notifyDataSetChanged();
			} else if (requestCode == HttpParam.RESPON_BAD_ID) {
				DialogUtil.showLoginDialog(this, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Remembers the conversation awaiting confirmation for the dialog callback.
	 */
	private EMConversationModel deleteChatTemp = null;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		deleteChatTemp = lisLetter.get(position - 1);
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EMChatManager.getInstance().deleteConversation(
								deleteChatTemp.getEmConversation()
										.getUserName());
						// Reloads after the delete so the list and the profile request cover only
						// the remaining conversations.
						initList();
						HomeActivity.instance.setUserMessageCount();
					}
				}, UserMyMsgPrivateActivity.this);

		return true;
	}

	public void initList() {
		// Unlike setData, this keeps the existing adapter and hands it the new list, then redraws
		// through the handler.
		lisLetter = EMChatCommon.loadConversationsWithRecentChat();
		if (lisLetter.size() > 0) {
			textView_empty.setVisibility(View.GONE);
			StringBuilder sb = new StringBuilder();
			for (EMConversationModel itemEmModel : lisLetter) {
				sb.append(itemEmModel.getEmConversation().getUserName() + ",");
			}
			String userStr = sb.substring(0, sb.length() - 1);
			NetWorkCommon.UserCenterCommon.findUserList(userStr, this);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
		myAdapter.setList(lisLetter);
		// The redraw is posted as a message rather than done directly. The handler ignores the
		// message code.
		handlerMessageCount.sendEmptyMessage(1);
	}

	/**
	 * Holds the activity only through a WeakReference, so a pending message does not keep the
	 * activity strongly reachable.
	 */
	static class HandlerMessageCount extends Handler {
		WeakReference<UserMyMsgPrivateActivity> mactivity;

		public HandlerMessageCount(UserMyMsgPrivateActivity activity) {
			mactivity = new WeakReference<>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			// Redraws the adapter of the activity the reference points to.
			mactivity.get().myAdapter.notifyDataSetChanged();
		}
	}

}
