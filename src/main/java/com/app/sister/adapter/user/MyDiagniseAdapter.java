/*
 * Lists the user's diagnosis results by name and time. In edit mode each row also shows a delete
 * link that calls back into UserMyDiagniseResultActivity with the result's ID. The mode is changed
 * through setShowType and takes effect only at the next bind, so callers notify the adapter
 * afterwards.
 */
package com.app.sister.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.bean.auto.UserDiagnosisResultRefBean;

import java.util.List;

/** 我的辅助诊断结果列表的adapter */
public class MyDiagniseAdapter extends BaseAdapter {
	private List<UserDiagnosisResultRefBean> list;
	private LayoutInflater inflater;
	private UserMyDiagniseResultActivity activity;
	/** 1正常 2编辑（显示删除） */
	private int showType = 1;

	public MyDiagniseAdapter(UserMyDiagniseResultActivity activity, List<UserDiagnosisResultRefBean> list) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Any value other than 2 behaves as normal mode; nothing is redrawn here.
	 */
	public void setShowType(int type) {
		showType = type;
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
			convertView = inflater.inflate(R.layout.adapter_user_diagnise_item, null);
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_diagnise_name);
			holder.textview_time = (TextView) convertView.findViewById(R.id.textview_diagnise_time);
			holder.textview_delete = (TextView) convertView.findViewById(R.id.textview_diagnise_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the click listener captures this row's own bean.
		final UserDiagnosisResultRefBean result = list.get(position);
		holder.textview_name.setText(result.getResultName());
		holder.textview_time.setText(result.getCreatedDate());
		if (showType == 2) {
			holder.textview_delete.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, replacing the one a recycled row kept from an
			// earlier position.
			holder.textview_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.deleteDiagnosis(result.getID());
				}
			});
		} else {
			// The old listener is left in place; a view that is GONE receives no clicks.
			holder.textview_delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView textview_name;// 诊断结果
		TextView textview_time;// 时间
		TextView textview_delete;// 编辑时的删除
	}
}
