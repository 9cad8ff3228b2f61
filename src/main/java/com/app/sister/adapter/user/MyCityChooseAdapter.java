/*
 * Binds region-tree entries to city rows, each showing a name and a drill-down arrow that appears
 * only for level-"1" regions.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonRegionTree;

import java.util.List;

/** 选择城市列表的adapter */
public class MyCityChooseAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference; it must not be null because getCount reads its size.
	 */
	private List<JsonRegionTree> list;
	private LayoutInflater inflater;

	public MyCityChooseAdapter(Context context, List<JsonRegionTree> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_user_city_item, null);
			holder.textview_cityname = (TextView) convertView.findViewById(R.id.textview_cityname);
			holder.textview_cityarrow = (TextView) convertView.findViewById(R.id.textview_cityarrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JsonRegionTree region = list.get(position);
		holder.textview_cityname.setText(region.getRegionName());
		// 省一级还有下级，显示箭头；市一级直接返回
		if ("1".equals(region.getRegionLevel())) {
			holder.textview_cityarrow.setVisibility(View.VISIBLE);
		} else {
			// Set in both branches because a recycled row keeps the previous row's visibility.
			holder.textview_cityarrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView textview_cityname;
		TextView textview_cityarrow;
	}
}
