/*
 * Adapts the knowledge entries of one topic to rows showing title, date, intro and an async-loaded
 * icon, reusing rows through a view holder. setList swaps the backing list and asks the list view
 * to redraw.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class KnowledgeTopicAdapter extends BaseAdapter {

	private List<KnowledgeListDto> knowledgeList;// 数据
	private LayoutInflater inflater = null;
	private Activity activity;

	public KnowledgeTopicAdapter(List<KnowledgeListDto> _list, Activity _activity) {
		knowledgeList = _list;
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = _activity;
	}

	public int getCount() {
		return knowledgeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_library_type_item, null);
			holder.t_title = (TextView) convertView.findViewById(R.id.t_title);
			holder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.t_intro = (TextView) convertView.findViewById(R.id.textview_intro);
			holder.i_img = (ImageView) convertView.findViewById(R.id.t_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KnowledgeListDto knowledge = knowledgeList.get(position);

		// Puts the default head image on the reused view first, so the previous row's icon is not
		// shown while the new URL loads.
		holder.i_img.setImageResource(R.drawable.icon_user_default_head);
		holder.t_title.setText(knowledge.getTitle());
		holder.textview_date.setText(knowledge.getDate());
		holder.t_intro.setText(knowledge.getIntro());

		// Options are rebuilt for each row; empty or failed URLs fall back to the default photo,
		// and caching follows the application flags read at this moment.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM).showImageOnFail(R.drawable.sister_defualt_photo).showImageForEmptyUri(R.drawable.sister_defualt_photo).build();
		UniversalImageHelper.getInstance().displayImage(knowledge.getTitleIcon(), holder.i_img, options, new SimpleImageLoadingListener());

		return convertView;
	}

	/**
	 * Stores the given list by reference and refreshes; getCount then reports its size.
	 */
	public void setList(List<KnowledgeListDto> list) {
		knowledgeList = list;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		public TextView t_title;
		public TextView textview_date;
		public TextView t_intro;
		public ImageView i_img;
	}
}
