/*
 * Shows a topic's comments as a list paged from the server, starting at the page and row passed in
 * the intent, and lets the user post a comment or reply to one. Pulling down fetches the page
 * before the first one shown, or reloads page 1; pulling up fetches the page after the last one.
 * The page loads and the post all report back through httpResponse, which tells them apart by
 * request id. firstPageIndex, pageIndex, isRefresh and selectedRow are set before each request and
 * read when its answer arrives, so a response is handled according to the state the latest request
 * left behind. When the soft keyboard hides, HandlerKeyboard closes the editor and keeps the typed
 * text as a draft: either the single top-level draft or one draft per replied comment.
 */
package com.app.sister.activity.guimi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.TopicInfoCommentAdapter;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.SoftKeyboard;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every network result for this screen arrives in httpResponse, since the activity itself is
 * passed as the listener.
 */
public class TopicInfoCommentActivity extends BaseActivity implements HttpResponseListener {
	private LinearLayout linear_commentlist;
	private PullToRefreshListView listView_comment;
	TopicInfoCommentAdapter adapter;
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private Button b_public;
	private EditText e_comment;
	private String topicID;
	HandlerComplete handlerComplete;
	/**
	 * Failure toasts for page loads are shown only while this is true.
	 */
	private boolean isFirst = true;
	/**
	 * The last page loaded at the bottom end of the list; a pull-up asks for the page after it.
	 */
	private int pageIndex = 1;
	// The first page shown; a pull-down asks for the page before it.
	private int firstPageIndex = 1;
	/**
	 * Whether the bottom page is the server's last one; while true, a pull-up sends no request.
	 */
	private boolean islast = false;
	/**
	 * When true, the next page result replaces the whole list instead of being added to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Serves two purposes: it is the row scrolled to after the first successful load, and it marks
	 * the direction of a load, where 1 means the page goes in front and anything else means it
	 * goes after.
	 */
	private int selectedRow = 0;
	/**
	 * Makes the scroll to selectedRow happen once only.
	 */
	private boolean isSelectedRow = false;
	/**
	 * Blocks a second post while one is pending; it is cleared when the DO_COMMENT response
	 * arrives, whether it succeeded or failed.
	 */
	private boolean isPostComment = false;
	/**
	 * Empty for a top-level comment; otherwise the id of the comment being answered, sent as
	 * ParentId.
	 */
	private String replyCommentID = "";
	/**
	 * 1 while writing a top-level comment, 2 while replying; it decides where the text is kept
	 * when the keyboard hides.
	 */
	private int showKeyboardType = 1;
	private String userInputComment = "";
	private Map<String, String> replyTempList = new HashMap<String, String>();
	private RelativeLayout relative_main;
	private SoftKeyboard softKeyboard;
	
