/*
 * Lists tribe types by name for selection, reusing the tribe-type row layout with its selection
 * line hidden.
 */
package com.app.sister.adapter.tribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.guimi.TribeTypeBean;

import java.util.List;

/** 选择部落类型适配器，与TribeTypeAdapter同一行布局，不显示选中线 */
public class SelectTribeTypeAdapter extends BaseAdapter {
	/**
	 * Held by reference and must not be null, since getCount calls size() on it.
	 */
	private List<TribeTypeBean> tribeTypeList;
	private LayoutInflater inflater = null;

	public SelectTribeTypeAdapter(List<TribeTypeBean> tribeTypeList, Context context) {
		this.tribeTypeList = tribeTypeList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// There is no holder class here: the name TextView itself is stored as the row's tag.
		TextView textview_tribetypename;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_tribe_searchtribetype, null);
			// Hidden only when the row is first inflated; recycled rows stay hidden because this
			// adapter never shows the line again.
			convertView.findViewById(R.id.imageview_select_line).setVisibility(View.GONE);
			textview_tribetypename = (TextView) convertView.findViewById(R.id.textview_tribetypename);
			convertView.setTag(textview_tribetypename);
		} else {
			textview_tribetypename = (TextView) convertView.getTag();
		}
		textview_tribetypename.setText(tribeTypeList.get(position).getName());
		return convertView;
	}
}
