/*
 * Binds topic comments to list rows and turns a tap on a row into an action menu. getView fills a
 * recycled row from a CommentBean, showing the quoted parent floor, the poster mark and a gender
 * icon, then starts an async avatar load with the options built once in initImageHelper. A tap
 * builds the menu labels with setClickMenuItem from the current login state and the comment's
 * author, and clickLeftMenu acts on the chosen label to reply, open a chat, or confirm and delete.
 * Labels are compared as strings, so both methods must use identical text.
 */
package com.app.sister.adapter.guimi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicInfoCommentAdapter extends BaseAdapter {

	private TopicInfoCommentActivity activity;
	private List<CommentBean> commentList;// 数据
	private LayoutInflater inflater = null;
	/**
	 * Labels of the menu from the last tap; rebuilt on each tap and indexed by the dialog's which
	 * argument in clickLeftMenu.
	 */
	private String[] clickMenuItem;
	/**
	 * Comment waiting for delete confirmation; the confirm callback reads this field rather than
	 * its own argument.
	 */
	private CommentBean commonTempComment = null;
	private ImageHelper imageHelper;
	private DisplayImageOptions option;

	public TopicInfoCommentAdapter(List<CommentBean> _list, TopicInfoCommentActivity _activity) {
		commentList = _list;
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = _activity;
		initImageHelper();
	}

	/**
	 * Avatar options: the default head image stands in for empty or failed URIs, and disk and
	 * memory caching follow the application flags as read at construction.
	 */
	public void initImageHelper() {
		imageHelper = ImageHelper.getInstance_2();
		DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder();
		displayOptionBuilder.showImageForEmptyUri(R.drawable.icon_user_default_head);
		displayOptionBuilder.showImageOnFail(R.drawable.icon_user_default_head);
		displayOptionBuilder.cacheOnDisk(SisterApplication.getInstance().isCache);
		displayOptionBuilder.cacheInMemory(SisterApplication.getInstance().isCacheRAM);
		option = displayOptionBuilder.build();
	}

	/**
	 * 设置评论列表
	 * 
	 * @param list
	 */
	public void setList(List<CommentBean> list) {
		commentList = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		return commentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_comment, null);
			holder.t_info = (TextView) convertView.findViewById(R.id.t_info);
			holder.t_time = (TextView) convertView.findViewById(R.id.t_time);
			holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			holder.img = (CircleImageView) convertView.findViewById(R.id.img);
			holder.i_isbrother = (ImageView) convertView.findViewById(R.id.img_IsBrother);
			holder.linear_parentcomment = (LinearLayout) convertView.findViewById(R.id.linear_parentcomment);
			holder.textview_parentcomment = (TextView) convertView.findViewById(R.id.textview_parentcomment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the avatar left on a recycled row so the previous user's picture does not show
		// while the new one loads.
		holder.img.setImageBitmap(null);
		final CommentBean comment = commentList.get(position);

		// 回复
		if (comment.getParentFloor() == -1) {
			holder.linear_parentcomment.setVisibility(View.GONE);
		} else {
			// 是回复，但是回复的内容被删除了
			if (comment.getIsDeleted() == 0) {
				holder.linear_parentcomment.setVisibility(View.VISIBLE);
				holder.textview_parentcomment.setText(comment.getParentFloor() + "楼：" + comment.getParentContent());
			} else {
				holder.linear_parentcomment.setVisibility(View.GONE);
			}

		}

		holder.t_info.setText(comment.getContent());
		// Shows floor then date; floor 12 gives "12楼 · " followed by the created date.
		holder.t_time.setText(comment.getFloor() + "楼 · " + comment.getCreatedDate());

		Resources resource = this.activity.getBaseContext().getResources();
		ColorStateList csl;

		// 是楼主
		if (comment.getIsPoster()) {
			csl = resource.getColorStateList(R.color.font_color_info);
			holder.t_name.setText(comment.getCreatedUserName() + " · " + "楼主");
		} else {
			csl = resource.getColorStateList(R.color.news_font_color_high);
			holder.t_name.setText(comment.getCreatedUserName());
		}
		holder.t_name.setTextColor(csl);

		// The icon shows only for flagged users; sex 1 picks the male image, any other value the
		// female image.
		if (comment.getIsBrother()) {
			holder.i_isbrother.setVisibility(View.VISIBLE);

			if (comment.getSex() == 1) {
				holder.i_isbrother.setImageResource(R.drawable.news_men);
			} else {
				holder.i_isbrother.setImageResource(R.drawable.news_women);
			}

		} else {
			holder.i_isbrother.setVisibility(View.GONE);
		}

		// The listener is reattached on each bind so it captures this row's comment. Taps on
		// deleted comments and fast repeats are ignored, and the menu is rebuilt per tap because
		// login state may have changed since binding.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment.getIsDeleted() != 1) {
					if (!Util.isFastDoubleClick()) {
						setClickMenuItem(comment);
						new AlertDialog.Builder(activity).setItems(clickMenuItem, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								clickLeftMenu(which, comment);
							}
						}).show();
					}
				}
			}
		});

		imageHelper.displayImage(comment.getCreatedUserPhoto(), holder.img, option);

		return convertView;
	}

	/**
	 * Acts on the label text at the tapped index. Reply needs only the login flag; private message
	 * also needs a current user and does nothing when the author is that user.
	 */
	private void clickLeftMenu(int item, CommentBean comment) {

		if (clickMenuItem[item].equals("回复")) {

			if (!SisterApplication.getInstance().isLogin) {
				activity.goLoginBack();
			} else {
				activity.showEditComment(comment);
			}

		} else if (clickMenuItem[item].equals("私信")) {
			if (SisterApplication.getInstance().currUser == null || !SisterApplication.getInstance().isLogin) {
				// 需要跳转到登录
				activity.goLoginBack();
			} else {
				// 自己和自己不允许发消息
				if (!SisterApplication.getInstance().currUser.getUser_id().equals(comment.getCreatedUserID())) {
					Intent chatIntent = new Intent();
					chatIntent.setClass(activity, ChatActivity.class);
					chatIntent.putExtra("id", comment.getCreatedUserID());
					chatIntent.putExtra("name", comment.getCreatedUserName());
					chatIntent.putExtra("photo", comment.getCreatedUserPhoto());
					activity.startActivity(chatIntent);
				}
			}

		} else if (clickMenuItem[item].equals("删除")) {
			commonTempComment = comment;
			// The delete action is attached to the negative button, labelled 确定; the positive
			// button, labelled 取消, has no listener and only closes the dialog.
			new AlertDialog.Builder(activity).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("确定要删除么").setPositiveButton("取消", null)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After sending the delete request the comment is marked deleted
							// locally and its text replaced without waiting for a result, so the
							// refreshed row hides its quote and ignores further taps.
							NetWorkCommon.TribeCommon.deleteTopicComment(commonTempComment.getCommentId(), activity);
							commonTempComment.setIsDeleted(1);
							commonTempComment.setContent("囧~该内容用户已删除");
							notifyDataSetChanged();

						}
					}).show();

		}

	}

	/**
	 * Not logged in gives reply and private message, and both then lead to login; a logged-in
	 * author sees only delete on their own comment; anyone else gets reply and private message.
	 */
	private void setClickMenuItem(CommentBean comment) {

		if (!SisterApplication.getInstance().isLogin) {
			clickMenuItem = new String[2];
			clickMenuItem[0] = "回复";
			clickMenuItem[1] = "私信";
		} else {
			if (comment.getCreatedUserID().equals(SisterApplication.getInstance().currUser.getUser_id())) {
				clickMenuItem = new String[1];
				clickMenuItem[0] = "删除";

			} else {

				clickMenuItem = new String[2];
				clickMenuItem[0] = "回复";
				clickMenuItem[1] = "私信";

			}
		}

	}

	private static class ViewHolder {
		public TextView t_info;
		public TextView t_time;
		public TextView t_name;
		public CircleImageView img;
		public ImageView i_isbrother;

		public LinearLayout linear_parentcomment;
		public TextView textview_parentcomment;
	}
}
