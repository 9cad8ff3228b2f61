/*
 * Adapts a list of knowledge entries to rows showing title, date, intro and an icon. A day header
 * and a topic name appear only on entries flagged as the first of their group. Rows are recycled
 * through a view holder, and setList swaps the backing list and refreshes the view.
 */
package com.app.sister.adapter.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {

	private List<KnowledgeListDto> knowledgeList;// 数据
	private LayoutInflater inflater = null;
	private KnowledgeLibraryActivity activity;

	public KnowledgeAdapter(List<KnowledgeListDto> _list, KnowledgeLibraryActivity _activity) {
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
			convertView = inflater.inflate(R.layout.adapter_library_index_item, null);
			holder.t_title = (TextView) convertView.findViewById(R.id.t_title);
			holder.t_createddate = (TextView) convertView.findViewById(R.id.textview_createddate);
			holder.l_listviewtop = (LinearLayout) convertView.findViewById(R.id.linear_listviewtop);
			holder.t_topicname = (TextView) convertView.findViewById(R.id.textview_topicname);
			holder.t_intro = (TextView) convertView.findViewById(R.id.textview_intro);
			holder.i_img = (ImageView) convertView.findViewById(R.id.t_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KnowledgeListDto knowledge = knowledgeList.get(position);

		// Resets the icon on a recycled row before the async load so an old image does not linger.
		holder.i_img.setImageResource(R.drawable.icon_user_default_head);

		// isDayFirst equal to 1 shows the day header and any other value hides it. The hide branch
		// matters because a recycled row may still have the header visible. The same rule applies
		// to isTopicFirst and the topic name.
		if (knowledge.getIsDayFirst() == 1) {
			holder.l_listviewtop.setVisibility(View.VISIBLE);
		} else {
			holder.l_listviewtop.setVisibility(View.GONE);
		}

		if (knowledge.getIsTopicFirst() == 1) {
			holder.t_topicname.setVisibility(View.VISIBLE);
		} else {
			holder.t_topicname.setVisibility(View.GONE);
		}

		holder.t_title.setText(knowledge.getTitle());
		holder.t_createddate.setText(knowledge.getDate());
		holder.t_topicname.setText(knowledge.getTopicName());
		holder.t_intro.setText(knowledge.getIntro());

		// Options are built on each bind; the default photo replaces empty or failed icon URLs,
		// and caching follows the application flags at bind time.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM).showImageOnFail(R.drawable.sister_defualt_photo).showImageForEmptyUri(R.drawable.sister_defualt_photo).build();
		UniversalImageHelper.getInstance().displayImage(knowledge.getTitleIcon(), holder.i_img, options, new SimpleImageLoadingListener());

		return convertView;
	}

	/**
	 * Keeps the passed list by reference, so later changes to it show up after the next refresh.
	 */
	public void setList(List<KnowledgeListDto> list) {
		knowledgeList = list;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		public TextView t_title;
		public TextView t_createddate;
		public LinearLayout l_listviewtop;
		public TextView t_topicname;
		public TextView t_intro;
		public ImageView i_img;
	}
}
