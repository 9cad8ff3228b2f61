/*
 * Shows a list of user comments as rows with the text, time, author name, avatar and an optional
 * gender badge, and gives each row a tap menu. When a row is tapped, setClickMenuItem first
 * rebuilds the clickMenuItem labels from the login state and who wrote the comment. The chosen
 * index is then passed to clickLeftMenu, which acts on the label string: open a chat, go to login,
 * confirm and delete, or report. A deletion rewrites the comment in the list and redraws it, so
 * that row stops offering a menu.
 */
package com.app.sister.adapter.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.library.JsonUserComment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 我的评论的adapter
 *
 */
public class MyCommentAdapter extends BaseAdapter {

    private List<JsonUserComment> commentList;
    private KnowledgeDetailActivity activity;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    private ImageHelper imageHelper;
    private DisplayImageOptions option;
    /**
     * Labels of the menu most recently built by setClickMenuItem. clickLeftMenu matches on these
     * exact strings rather than on positions, so the order can change, but each label must stay
     * identical in both methods.
     */
    private String[] clickMenuItem;
    /**
     * Set by clickLeftMenu just before the delete confirmation opens, and read by that dialog's
     * callback. A later delete choice overwrites it.
     */
    private JsonUserComment commonTempComment; //帖子评论- 临时帖子变量

    public MyCommentAdapter(List<JsonUserComment> commentList, KnowledgeDetailActivity activity) {
        this.commentList = commentList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        initImageHelper();
    }
    /**
     * Avatar options show the default head image when the URI is empty or loading fails. The cache
     * flags are read from the application once, at construction, so later changes to them do not
     * reach this adapter.
     */
    public void initImageHelper() {
        imageHelper = ImageHelper.getInstance_2();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.icon_user_default_head);
        builder.showImageOnFail(R.drawable.icon_user_default_head);
        builder.cacheOnDisk(SisterApplication.getInstance().isCache);
        builder.cacheInMemory(SisterApplication.getInstance().isCacheRAM);
        option = builder.build();
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is given. The holder is kept as the view's
        // tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_knowledge_topic_news_item_comment, null);
            holder.t_info= (TextView) convertView.findViewById(R.id.t_info);
            holder.t_time= (TextView) convertView.findViewById(R.id.t_time);
            holder.t_name= (TextView) convertView.findViewById(R.id.t_name);
            holder.t_img = (CircleImageView) convertView.findViewById(R.id.img);
            holder.img_IsBrother = (ImageView) convertView.findViewById(R.id.img_IsBrother);
            holder.view_topiclinebotom=convertView.findViewById(R.id.view_topiclinebotom);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Every field below is set on each bind, because a recycled row still carries the previous
        // comment's values.
        final JsonUserComment comment=commentList.get(position);
        holder.t_info.setText(comment.getContent());
        holder.t_time.setText(comment.getCreatedDate());
        holder.t_name.setText(comment.getCreatedUserName());
        // Both branches set visibility, so a recycled row cannot keep a stale badge. Sex 1 shows
        // the men icon and any other value shows the women icon.
        if(comment.getIsBrother()==true) {
            holder.img_IsBrother.setVisibility(View.VISIBLE);
            if(comment.getSex()==1){
                holder.img_IsBrother.setImageResource(R.drawable.news_men);
            }else {
                holder.img_IsBrother.setImageResource(R.drawable.news_women);
            }
        }else {
            holder.img_IsBrother.setVisibility(View.GONE);

        }
        // Only the last row hides its bottom line. For example, with 5 comments, position 4 hides
        // it and positions 0 to 3 show it.
        if((commentList.size() - 1)==position){
            holder.view_topiclinebotom.setVisibility(View.GONE);
        }else {
            holder.view_topiclinebotom.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on each bind and captures this position's comment,
        // so a recycled row acts on the comment it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments marked deleted (isDeleted 1) open no menu. A fast repeated tap is also
                // ignored, so only one dialog opens.
                if (comment.getIsDeleted() != 1) {
                    if (!Util.isFastDoubleClick()) {
                        // This must run before the builder below, because setItems reads
                        // clickMenuItem and clickLeftMenu later indexes into the same array.
                        setClickMenuItem(comment);
                        new AlertDialog.Builder(activity).setItems(
                                clickMenuItem,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        clickLeftMenu(which,comment);
                                    }
                                }).show();
                    }
                }
            }
        });
        imageHelper.displayImage(comment.getCreatedUserPhoto(), holder.t_img, option);
        return convertView;
    }

    /**
     * 处理点击的菜单项
     */
    private void clickLeftMenu(int menuID,final JsonUserComment comment) {
        // menuID is the position tapped in the array that setClickMenuItem just built. Chat needs
        // both a current user and the login flag. Picking your own comment does nothing, and a
        // logged-out user is sent to LoginActivity.
        if (clickMenuItem[menuID].equals("私信")) {
            if (SisterApplication.getInstance().currUser != null && SisterApplication.getInstance().isLogin) {
                if (!SisterApplication.getInstance().currUser.getUser_id().equals(comment.getCreatedUserID())) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ChatActivity.class);
                    intent.putExtra("id", comment.getCreatedUserID());
                    intent.putExtra("name", comment.getCreatedUserName());
                    intent.putExtra("photo", comment.getCreatedUserPhoto());
                    activity.startActivity(intent);
                }
            } else {
                ActivityUtil.startActivity(activity, LoginActivity.class);
            }
        } else if (clickMenuItem[menuID].equals("删除")) {
            commonTempComment = comment;
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("确定要删除么")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The delete request is sent and the local comment is changed
                                    // at once, without waiting for a result. The placeholder text
                                    // and isDeleted 1 make the redrawn row show the removed notice
                                    // and block its menu.
                                    NetWorkCommon.TribeCommon
                                            .deleteTopicComment(
                                                    commonTempComment.getCommentId(),
                                                    activity);
                                    commonTempComment.setContent("囧~该内容用户已删除");
                                    commonTempComment.setIsDeleted(1);
                                    notifyDataSetChanged();
                                }
                            }).show();
        } else if (clickMenuItem[menuID].equals("举报")) {
            // Reports the comment by its ID, with a fixed type argument of 3 and the author's user
            // ID.
            NetWorkCommon.UserReportCommon.userRporOutDto(comment.getCommentId(), 3, comment.getCreatedUserID(), activity);
        }
    }

    /**
     * 设置点击的菜单项
     */
    private void setClickMenuItem(final JsonUserComment comment) {
        // Logged-out users get chat and report, and choosing chat then leads to login. Logged-in
        // users get only delete on their own comment, and chat and report on anyone else's. This
        // branch assumes currUser is set whenever isLogin is true.
        if (!SisterApplication.getInstance().isLogin) {
            clickMenuItem = new String[2];
            clickMenuItem[0] = "私信";
            clickMenuItem[1] = "举报";
        } else {
            if (comment.getCreatedUserID()
                    .equals(SisterApplication.getInstance().currUser
                            .getUser_id())) {
                clickMenuItem = new String[1];
                clickMenuItem[0] = "删除";
            } else {
                clickMenuItem = new String[2];
                clickMenuItem[0] = "私信";
                clickMenuItem[1] = "举报";
            }
        }
    }

    /**
     * Caches the row's child views so each bind only sets values.
     */
    private static class ViewHolder {
        public TextView t_info;
        public TextView t_time;
        public TextView t_name;
        public CircleImageView t_img;
        public ImageView img_IsBrother;
        public View view_topiclinebotom;    //话题最新消息 底部线
    }
}
