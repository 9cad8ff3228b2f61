/*
 * Shows one topic (title, text, author, up to three images, care count) above its comment list,
 * and lets the user care for it, post a comment, reply to a comment, or use a menu to share,
 * message the author, delete or report. initView builds the views and the keyboard callback, and
 * initData then reads the topic id and wires the click handlers onto those views, so it needs them
 * already assigned. onResume requests the topic on every resume. httpResponse routes each reply by
 * request id, and a loaded topic is drawn by setValue. Unsent drafts are kept per mode: one
 * top-level comment draft plus one reply draft per comment id, saved by HandlerComment when the
 * keyboard hides.
 */
package com.app.sister.activity.guimi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.CommentAdapter;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.bean.guimi.ImgsBean;
import com.app.sister.bean.guimi.TopicBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.SoftKeyboard;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ShareUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicInfoActivity extends BaseActivity implements
		HttpResponseListener {

	/**
	 * Static handle to the live screen, set in initView and cleared in onDestroy only while it
	 * still points here, so a newer instance is not cleared by an older one being destroyed.
	 */
	public static TopicInfoActivity instance = null;
	/**
	 * Null until the first successful GET_TOPIC_INFO response; the title-bar menu button checks
	 * for that before building its menu.
	 */
	private TopicBean topic;
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private View headerView, footerView;
	private ListView list_comment;
	private CommentAdapter adapter;

	private CircleImageView img_user;
	private ImageView img_IsBrother;
	private LinearLayout linear_like;
	public LinearLayout linear_commentlist;

	private LinearLayout linear_bottom;

	private Button b_public;

	/**
	 * Set by setValue when the topic has more than 20 comments; the footer ignores clicks while it
	 * is false.
	 */
	private boolean isBottomClickType = false;

	private ImageView img_care, imageview_bottomcomment;

	private TextView textview_allcomment, tribe_topic_getallcomment;

	/**
	 * marginSize starts as 10 dp and is turned into pixels once in initData; setValue uses both
	 * values to size image thumbnails.
	 */
	private int screenWidth = 0, marginSize = 10;
	/**
	 * isLike and isCommonPublic block duplicate care and comment requests while one is pending.
	 * isLike is reset only when a care request fails, while isCommonPublic is reset on every
	 * comment response.
	 */
	private boolean isLike = false, isCommonPublic = false;

	private TextView t_title, t_info, t_username, t_time, t_like;

	// topicinfo top menu select
	private String[] topMenuList = null;

	private RelativeLayout relative_main;
	private SoftKeyboard softKeyboard;
	private EditText e_comment;

	/**
	 * A non-empty value makes setValue scroll the list to its end after loading.
	 */
	private String posttype;
	/**
	 * Reply current comment id
	 */
	private String replyCommentID = "";

	/**
	 * 1 : comment, 2 : reply
	 */
	private int showKeyboardType = 1;

	/**
	 * Temp save comment and reply data
	 */
	private String commentTempText = "";
	/**
	 * Reply drafts keyed by the id of the comment being replied to, so each comment keeps its own
	 * unfinished reply.
	 */
	private Map<String, String> replyTempList = new HashMap<String, String>();

	/**
	 * Topic id from the intent; httpResponse has a parameter with the same name, hence this.id
	 * there.
	 */
	private String id;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the keyboard callback so it cannot fire into a finished screen.
		softKeyboard.unRegisterSoftKeyboardCallback();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refetching on every resume refreshes counts and comments after returning from another
		// screen, such as login or the full comment list.
		NetWorkCommon.GirlFriendCommon.getTopicHttp(false, id, this);
	}

	/**
	 * Switches the input to reply mode for the given comment and restores that comment's saved
	 * reply draft. For example, replying to floor 3 shows a hint naming floor 3 and refills any
	 * text left earlier for that comment id.
	 */
	public void showEditComment(CommentBean replyComment) {

		b_public.setText(R.string.guimi_topic_commentbutton);
		linear_commentlist.setVisibility(View.VISIBLE);
		replyCommentID = replyComment.getCommentId();
		e_comment.requestFocus();
		e_comment.setHint("回复" + replyComment.getFloor() + "楼：");

		// Must come after requestFocus: gaining focus runs the focus listener, which sets the type
		// to 1 (comment), and this line overrides it to 2 (reply).
		showKeyboardType = 2;
		if (replyTempList.containsKey(replyCommentID)) {
			e_comment.setText(replyTempList.get(replyCommentID));
		} else {
			e_comment.setText("");

		}

		// Opened explicitly because automatic soft input on e_comment is disabled in initView.
		softKeyboard.openSoftKeyboard();
	}

	@Override
	protected void initView() {

		initTitleView();
		addContent(R.layout.activity_topicinfo);

		instance = this;
		// Created before the keyboard callback is registered, because that callback posts to this
		// handler.
		handlerComment = new HandlerComment(this);

		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SoftKeyboard watches the root layout and opens and closes the keyboard through the
		// InputMethodManager.
		softKeyboard = new SoftKeyboard(relative_main, im);

		softKeyboard
				.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

					@Override
					public void onSoftKeyboardShow() {

					}

					@Override
					public void onSoftKeyboardHide() {
						// Hiding is handled by posting to the handler rather than by changing
						// views here; the handler does not check the message code.
						handlerComment.sendEmptyMessage(1);

					}
				});

		linear_commentlist = (LinearLayout) this
				.findViewById(R.id.linear_commentlist);
		// Tapping the dimmed comment overlay dismisses it and closes the keyboard.
		linear_commentlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_commentlist.setVisibility(View.GONE);
				softKeyboard.closeSoftKeyboard();
			}
		});

		list_comment = (ListView) this.findViewById(R.id.list_comment);
		headerView = LayoutInflater.from(this).inflate(R.layout.header_comment,
				null);
		img_care = (ImageView) headerView.findViewById(R.id.img_care);
		t_title = (TextView) headerView.findViewById(R.id.t_title);
		t_time = (TextView) headerView.findViewById(R.id.t_time);
		t_info = (TextView) headerView.findViewById(R.id.t_info);
		textview_allcomment = (TextView) headerView
				.findViewById(R.id.textview_allcomment);
		img_IsBrother = (ImageView) headerView
				.findViewById(R.id.img_IsBrother);

		e_comment = (EditText) findViewById(R.id.e_comment);
		// The system keyboard is not shown on focus; every path that edits a comment opens it
		// through softKeyboard instead.
		SisterCommon.ActivityCommon
				.disableShowSoftInput(e_comment);
		e_comment
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Plain focus on the field means a top-level comment, so the mode is reset
						// to 1 here.
						if (hasFocus) {
							linear_commentlist.setVisibility(View.VISIBLE);
							showKeyboardType = 1;
							softKeyboard.openSoftKeyboard();

						}
					}
				});

		b_public = (Button) this.findViewById(R.id.b_public);
		t_like = (TextView) headerView.findViewById(R.id.t_like);
		linear_like = (LinearLayout) headerView.findViewById(R.id.linear_like);
		img_user = (CircleImageView) headerView.findViewById(R.id.img_user);
		t_username = (TextView) headerView.findViewById(R.id.t_username);
		linear_bottom = (LinearLayout) headerView
				.findViewById(R.id.linear_bottom);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.header_commentfooter, null);
		imageview_bottomcomment = (ImageView) footerView
				.findViewById(R.id.imageview_bottomcomment);
		tribe_topic_getallcomment = (TextView) footerView
				.findViewById(R.id.tribe_topic_getallcomment);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The footer link is active only for topics with more than 20 comments. If the
				// application flag isTribeMessageCome is set, the screen closes instead of opening
				// the full list.
				if (isBottomClickType) {

					if (SisterApplication.getInstance().isTribeMessageCome) {

						finish();
					} else {

						// Parallel key and value vectors: the full comment screen receives this
						// topic id, pageIndex 2 and selectedRows 0.
						Vector<String> keys = new Vector<String>();
						Vector<String> values = new Vector<String>();
						keys.add("id");
						keys.add("pageIndex");
						keys.add("selectedRows");
						values.add(id);
						values.add("2");
						values.add("0");

						ActivityUtil.startActivity(TopicInfoActivity.this,
								TopicInfoCommentActivity.class, keys, values);
					}
				}
			}
		});

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			// posttype defaults to an empty string when the extra is absent but the bundle exists.
			posttype = bundle.getString("posttype", "");
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		marginSize = ConvertUtil.dip2px(this, marginSize);
		adapter = new CommentAdapter(commentList, this);

		// Header and footer are added before setAdapter, which older ListView versions require.
		list_comment.addHeaderView(headerView);
		list_comment.addFooterView(footerView);
		list_comment.setAdapter(adapter);

		linear_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Caring requires a logged-in user; otherwise the user is sent to login.
				if (SisterApplication.getInstance().currUser == null
						|| !SisterApplication.getInstance()
								.isLogin) {
					goLoginBack();
					return;
				}
				// Fast double taps are dropped first, and isLike then stops a second request while
				// one is pending or after a success.
				if (!Util.isFastDoubleClick()) {
					if (isLike) {
						return;
					}
					
					isLike = true;
					NetWorkCommon.GirlFriendCommon.doCareHttp(
							topic.getTopicID(), 0, TopicInfoActivity.this);
				}

			}
		});
		b_public.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (Util.isFastDoubleClick()) {
					return;
				}
				// Checks run in order: non-blank text, then login, then no comment already in
				// flight. Only after all three pass is the pending flag set and the request sent.
				String str = e_comment.getText().toString();
				if (StringUtil.isAllSpace(str) || str.length() == 0) {
					ToastUtil.showShotToast("请输入评论内容");
					return;
				}
				if (SisterApplication.getInstance().currUser == null
						|| !SisterApplication.getInstance()
								.isLogin) {
					goLoginBack();
					return;
				}
				if (isCommonPublic) {
					return;
				}
				isCommonPublic = true;
				doCommentHttp(str);
			}

		});
	}

	HandlerComment handlerComment;

	/**
	 * Holds the activity through a weak reference so queued messages do not keep it alive. On each
	 * message it closes the comment overlay, restores the default button text and hint, and saves
	 * the draft for the current mode. In reply mode it stores the field text under replyCommentID
	 * and puts the top-level draft back into the field.
	 */
	static class HandlerComment extends Handler {

		WeakReference<TopicInfoActivity> topicInfoActivity;

		public HandlerComment(TopicInfoActivity activity) {
			topicInfoActivity = new WeakReference<TopicInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			TopicInfoActivity tempTopicInfoActivity = topicInfoActivity.get();
			tempTopicInfoActivity.linear_commentlist.setVisibility(View.GONE);
			tempTopicInfoActivity.e_comment.clearFocus();
			tempTopicInfoActivity.b_public
					.setText(R.string.tribe_topic_button_comment);
			tempTopicInfoActivity.e_comment
					.setHint(R.string.topic_edittext_comment_hint);

			// Mode 1 saves the field as the top-level comment draft. Any other mode saves it as
			// the reply draft for the current comment id.
			if (tempTopicInfoActivity.showKeyboardType == 1) {
				tempTopicInfoActivity.commentTempText = tempTopicInfoActivity.e_comment
						.getText().toString();
			} else {
				// Replaces any earlier draft for this comment with the current text.
				if (tempTopicInfoActivity.replyTempList
						.containsKey(tempTopicInfoActivity.replyCommentID)) {
					tempTopicInfoActivity.replyTempList
							.remove(tempTopicInfoActivity.replyCommentID);
				}
				tempTopicInfoActivity.replyTempList.put(
						tempTopicInfoActivity.replyCommentID,
						tempTopicInfoActivity.e_comment.getText().toString());
				tempTopicInfoActivity.e_comment
						.setText(tempTopicInfoActivity.commentTempText);
			}
		}

	}

	/**
	 * Builds the top menu items for the current user
	 */
	private void setClickTopMenu() {

		// Share is always first. Logged-out users and other users' viewers then get message and
		// report, while the topic's author gets delete instead, so positions differ between users.
		List<String> tempTopMenuList = new ArrayList<String>();
		tempTopMenuList.add("分享");

		if (!SisterApplication.getInstance().isLogin) {
			tempTopMenuList.add("私信");
			tempTopMenuList.add("举报");
		} else {
			if (SisterApplication.getInstance().currUser.getUser_id()
					.equals(topic.getCreatedUserID())) {
				tempTopMenuList.add("删除");
			} else {
				tempTopMenuList.add("私信");
				tempTopMenuList.add("举报");
			}
		}

		topMenuList = tempTopMenuList.toArray(
				new String[tempTopMenuList.size()]);
	}

	/**
	 * Topic Info top menu btn
	 * 
	 * @param menuID
	 */
	private void clickLeftMenu(int menuID) {


		// Matches on the item label rather than its position, because setClickTopMenu builds the
		// list differently per user.
		if (topMenuList[menuID].equals("分享")) {

			excuteLogHttp(6);

			String imgPath = "http://share-logo.example/logo.png";

			// Uses a default share image unless the topic has images, in which case the first
			// image is shared.
			if (topic.getImgs() != null && topic.getImgs().size() > 0) {
				imgPath = topic.getImgs().get(0).getImgContent();
			}

			ShareUtil.showShare(this, topic.getTitle(), imgPath,
					topic.getContent(), topic.getShareUrl(),
					1);

		} else if (topMenuList[menuID].equals("私信")) { // private msg

			// Messaging needs login and does nothing on the user's own topic.
			if (!SisterApplication.getInstance().isLogin) {
				goLoginBack();
			} else if (!SisterApplication.getInstance().currUser.getUser_id()
					.equals(topic.getCreatedUserID())) {
				Intent intent = new Intent();
				intent.setClass(TopicInfoActivity.this, ChatActivity.class);
				intent.putExtra("id", topic.getCreatedUserID());
				intent.putExtra("name", topic.getCreatedUserName());
				intent.putExtra("photo", topic.getCreatedUserPhoto());
				startActivity(intent);
			}
		} else if (topMenuList[menuID].equals("删除")) {

			// The cancel label is on the positive button and the confirm label on the negative
			// button, so deletion runs from the negative button's listener.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("确定要删除么")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									NetWorkCommon.TribeCommon.deleteTopic(
											topic.getTopicID(),
											TopicInfoActivity.this);

								}
							}).show();

		} else if (topMenuList[menuID].equals("举报")) { // report

			// Reports the topic with type 1 along with its author's id; the result arrives as
			// USERREPORT_USERRPOROUTDTO.
			NetWorkCommon.UserReportCommon.userRporOutDto(topic.getTopicID(),
					1, topic.getCreatedUserID(),
					TopicInfoActivity.this);
		}
	}

	public void initTitleView() {

		setTitleText(R.string.action_bar_title_topicinfo);
		setLeftDefault();
		// The menu is rebuilt on every tap so its items match the current login state, and taps
		// are ignored until the topic has loaded.
		setRightButton2("", R.drawable.left_button_comment,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (Util.isFastDoubleClick()) {
							return;
						}

						if (topic == null) {
							return;
						}

						setClickTopMenu();

						new AlertDialog.Builder(TopicInfoActivity.this)
								.setItems(topMenuList,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												clickLeftMenu(which);

											}
										}).show();
					}
				});
	}

	/**
	 * An empty ParentId posts a top-level comment, while a comment id posts a reply to it. The
	 * draft being sent is discarded and the input returns to comment mode before the request goes
	 * out. After a reply, the field gets the saved top-level draft back; after a top-level
	 * comment, it is cleared.
	 */
	public void doCommentHttp(String text) {
		linear_commentlist.setVisibility(View.GONE);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("ParentId", replyCommentID));
		paramList.add(new BasicNameValuePair("Content", text));
		paramList.add(new BasicNameValuePair("RelationID", topic.getTopicID()));
		paramList.add(new BasicNameValuePair("CommentType", "0"));

		e_comment.setHint(R.string.topic_edittext_comment_hint);
		b_public.setText(R.string.tribe_topic_button_comment);
		if (StringUtils.isEmpty(replyCommentID)) {
			commentTempText = "";
		} else {
			replyTempList.remove(replyCommentID);
		}
		replyCommentID = "";
		e_comment.setText(commentTempText);
		showKeyboardType = 1;

		HttpHelper.send(HttpParam.URL.DO_COMMENT, paramList, this,
				HttpParam.ID.DO_COMMENT, true);

		softKeyboard.closeSoftKeyboard();

	}

	/**
	 * Does nothing until a topic is loaded; otherwise it fills the header, swaps the comment list
	 * contents and builds the image row.
	 */
	public void setValue() {

		if (topic != null) {
			t_title.setText(topic.getTitle());
			t_time.setText(topic.getCreatedDate());
			t_info.setText(topic.getContent());
			textview_allcomment.setText("（"
					+ StringUtil.SisterCount(topic.getCommentCount()) + "）");
			t_username.setText(topic.getCreatedUserName());
			// Only creator type 1 shows a badge, chosen by sex; other types hide it.
			if (topic.getCreatedUserType() == 1) {
				if (topic.getSex() == 1) {
					img_IsBrother.setImageResource(R.drawable.news_men);
				} else {
					img_IsBrother.setImageResource(R.drawable.news_women);
				}
			} else {
				img_IsBrother.setVisibility(View.GONE);
			}

			// Picks the footer state from the comment count: above 20 shows the all-comments link
			// and enables the footer, 0 shows the empty-comments image, and 1 to 20 shows neither.
			// For example, 25 comments shows the link.
			if (topic.getCommentCount() > 20) {
				isBottomClickType = true;
				imageview_bottomcomment.setVisibility(View.GONE);
				tribe_topic_getallcomment.setVisibility(View.VISIBLE);
			} else {
				if (topic.getCommentCount() == 0) {
					imageview_bottomcomment.setVisibility(View.VISIBLE);
					tribe_topic_getallcomment.setVisibility(View.GONE);
				} else {
					imageview_bottomcomment.setVisibility(View.GONE);
					tribe_topic_getallcomment.setVisibility(View.GONE);
				}
			}
			t_like.setText(StringUtil.SisterCount(topic.getCareCount()));
			// The adapter holds this same list, so it is cleared and refilled in place and then
			// notified.
			commentList.clear();
			commentList.addAll(topic.getLisComment());

			// For a topic already cared for, the filled icon is shown and the click now only shows
			// a toast.
			if (topic.getIsCare() == 1) {
				img_care.setImageResource(R.drawable.care_down);
				linear_like.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ToastUtil.showShotToast("您已关心过啦！");
					}
				});
			}

			adapter.notifyDataSetChanged();

			final List<ImgsBean> imgs = topic.getImgs();
			ImageHelper.getInstance_2().displayImage(
					topic.getCreatedUserPhoto(), img_user,
					R.drawable.icon_user_default_head,
					R.drawable.icon_user_default_head, this);

			if (imgs != null) {
				linear_bottom.removeAllViews();
				// At most three thumbnails are shown. Each is a square a third of the width left
				// after six margins: with a 1080 px screen and 30 px margins, (1080 - 180) / 3 =
				// 300 px.
				for (int i = 0; i < 3 && i < imgs.size(); i++) {
					ImgsBean img = imgs.get(i);
					ImageView imgView = new ImageView(this);
					imgView.setScaleType(ScaleType.CENTER_CROP);

					int width = (screenWidth - marginSize * 6) / 3;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							width, width);

					params.setMargins(0, 0, marginSize, marginSize);
					imgView.setLayoutParams(params);

					// Final copy of the index for the click listener, which opens the viewer at
					// this image within the full list.
					final int ii = i;
					imgView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(TopicInfoActivity.this,
									ShowImgActivity.class);
							intent.putExtra("imgs", (Serializable) imgs);
							intent.putExtra("index", ii);
							TopicInfoActivity.this.startActivity(intent);
						}
					});

					ImageHelper.getInstance_2().displayImage(
							img.getImgContent(), imgView,
							R.drawable.sister_defualt_photo,
							R.drawable.sister_defualt_photo, this);
					linear_bottom.addView(imgView);
				}

			}
			// The main layout is shown only once topic data has been filled in.
			relative_main.setVisibility(View.VISIBLE);

			// 跳转去评论
			if (posttype.length() != 0) {
				// When opened with a posttype, the list jumps to its last position.
				list_comment.setSelection(adapter.getCount() - 1);
			}

		}
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {

		case HttpParam.ID.DO_COMMENT:

			// The pending-comment flag is cleared for every response, so the user can send again
			// after a success or an error.
			isCommonPublic = false;
			if (code == HttpParam.RESPON_SUCCESS) {

				// The header count is bumped at once, and then the topic is refetched to bring in
				// the new comment.
				topic.setCommentCount(topic.getCommentCount() + 1);
				textview_allcomment.setText("（"
						+ StringUtil.SisterCount(topic.getCommentCount()) + "）");

				NetWorkCommon.GirlFriendCommon.getTopicHttp(false, this.id,
						this);

				ToastUtil.showShotToast(message);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		case HttpParam.ID.DO_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("关心成功");
				img_care.setImageResource(R.drawable.care_down);
				linear_like.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showShotToast("您已关心过啦！");
					}
				});
				// The care count is increased locally rather than refetched.
				int careCount = topic.getCareCount() + 1;
				topic.setCareCount(careCount);
				t_like.setText(StringUtil.SisterCount(careCount));
			} else if (code == HttpParam.RESPON_BAD_ID) {
				isLike = false;
				goLogin();
			} else {
				isLike = false;
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GET_TOPIC_INFO:
			if (code == HttpParam.RESPON_SUCCESS) {
				// The loaded topic replaces the current one even when it is marked deleted; in
				// that case only a toast appears and the screen is not refilled.
				topic = JsonUtil.json2Entity(data, TopicBean.class);
				if (topic.getIsDeleted() == 1) {
					ToastUtil.showShotToast("该内容已被屏蔽");
				} else {
					setValue();
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		case HttpParam.ID.TRIBE_DELETETOPIC:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showLongToast("删除成功");
				// The topic no longer exists, so the screen closes after a successful delete.
				finish();
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(this, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.USERREPORT_USERRPOROUTDTO:

			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("感谢您的举报，我们会尽快处理。");
			} else {
				ToastUtil.showShotToast(message);
			}

			break;
		}
	}
}
