/*
 * Feeds a list of disease-strategy categories into an Android list view for
 * DiseaseStrategyActivity, one row per category showing its name and a select-line image. getView
 * inflates a row layout once and keeps its two child views in a ViewHolder stored as the view's
 * tag, so recycled rows skip findViewById. The selected look comes from each bean's isSelected
 * flag, so selecting a different category means changing the beans and then refreshing the
 * adapter.
 */
package com.app.sister.adapter.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.auto.DiseaseStrategyActivity;
import com.app.sister.bean.auto.DiseaseStrategyCategoryBean;

import java.util.List;

public class DiseaseStrategyTypeAdapter extends BaseAdapter {
	private List<DiseaseStrategyCategoryBean> typeList = null;
	private LayoutInflater inflater = null;
	private DiseaseStrategyActivity activity;

	public DiseaseStrategyTypeAdapter(List<DiseaseStrategyCategoryBean> typeList,
			DiseaseStrategyActivity activity) {
		this.typeList = typeList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	/**
	 * Only swaps the list reference; nothing is redrawn until notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setList(List<DiseaseStrategyCategoryBean> typeList) {
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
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
			convertView = inflater.inflate(R.layout.adapter_tribe_searchtribetype, null);
		
			holder.imageview_select_line = (ImageView) convertView
					.findViewById(R.id.imageview_select_line);
			holder.textview_tribetypename = (TextView) convertView
					.findViewById(R.id.textview_tribetypename);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DiseaseStrategyCategoryBean category = typeList.get(position);
		holder.textview_tribetypename.setText(category.getCategoryName());
		// Only the value 1 counts as selected; any other value takes the unselected branch. Both
		// branches set visibility and text color, so a recycled row never keeps the look of the
		// category it showed before.
		if(category.getIsSelected() == 1) {//选中
			holder.imageview_select_line.setVisibility(View.VISIBLE);
			holder.textview_tribetypename.setTextColor(activity.getResources()
					.getColorStateList(R.color.font_color_info));
		} else {//未选中
			holder.imageview_select_line.setVisibility(View.GONE);
			holder.textview_tribetypename.setTextColor(activity.getResources()
					.getColorStateList(R.color.font_color));
		}
		
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageview_select_line ;
		TextView textview_tribetypename;
	}
}
