/*
 * Lists comments the user has posted, each with its text, its time and a title line naming what it
 * answered. The title comes from a format string chosen by comment type and filled with the
 * related title. A deleted suffix is appended when the target is marked deleted.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonPersonComment;

import java.util.List;

/** 我回应的评论列表的adapter */
public class MyTopicResponseAdapter extends BaseAdapter {
	private List<JsonPersonComment> list;
	private LayoutInflater inflater;
	/**
	 * Kept for resolving the string resources used in getView.
	 */
	private Context context;

	public MyTopicResponseAdapter(Context context, List<JsonPersonComment> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_user_response_item, null);
			holder.textview_content = (TextView) convertView.findViewById(R.id.textview_response_content);
			holder.textview_title = (TextView) convertView.findViewById(R.id.textview_response_title);
			holder.textview_time = (TextView) convertView.findViewById(R.id.textview_response_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JsonPersonComment comment = list.get(position);
		holder.textview_content.setText(comment.getContent());
		// 回应的是话题还是健康学院
		String title = context.getString("1".equals(comment.getCommentType()) ? R.string.adapter_response_knowledge
				: R.string.adapter_response_topic, comment.getRelationTitle());
		// Appended after formatting, so the deleted marker always ends the title line.
		if ("1".equals(comment.getIsDeleted())) {
			title += context.getString(R.string.adapter_response_deleted);
		}
		holder.textview_title.setText(title);
		holder.textview_time.setText(comment.getCreatedDate());
		return convertView;
	}

	static class ViewHolder {
		TextView textview_content;// 我的评论
		TextView textview_title;// 话题或知识的标题
		TextView textview_time;// 评论时间
	}
}
