/*
 * Lists the user's tribe comment messages in a pull-to-refresh list that loads by page through
 * TribeMessagePresenter. Page 1 is requested in initData. Pulling down reloads page 1, and pulling
 * up fetches the next page until the presenter reports the last one. Tapping a message marks it
 * read both locally and through the presenter, recolors the row at once, and opens the comment
 * screen at the page and row of that comment's floor. The isTribeMessageCome application flag is
 * set on tap and cleared on resume.
 */
package com.app.sister.activity.tribe;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.adapter.tribe.TribeMessageAdapter;
import com.app.sister.bean.tribe.TribeMessageBean;
import com.app.sister.common.SisterCommon;
import com.app.sister.presenter.tribe.TribeMessagePresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.Mode;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.app.sister.view.tribe.ITribeMessageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TribeMessageActivity extends BaseActivity implements ITribeMessageView{

	TribeMessagePresenter tribeMessagePresenter;
	
	private PullToRefreshListView listView_message;
	private TextView textView_empty;
	/**
	 * Holds the activity itself, typed as this class, and is used where a context is needed.
	 */
	private TribeMessageActivity mContext;
	private List<TribeMessageBean> messageList = new ArrayList<TribeMessageBean>();
	private TribeMessageAdapter tribeMessageAdapter;
	
	/**
	 * Page to request next. Pull-down resets it, pull-up increments it, and loadError rolls back a
	 * failed increment.
	 */
	private int pageIndex = 1;
	private boolean islast = false;
	private boolean isRefresh = true;
	
	HandlerComplete handlerComplete;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the application flag that the item click sets just before leaving for the comment
		// screen.
		SisterApplication.getInstance().isTribeMessageCome = false;
	}
	
	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribemessage);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		
		initTitleView();
	
		mContext = this;		
		handlerComplete = new HandlerComplete(this);	
		tribeMessagePresenter = new TribeMessagePresenter(this);
		
		listView_message = (PullToRefreshListView) findViewById(R.id.listView_message);
		// BOTH enables pull-down reload and pull-up paging.
		listView_message.setMode(Mode.BOTH);		
		listView_message.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SisterApplication.getInstance().isTribeMessageCome = true;
				// The list has one header row here, so position 1 maps to message 0.
				TribeMessageBean messageModel = messageList.get(position - 1);
				// The row is marked read in memory and recolored directly, so it looks read
				// without waiting for the list to rebind.
				messageModel.setIsRead(1);
				tribeMessagePresenter.setCommentRead(messageModel.getRelationID());
				
				TextView textview_message_comment = (TextView) view.findViewById(R.id.textview_message_comment);
				TextView textview_message_commentcount = (TextView) view.findViewById(R.id.textview_message_commentcount);
				textview_message_comment.setTextColor(getResources().getColorStateList(R.color.tribe_tribeinfo_rightarrow));
				// A parentFloor of -1 shows the plain content. Any other value prefixes the
				// content with the floor being replied to, for example "回复3楼：" followed by the
				// content.
				if(messageModel.getParentFloor() == -1){
					textview_message_comment.setText(messageModel.getContent());
				}else{
					textview_message_comment.setText("回复"+messageModel.getParentFloor() + "楼："+ messageModel.getContent());
				}
				
				textview_message_commentcount.setTextColor(getResources().getColorStateList(R.color.tribe_tribeinfo_rightarrow));

				// Converts the comment's floor number into two values: element 0 is the page index
				// and element 1 is the row to select on that page.
				int[] arrPageInfo = SisterCommon.getPageIndexByFloor(messageModel.getFloor());
				
				// Keys and values are parallel vectors matched by position, so their add order
				// must stay aligned.
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				keys.add("id");
				keys.add("pageIndex");
				keys.add("selectedRows");
				values.add(messageModel.getRelationID());
				values.add(arrPageInfo[0]+"");
				values.add(arrPageInfo[1]+"");
				
				ActivityUtil.startActivity(mContext, TopicInfoCommentActivity.class, keys, values);
			}
		});
		listView_message.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				tribeMessagePresenter.loadMessageList(pageIndex);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// On the last page no request is made, and the Handler ends the spinner on a later
				// message-loop pass.
				if(true != islast){
					TribeMessageActivity.this.pageIndex++;
					tribeMessagePresenter.loadMessageList(pageIndex);
				} else {
					handlerComplete.sendEmptyMessage(0);
					return;
				}				
			}
		});
		
	}


	@Override
	protected void initData() {
		tribeMessageAdapter = new TribeMessageAdapter(messageList,mContext);
		listView_message.setAdapter(tribeMessageAdapter);
		isRefresh = true;
		pageIndex = 1;
		// This screen starts its own first load here; onResume only clears the flag.
		tribeMessagePresenter.loadMessageList(pageIndex);
	}
	
	private void initTitleView() {
		setTitleText(R.string.action_bar_title_tribe_message);
		setLeftDefault();		
		setRight2Miss();
	}
	
	@Override
	public void loginError(String msg) {
		DialogUtil.showLoginDialog(mContext, msg);
	}

	@Override
	public void loadComplete(int loadType) {
		listView_message.onRefreshComplete();
	}

	@Override
	public void loadError(String msg, int loadType) {
		ToastUtil.showShotToast(msg);
		// Rolls back a failed pull-up so the same page is requested again. For example, a failed
		// page 4 leaves pageIndex at 3.
		if (!isRefresh && pageIndex > 1) {
				pageIndex--;
		}
	}

	@Override
	public boolean getIsRefresh() {
		return isRefresh;
	}

	@Override
	public List<TribeMessageBean> getMessageList() {
		return messageList;
	}

	@Override
	public void bindMessageList(List<TribeMessageBean> messageList,boolean islast) {
		// The list given is the merged list of all loaded pages, the one the adapter holds;
		// getMessageList and the click handler read this field.
		this.messageList = messageList;
		tribeMessageAdapter.notifyDataSetChanged();
		if(messageList.size() > 0){
			textView_empty.setVisibility(View.GONE);
		}else{
			textView_empty.setVisibility(View.VISIBLE);
		}
		// Stored for the next pull-up, which stops paging once this is true.
		this.islast = islast;
	}

	/**
	 * Uses a WeakReference so queued messages do not keep the activity reachable. Message 0 ends
	 * the refresh state.
	 */
	static class HandlerComplete extends Handler {
		WeakReference<TribeMessageActivity> activity;
		public HandlerComplete(TribeMessageActivity activity) {
			this.activity = new WeakReference<TribeMessageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				this.activity.get().listView_message.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}	
}