	HandlerKeyboard handlerKeyboard;
	private TopicInfoCommentActivity mContext;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the keyboard listener added in initView.
		softKeyboard.unRegisterSoftKeyboardCallback();
	}
	@Override
	protected void initView() {
		addContent(R.layout.activity_topicinfocomment);
		initTitleView();
		mContext = this;
		handlerComplete = new HandlerComplete(this);
		handlerKeyboard = new HandlerKeyboard(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
        	topicID = bundle.getString("id");
        	// Both extras must be numeric strings; parseInt throws NumberFormatException
        	// otherwise, including when an extra is absent.
        	selectedRow =  Integer.parseInt(bundle.getString("selectedRows"));
        	pageIndex =  Integer.parseInt(bundle.getString("pageIndex"));
        	// Only one page is loaded at first, so both ends of the list start on the same page.
        	firstPageIndex = pageIndex;
        }
		listView_comment = (PullToRefreshListView) findViewById(R.id.listView_comment);
		listView_comment.setMode(PullToRefreshBase.Mode.BOTH);

		listView_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirst = true;
				// When page 1 is shown, pulling down reloads that page and replaces the list;
				// otherwise it fetches the page before the first one shown.
				if (firstPageIndex == 1) {
					isRefresh = true;
				} else {
					isRefresh = false;
					firstPageIndex = firstPageIndex - 1;
				}
                // Marks the coming page to be put in front of the list.
                selectedRow = 1;
				NetWorkCommon.GirlFriendCommon.pagerComment(topicID, firstPageIndex, TopicInfoCommentActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				if (!islast) {
					pageIndex = pageIndex + 1;
                    selectedRow = 2;
					NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, TopicInfoCommentActivity.this);
				} else {
					// No further page exists, so only the refresh indicator is ended, posted
					// through the handler.
					handlerComplete.sendEmptyMessage(0);
				}
			}
		});

		b_public = (Button) findViewById(R.id.b_public);
		b_public.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isFastDoubleClick()) {
					// The button label tells the two states apart: this label means the editor is
					// closed, and the button then leaves for the topic.
					if (b_public.getText().toString().equals(SisterCommon.StringCommon.getString(R.string.tribe_topic_original, TopicInfoCommentActivity.this))) {
						//返回话题详情
						if(SisterApplication.getInstance().isTribeMessageCome) {
							ActivityUtil.startActivity(mContext, TopicInfoActivity.class, "id", topicID);
						} else {
							finish();
						}
					} else {
						if (SisterApplication.getInstance().isLogin) {
							String str = e_comment.getText().toString();
							// Rejects content that is empty or made only of spaces.
							if (!StringUtil.isAllSpace(str) && str.length() != 0) {
								if (!isPostComment) {
									isPostComment = true;
									doCommentHttp(str);
								}
							} else {
								ToastUtil.showShotToast("请输入评论内容");
							}
						} else {
							goLoginBack();
						}
					}
				}
			}
		});
		linear_commentlist = (LinearLayout) findViewById(R.id.linear_commentlist);
		linear_commentlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the editor overlay; closing the keyboard then lets the hide callback save
				// the draft.
				linear_commentlist.setVisibility(View.GONE);
				softKeyboard.closeSoftKeyboard();
			}
		});

		relative_main = (RelativeLayout) findViewById(R.id.relative_main);

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		softKeyboard = new SoftKeyboard(relative_main, im);
		// Only the hide event is acted on; it reaches HandlerKeyboard as a message.
		softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

			@Override
			public void onSoftKeyboardShow() {
			}

			@Override
			public void onSoftKeyboardHide() {
				handlerKeyboard.sendEmptyMessage(1);
			}
		});
		// 评论框
		e_comment = (EditText) findViewById(R.id.e_comment);
		// The keyboard is opened explicitly in the focus listener below, through softKeyboard.
		SisterCommon.ActivityCommon.disableShowSoftInput(e_comment);
		e_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					linear_commentlist.setVisibility(View.VISIBLE);
					showKeyboardType = 1;
					if (StringUtils.isEmpty(replyCommentID)) {
						b_public.setText(R.string.tribe_topic_button_comment);
					} else {
						b_public.setText(R.string.guimi_topic_commentbutton);
					}
					softKeyboard.openSoftKeyboard();
				}
			}
		});
	}
	
	/**
	 * Opens the editor as a reply to the given comment and restores any draft saved earlier for
	 * that comment id.
	 */
	public void showEditComment(CommentBean replyComment) {
		b_public.setText(R.string.guimi_topic_commentbutton);
		linear_commentlist.setVisibility(View.VISIBLE);
		replyCommentID = replyComment.getCommentId();
		e_comment.requestFocus();
		e_comment.setHint("回复" + replyComment.getFloor() + "楼：");
		// Makes a later keyboard hide store the text in replyTempList and not in userInputComment.
		showKeyboardType = 2;
		if (replyTempList.containsKey(replyCommentID)) {
			e_comment.setText(replyTempList.get(replyCommentID));
		} else {
			e_comment.setText("");
		}
		softKeyboard.openSoftKeyboard();
	}

	/**
	 * Closes the editor, resets it to top-level mode, and sends the comment; ParentId stays empty
	 * for a top-level post.
	 */
	public void doCommentHttp(String content) {
		linear_commentlist.setVisibility(View.GONE);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("ParentId", replyCommentID));
		list.add(new BasicNameValuePair("Content", content));
		list.add(new BasicNameValuePair("RelationID", topicID));
		list.add(new BasicNameValuePair("CommentType", "0"));
		e_comment.setHint(R.string.topic_edittext_comment_hint);
		// A button reading this text means a top-level post, so the top-level draft is cleared;
		// for a reply, only that comment's saved draft is dropped.
		if (b_public.getText().equals("评论")) {
			replyCommentID = "";
			userInputComment = "";
		} else {
			replyTempList.remove(replyCommentID);
		}
		b_public.setText(R.string.tribe_topic_button_comment);
		// Puts the top-level draft back in the box; it is empty after a top-level post.
		e_comment.setText(userInputComment);
		showKeyboardType = 1;
		HttpHelper.send(HttpParam.URL.DO_COMMENT, list, this, HttpParam.ID.DO_COMMENT, true);
		softKeyboard.closeSoftKeyboard();
	}

	private void initTitleView() {
		setTitleText(R.string.action_bar_title_topiccomment);
		setLeftDefault();
	}
	@Override
	protected void initData() {
		adapter = new TopicInfoCommentAdapter(commentList, mContext);
		listView_comment.setAdapter(adapter);
		isRefresh = true;
		// isRefresh is true here, so the first result replaces the list and sets pageIndex to
		// firstPageIndex.
		NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, this);
	}
	@Override
	public void httpResponse(String responseInfo, int responseState, String message, boolean isLast, int httpId) {
		switch (httpId) {
		case HttpParam.ID.DO_COMMENT:
			isPostComment = false;
			if (responseState == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
				b_public.setText(R.string.tribe_topic_original);
				// When the last page is not shown, the list is left as it is after a post.
				if (this.islast) {
					// When the last page is shown, the new comment is fetched by reloading the
					// tail; 20 is taken as the page size. With 45 comments, 5 are dropped and the
					// same page is requested again. With 40, the next page is requested. Either way
					// the page goes after the list.
					selectedRow = 2;
					isRefresh = false;
					if (commentList.size() % 20 == 0) {
						pageIndex++;
					} else {
						int pageLastCount = commentList.size() % 20;
						for (int i = 0; i < pageLastCount; i++) {
							commentList.remove(commentList.size() - 1);
						}
						adapter.notifyDataSetChanged();
					}
					NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, this);
				}
			} else if (responseState == HttpParam.RESPON_BAD_ID) {
				// This state sends the user to log in.
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GIRLFRIEND_GETUSERCOMMENTBYPAGER:
			if (responseState == HttpParam.RESPON_SUCCESS) {
				try {
                    // Parsing happens before the list is cleared, so a parse failure caught below
                    // leaves the list as it was.
                    List<CommentBean> tempCommentList = JsonUtil.json2Entity(responseInfo, new TypeToken<List<CommentBean>>() {
					});
					if (isRefresh) {
						commentList.clear();
						// Set only now, so a failed reload of page 1 leaves the page index as it was.
						pageIndex = firstPageIndex;
					}
					if (selectedRow == 1) {
						// Puts the earlier page above the rows already shown.
						commentList.addAll(0,tempCommentList);
					} else {
						commentList.addAll(tempCommentList);
					}
					adapter.notifyDataSetChanged();
					// A page put in front leaves the end of the list as it was.
					if (isRefresh || selectedRow != 1) {
						this.islast = isLast;
					}
					// Scrolls once to the row from the intent, or to the row set by the first
					// pull; a value of 0 means no scroll.
					if (!isSelectedRow && selectedRow != 0) {
						isSelectedRow = true;
						ListView mListView = listView_comment.getRefreshableView();
						mListView.setSelection(selectedRow);
					}
				} catch (Exception e) {
				}
			} else {
				if (isFirst) {
					ToastUtil.showShotToast(message);
				}
				// Undoes the page change of a failed pull so the next try asks for the same page.
				if (!isRefresh && selectedRow == 1) {
					firstPageIndex++;
				} else if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
			}
			// Runs on success and on failure, so the pull indicator always stops.
			listView_comment.onRefreshComplete();
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the activity weakly, so a queued message does not keep it alive; message 0 ends the
	 * pull indicator.
	 */
	static class HandlerComplete extends Handler {
		WeakReference<TopicInfoCommentActivity> activity;

		public HandlerComplete(TopicInfoCommentActivity activity) {
			this.activity = new WeakReference<TopicInfoCommentActivity>(activity);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				activity.get().listView_comment.onRefreshComplete();
				break;
			}
		}
	}

	/**
	 * Handles a keyboard hide: it closes the editor, restores the button label and hint, and saves
	 * the typed text as a draft.
	 */
	static class HandlerKeyboard extends Handler {
		WeakReference<TopicInfoCommentActivity> topicInfoCommentActivity;

		public HandlerKeyboard(TopicInfoCommentActivity topicInfoCommentActivity) {
			this.topicInfoCommentActivity = new WeakReference<TopicInfoCommentActivity>(topicInfoCommentActivity);
		}

		public void handleMessage(Message msg) {
			TopicInfoCommentActivity temptTopicInfoCommentActivity = topicInfoCommentActivity.get();
			temptTopicInfoCommentActivity.linear_commentlist.setVisibility(View.GONE);
			temptTopicInfoCommentActivity.e_comment.clearFocus();
			temptTopicInfoCommentActivity.b_public.setText(R.string.tribe_topic_original);
			temptTopicInfoCommentActivity.e_comment.setHint(R.string.topic_edittext_comment_hint);
			if (temptTopicInfoCommentActivity.showKeyboardType == 1) {
				// In top-level mode, the text becomes the top-level draft that doCommentHttp and
				// later focus reuse.
				temptTopicInfoCommentActivity.userInputComment = temptTopicInfoCommentActivity.e_comment.getText().toString();
			} else {
				if (temptTopicInfoCommentActivity.replyTempList.containsKey(temptTopicInfoCommentActivity.replyCommentID)) {
					temptTopicInfoCommentActivity.replyTempList.remove(temptTopicInfoCommentActivity.replyCommentID);
				}
				// Stores the reply draft under the comment id so showEditComment can restore it,
				// then shows the top-level draft in the box again.
				temptTopicInfoCommentActivity.replyTempList.put(temptTopicInfoCommentActivity.replyCommentID, temptTopicInfoCommentActivity.e_comment.getText().toString());
				temptTopicInfoCommentActivity.e_comment.setText(temptTopicInfoCommentActivity.userInputComment);
			}
			// Clears the reply target so that the next focus on the box shows the top-level
			// comment label.
			temptTopicInfoCommentActivity.replyCommentID = "";
		}
	}
	
}
