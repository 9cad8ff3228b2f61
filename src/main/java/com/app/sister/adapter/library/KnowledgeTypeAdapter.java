/*
 * Lays out knowledge topics as a two-column grid inside a list: row p shows topics 2p and 2p+1.
 * getCount halves the topic count rounding up. getView fills both cells and hides the second when
 * the last row has only one topic. A tap on a cell closes the current screen and opens the topic
 * screen with that topic's ID and name. Topic images load asynchronously with options built once
 * in the constructor.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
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
import com.app.sister.activity.library.KnowledgeTopicActivity;
import com.app.sister.bean.library.JsonTopic;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.Vector;

/**
 * @ClassName: KnowledgeTypeAdapter
 * @Description: 所有主题列表页
 */
public class KnowledgeTypeAdapter extends BaseAdapter {

	private List<JsonTopic> listTopic;// 数据
	private LayoutInflater inflater = null;
	private Activity activity;
	DisplayImageOptions options = null;// 头像显示加载类

	public KnowledgeTypeAdapter(List<JsonTopic> _list, Activity _activity) {
		activity = _activity;
		listTopic = _list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initImageLoad();
	}

	// 初始化头像显示类
	private void initImageLoad() {
		// Empty or failed image URLs fall back to the default head image; the cache flags are read
		// once here.
		options = new DisplayImageOptions.Builder().cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM).showImageOnFail(R.drawable.icon_user_default_head).showImageForEmptyUri(R.drawable.icon_user_default_head).build();
	}

	/**
	 * Rounds half the size up: 5 topics give 2 + 1 = 3 rows, 4 give 2, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
		// 2个item的长度

		return listTopic.size() % 2 == 0 ? listTopic.size() / 2 : (listTopic.size() / 2 + 1);
	}

	@Override
	public Object getItem(int position) {
		return listTopic.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_knowledgetopic, null);
			holder.linearlayoutItem1 = (LinearLayout) convertView.findViewById(R.id.linearlayoutItem1);
			holder.linearlayoutItem2 = (LinearLayout) convertView.findViewById(R.id.linearlayoutItem2);
			holder.imageview_type1 = (ImageView) convertView.findViewById(R.id.imageview_type1);
			holder.imageview_type2 = (ImageView) convertView.findViewById(R.id.imageview_type2);
			holder.textview_name1 = (TextView) convertView.findViewById(R.id.textview_name1);
			holder.textview_name2 = (TextView) convertView.findViewById(R.id.textview_name2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonTopic tempModel1;
		JsonTopic tempModel2 = null;
		int tempCount = position * 2;// 第一个数据
		// Row 2 starts at topic index 4. The first cell always has a topic, because getCount never
		// yields a row past the last pair.
		tempModel1 = listTopic.get(tempCount);
		holder.textview_name1.setText(tempModel1.getTopicName());
		// The topic is kept in the cell's tag and the listener reads it from the view it receives,
		// so a recycled row acts on the topic it currently shows.
		holder.linearlayoutItem1.setTag(tempModel1);// topic
		holder.linearlayoutItem1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JsonTopic tempTopicModel = (JsonTopic) v.getTag();
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				keys.add("TopicID");
				keys.add("TopicName");
				values.add(tempTopicModel.getTopicID());
				values.add(tempTopicModel.getTopicName());
				// Keys and values are parallel vectors, so both must use the order TopicID then
				// TopicName. The current activity is finished before the topic screen is started.
				activity.finish();
				ActivityUtil.startActivity(activity, KnowledgeTopicActivity.class, keys,
						values);
			}
		});
		UniversalImageHelper.getInstance().displayImage( tempModel1.getImgUrl(), holder.imageview_type1, options, new SimpleImageLoadingListener());
		// The second index is used only if it is at most the last index. With 5 topics, row 2 has
		// tempCount 4, and index 5 is past the last index 4, so the second cell stays empty.
		if (tempCount + 1 <= listTopic.size() - 1) {
			tempModel2 = listTopic.get(tempCount + 1);
		}

		if (tempModel2 == null) {
			// INVISIBLE hides the cell but keeps its space in the layout. The other branch sets
			// VISIBLE again because a recycled row may have been hidden.
			holder.linearlayoutItem2.setVisibility(View.INVISIBLE);

		} else {
			holder.linearlayoutItem2.setVisibility(View.VISIBLE);
			holder.textview_name2.setText(tempModel2.getTopicName());
			holder.linearlayoutItem2.setTag(tempModel2);// topic
			holder.linearlayoutItem2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JsonTopic tempTopicModel = (JsonTopic) v.getTag();
					Vector<String> keys = new Vector<String>();
					Vector<String> values = new Vector<String>();
					keys.add("TopicID");
					keys.add("TopicName");
					values.add(tempTopicModel.getTopicID());
					values.add(tempTopicModel.getTopicName());
					activity.finish();
					ActivityUtil.startActivity(activity, KnowledgeTopicActivity.class, keys,
									values);
				}
			});
			UniversalImageHelper.getInstance().displayImage(tempModel2.getImgUrl(), holder.imageview_type2, options, new SimpleImageLoadingListener());
		}

		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout linearlayoutItem1;
		public LinearLayout linearlayoutItem2;
		public ImageView imageview_type1;
		public ImageView imageview_type2;
		public TextView textview_name1;
		public TextView textview_name2;
	}
}
