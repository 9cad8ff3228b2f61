/*
 * Lists topics the user started, showing the title, creation time and the care and comment counts.
 * Both counts pass through StringUtils.getNumStr before display, and rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.guimi.TopicBean;
import com.app.sister.util.StringUtils;

import java.util.List;

/** 用户发起的话题列表的adapter */
public class MyTopicSponsorAdapter extends BaseAdapter {
	/**
	 * 直接持有调用者的列表
	 */
	private List<TopicBean> list;
	private LayoutInflater inflater;

	public MyTopicSponsorAdapter(Context context, List<TopicBean> list) {
		this.inflater = LayoutInflater.from(context);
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mytopic_list_item, null);
			holder = new ViewHolder();
			holder.textView_title = (TextView) convertView.findViewById(R.id.textView_topic_title);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_topic_time);
			// The care count is shown in the view with id textView_topic_at.
			holder.textView_carecount = (TextView) convertView.findViewById(R.id.textView_topic_at);
			holder.textView_commentcount = (TextView) convertView.findViewById(R.id.textView_topic_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row carries nothing over from its
		// earlier position.
		TopicBean topic = list.get(position);
		// 话题标题
		holder.textView_title.setText(topic.getTitle());
		// 发起时间
		holder.textView_time.setText(topic.getCreatedDate());
		// 关注数
		holder.textView_carecount.setText(StringUtils.getNumStr(topic.getCareCount()));
		// 评论数
		holder.textView_commentcount.setText(StringUtils.getNumStr(topic.getCommentCount()));
		return convertView;
	}

	static class ViewHolder {
		TextView textView_title;
		TextView textView_time;// 发起时间
		TextView textView_carecount;// 关注数
		TextView textView_commentcount;// 评论数量
	}

}
