/*
 * Binds a list of topic comments to rows and drives the per-comment action menu. getView fills
 * each row: quoted parent text, floor and time, a poster badge, a gender icon and the avatar. It
 * also attaches a click listener that first rebuilds the shared clickMenuItem array with
 * setClickMenuItem, then shows it in a dialog. The tapped label goes to clickLeftMenu, which acts
 * by the label's text, not its index. Those actions are replying, messaging, reporting, or
 * deleting with local marking of the comment as deleted.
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
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private List<CommentBean> commentList;

	private TopicInfoActivity activity;

    /**
     * Menu labels for the comment tapped last, rebuilt on every tap before its dialog opens;
     * clickLeftMenu indexes this same array, so it always matches the dialog on screen.
     */
    private String[] clickMenuItem;

    /**
     * Holds the comment chosen for deletion while the confirm dialog is open; the dialog's confirm
     * handler reads this field rather than a captured parameter.
     */
    private CommentBean commonTempComment = null;//临时评论，删除评论的时候会用到

	//用ImageHelper类显示图片
	private ImageHelper imageHelper;
	/**
	 * Avatar display options built once in initImageHelper and shared by every row.
	 */
	private DisplayImageOptions option;

	public CommentAdapter(List<CommentBean> commentList,
			TopicInfoActivity activity) {
		this.commentList = commentList;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		initImageHelper();
	}

    /**
     * Both missing and failed avatar URLs fall back to the default head drawable; disk and memory
     * caching follow the application-wide flags read at construction time.
     */
    public void initImageHelper(){
        imageHelper = ImageHelper.getInstance_2();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.icon_user_default_head);
        builder.showImageOnFail(R.drawable.icon_user_default_head);
        builder.cacheOnDisk(SisterApplication.getInstance().isCache);
        builder.cacheInMemory(SisterApplication.getInstance().isCacheRAM);
        option = builder.build();
    }

	public int getCount() {
		return commentList.size();
	}

	/**
	 * Returns the position itself, not the CommentBean; callers wanting the comment must index
	 * commentList directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycles convertView through a ViewHolder tag, so every view state set here must be set on
	 * each branch to avoid leaking state from a previously bound row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			newView = inflater.inflate(R.layout.adapter_comment, null);
			holder.t_info = (TextView) newView.findViewById(R.id.t_info);
			holder.t_time = (TextView) newView.findViewById(R.id.t_time);
			holder.t_name = (TextView) newView.findViewById(R.id.t_name);
			holder.img = (CircleImageView) newView.findViewById(R.id.img);
			holder.i_isbrother = (ImageView) newView
					.findViewById(R.id.img_IsBrother);
			holder.linear_parentcomment=(LinearLayout)newView.findViewById(R.id.linear_parentcomment);
			holder.textview_parentcomment=(TextView)newView.findViewById(R.id.textview_parentcomment);
			newView.setTag(holder);
		}
		else {
			holder = (ViewHolder) newView.getTag();
		}
        // Clears the recycled avatar so the previous row's image is not shown while the new one
        // loads.
        holder.img.setImageBitmap(null);
		final CommentBean comment = commentList.get(position);
        // A parent floor of -1 means the comment replies to nobody, so the quote box is hidden;
        // otherwise, for floor 3 and content "hi", the box reads "3楼：hi".
        if (comment.getParentFloor() == -1) {
            holder.linear_parentcomment.setVisibility(View.GONE);
        }
        else {
            // The quote is shown only while this comment's own isDeleted is 0, so a comment
            // deleted in place also loses its quote on the next redraw.
            if (comment.getIsDeleted() == 0)
            {
                holder.linear_parentcomment.setVisibility(View.VISIBLE);
                holder.textview_parentcomment.setText(String.valueOf(comment
                        .getParentFloor()) + "楼：" + comment.getParentContent());
            }
            else
            {
                holder.linear_parentcomment.setVisibility(View.GONE);
            }
        }

		holder.t_info.setText(comment.getContent());
		// For floor 5 and date "d", this yields "5楼 · d".
		holder.t_time.setText(String.valueOf(comment.getFloor()) + "楼 · "
				+ comment.getCreatedDate());
		Resources resource = activity.getBaseContext()
				.getResources();
		ColorStateList csl;
		// The original poster's name gets the "楼主" suffix and a different colour; both branches
		// set the colour, which keeps recycled rows correct.
		if (comment.getIsPoster()) {
			csl = resource
					.getColorStateList(R.color.font_color_info);
			holder.t_name.setText(comment.getCreatedUserName() + " · 楼主");
		}
		else {
			csl = resource
					.getColorStateList(R.color.news_font_color_high);
			holder.t_name.setText(comment.getCreatedUserName());
		}
		holder.t_name.setTextColor(csl);
		if (comment.getIsBrother()) {
			holder.i_isbrother.setVisibility(View.VISIBLE);
			// Sex 1 selects the men icon; any other value selects the women icon.
			if (comment.getSex() == 1) {
				holder.i_isbrother.setImageResource(R.drawable.news_men);
			}
			else {
				holder.i_isbrother.setImageResource(R.drawable.news_women);
			}
		}
		else {
			holder.i_isbrother.setVisibility(View.GONE);
		}
		newView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Deleted comments (isDeleted 1) open no menu, and taps for which
                // Util.isFastDoubleClick returns true are ignored.
                if(comment.getIsDeleted()!=1 && !Util.isFastDoubleClick())
                {
                    setClickMenuItem(comment);
                    new AlertDialog.Builder(activity).setItems(
                            clickMenuItem, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    clickLeftMenu(which,comment);
                                }
                            }).show();
                }
			}
		});
        // Loads asynchronously into holder.img, using option for the empty and failed cases.
        imageHelper.displayImage(comment.getCreatedUserPhoto(), holder.img, option);

		return newView;
	}

    /**
     * Dispatches on the label text at menuID, so the strings here must stay identical to those
     * written in setClickMenuItem. Reply and message both send a logged-out user to login first.
     */
    private void clickLeftMenu(int menuID , final CommentBean comment)
    {
        if(clickMenuItem[menuID].equals("回复")){
            if(!SisterApplication.getInstance().isLogin) {
                //未登录跳转到登录页面
                activity.goLoginBack();
            }
            else{
                activity.showEditComment(comment);
            }
        }
        else if(clickMenuItem[menuID].equals("私信")){
            if(SisterApplication.getInstance().currUser==null || !SisterApplication.getInstance().isLogin) {
                //未登录跳转到登录页面
                activity.goLoginBack();
            }
            else{
                // Messaging yourself does nothing; otherwise ChatActivity opens with the author's
                // id, name and photo as extras.
                if(!SisterApplication.getInstance().currUser.getUser_id().equals(comment.getCreatedUserID())){
                    Intent intent=new Intent();
                    intent.setClass(activity, ChatActivity.class);
                    intent.putExtra("id",comment.getCreatedUserID());
                    intent.putExtra("name", comment.getCreatedUserName());
                    intent.putExtra("photo", comment.getCreatedUserPhoto());
                    activity.startActivity(intent);
                }
            }
        }
        else if(clickMenuItem[menuID].equals("删除")){
            commonTempComment = comment;
            // The button labelled "取消" is the positive button with no listener and only dismisses;
            // the negative "确定" button performs the delete.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("确定要删除么").setPositiveButton("取消",
                            null);
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            NetWorkCommon.TribeCommon
                                    .deleteTopicComment(commonTempComment
                                            .getCommentId(), activity);
                            // After the network delete call, the comment is marked deleted and its
                            // content replaced locally, and notifyDataSetChanged redraws the list.
                            // That makes the row stop opening menus without waiting for a reload.
                            commonTempComment.setIsDeleted(1);
                            commonTempComment.setContent("囧~该内容用户已删除");
                            notifyDataSetChanged();
                        }
                    }).show();
        }
        else if (clickMenuItem[menuID].equals("举报")) {
            // Reports the comment by its id and author id; the constant 2 is passed through
            // unchanged.
            NetWorkCommon.UserReportCommon.userRporOutDto(comment.getCommentId()
                    ,2,comment.getCreatedUserID()
                    ,activity);
        }

    }

    /**
     * Logged-out users and users viewing someone else's comment get reply, message and report. A
     * logged-in author viewing their own comment gets only delete.
     */
    private void setClickMenuItem(CommentBean comment) {
        if (!SisterApplication.getInstance().isLogin)
        {
            clickMenuItem = new String[3];
            clickMenuItem[0] = "回复";
            clickMenuItem[1] = "私信";
            clickMenuItem[2] = "举报";
        }
        else
        {
            // This branch dereferences currUser, so it relies on currUser being set whenever
            // isLogin is true.
            if (comment.getCreatedUserID().equals(SisterApplication.getInstance().currUser.getUser_id()))
            {
                clickMenuItem = new String[1];
                clickMenuItem[0] = "删除";
            }
            else
            {
                clickMenuItem = new String[3];
                clickMenuItem[0] = "回复";
                clickMenuItem[1] = "私信";
                clickMenuItem[2] = "举报";

            }
        }
    }

	private static class ViewHolder {
		public TextView t_name,t_info, t_time;
		public ImageView i_isbrother;
		public CircleImageView img;
		public LinearLayout linear_parentcomment;
		public TextView textview_parentcomment;
	}

}
