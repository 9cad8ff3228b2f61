/*
 * Binds a list of disease-strategy beans to rows that show only the disease name, reusing row
 * views through a ViewHolder stored in each view's tag.
 */
package com.app.sister.adapter.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.auto.DiseaseStrategyActivity;
import com.app.sister.bean.auto.DiseaseStrategyBean;

import java.util.List;

/**
 * 疾病攻略列表
 */
public class DiseaseStrategyAdapter extends BaseAdapter {
	/**
	 * Held by reference and must not be null, because getCount calls size() on it; changes made by
	 * the caller appear after notifyDataSetChanged.
	 */
	private List<DiseaseStrategyBean> diseaseList = null;
	private LayoutInflater inflater = null;

	public DiseaseStrategyAdapter(List<DiseaseStrategyBean> diseaseList, DiseaseStrategyActivity activity) {
		this.diseaseList = diseaseList;
		// The activity is used only to get the inflater and is not kept.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 只替换集合，调用方自己notifyDataSetChanged
	 */
	public void setList(List<DiseaseStrategyBean> diseaseList) {
		this.diseaseList = diseaseList;
	}

	@Override
	public int getCount() {
		return diseaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return diseaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled row is offered; otherwise the holder from the tag avoids
		// repeating findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_auto_disease_item, null);
			holder.textview_diseasename = (TextView) convertView.findViewById(R.id.textview_diseasename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textview_diseasename.setText(diseaseList.get(position).getDiseaseName());
		return convertView;
	}

	private static class ViewHolder {
		TextView textview_diseasename;
	}
}
