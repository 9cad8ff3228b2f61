/*
 * Binds a list of system messages to a list view, one row per message showing its creation time
 * and content. The adapter reads the caller's list directly and keeps no copy, so changes to that
 * list show up once the view is refreshed.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.SystemMessageModel;

import java.util.List;

/** 系统消息列表的adapter */
public class SystemMessageAdapter extends BaseAdapter {
	private List<SystemMessageModel> list;
	private LayoutInflater inflater;

	public SystemMessageAdapter(Context context, List<SystemMessageModel> list) {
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
		// The row position doubles as the item ID, so an ID follows the position rather than the
		// message when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as tag, so inflation and the two
		// findViewById lookups happen only once per created row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_user_systemmessage_item, null);
			holder.textview_time = (TextView) convertView.findViewById(R.id.textview_sysmsg_time);
			holder.textview_content = (TextView) convertView.findViewById(R.id.textview_sysmsg_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemMessageModel message = list.get(position);
		holder.textview_time.setText(message.getCreatedDate());
		holder.textview_content.setText(message.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView textview_time;// 发送时间
		TextView textview_content;// 消息内容
	}
}
