/*
 * Public field holder for a tribe post row, so the adapter and TribeInfoActivity can share the
 * cached views, including the date group header.
 */
package com.app.sister.adapter.tribe;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 部落贴子行的ViewHolder，TribeInfoActivity滚动时读取linear_topicday
 */
public class TribeTopicInfoViewHolder {
	public ImageView imageview_photo;// 头像
	public TextView textview_nickname;// 昵称
	public TextView textview_topicinfotitle;// 标题
	public TextView textview_content;// 内容
	public TextView textview_topiccommentcount;// 评论数
	public ImageView imageview_brother;// 师兄性别标志
	public LinearLayout linear_topicday;// 分组（日期）栏
	public TextView textview_topicday;// 分组（日期）信息
}
