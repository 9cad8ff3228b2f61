/*
 * Binds a list of tribe types to list rows, each showing the type name and, for the selected
 * entry, an underline image and a highlight text color. The hosting activity supplies both the
 * inflater and the color resources. getView reads each bean's select flag on every bind, so
 * changing the flag and refreshing the list is what moves the highlight.
 */
package com.app.sister.adapter.tribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.guimi.TribeTypeBean;

import java.util.List;

/** 部落所有类型适配器 */
public class TribeTypeAdapter extends BaseAdapter {
	private List<TribeTypeBean> tribeTypeList;
	private LayoutInflater inflater = null;
	private TribeSearchTribeType activity;

	public TribeTypeAdapter(List<TribeTypeBean> tribeTypeList, TribeSearchTribeType activity) {
		this.tribeTypeList = tribeTypeList;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	/**
	 * Only swaps the reference; the list keeps showing the old rows until notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setList(List<TribeTypeBean> tribeTypeList) {
		this.tribeTypeList = tribeTypeList;
	}

	@Override
	public int getCount() {
		return tribeTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return tribeTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused: a recycled view carries its ViewHolder in its tag, so findViewById runs
		// only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_tribe_searchtribetype, null);
			holder.imageview_select_line = (ImageView) convertView.findViewById(R.id.imageview_select_line);
			holder.textview_tribetypename = (TextView) convertView.findViewById(R.id.textview_tribetypename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TribeTypeBean tempTribeType = tribeTypeList.get(position);


		holder.textview_tribetypename.setText(tempTribeType.getName());
		// Only the value 1 counts as selected. Both branches set visibility and color because a
		// recycled row may still show the previous item's state.
		if (tempTribeType.getIsSelect() == 1) {// Selected

			holder.imageview_select_line.setVisibility(View.VISIBLE);
			holder.textview_tribetypename.setTextColor(activity.getResources().getColorStateList(R.color.font_color_info));

		} else {
			holder.imageview_select_line.setVisibility(View.GONE);
			holder.textview_tribetypename.setTextColor(activity.getResources().getColorStateList(R.color.font_color));

		}


		return convertView;
	}

	private static class ViewHolder {
		/** Selected color underline 选中颜色的下划线 */
		ImageView imageview_select_line;
		/** tribe type name */
		TextView textview_tribetypename;
	}

}
