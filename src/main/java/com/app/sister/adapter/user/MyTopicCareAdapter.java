/*
 * Lists the topics and library entries a user has followed, picking one of two row layouts from
 * each entry's collection type. Type 0 uses the topic row and type 1 the library row, which adds
 * an icon. Both fill the title, creation date, and follower and comment counts formatted through
 * StringUtils. Only type 1 rows start an asynchronous icon load through the shared image helper.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonPersonCare;
import com.app.sister.util.StringUtils;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/** 用户关注话题列表的adapter */
public class MyTopicCareAdapter extends BaseAdapter {
	private List<JsonPersonCare> list;
	private LayoutInflater inflater;

	public MyTopicCareAdapter(Context context,List<JsonPersonCare> list) {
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

	/**
	 * Removes from the list passed to the constructor, which the caller also holds; refresh the
	 * adapter afterwards.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		JsonPersonCare topic = list.get(position);
		//获取当前的类型
		int CollectionType = topic.getCollectionType();
		// A new row is built when nothing is recycled or when the recycled view holds no value
		// under the key formed from a fixed base plus this position. The same sum is stored with
		// setTag after inflating.
		if ((convertView == null) || (convertView.getTag(2130837628 + position) == null)){
			holder = new ViewHolder();
			// 分类型加载view
			if(CollectionType==0){
				// Type 0 inflates the topic row; type 1 also binds the t_img icon view, which
				// stays null in type 0 holders.
				convertView = inflater.inflate(R.layout.adapter_mytopic_list_item, null);
				// 话题内容
				holder.textView_title = (TextView) convertView.findViewById(R.id.textView_topic_title);
				// 话题评论时间
				holder.textView_time = (TextView) convertView.findViewById(R.id.textView_topic_time);
				// 话题关注数
				holder.textView_carecount = (TextView) convertView.findViewById(R.id.textView_topic_at);
				// 话题评论数
				holder.textView_commentcount = (TextView) convertView.findViewById(R.id.textView_topic_comment);
			}else if(1==CollectionType){
				convertView = inflater.inflate(R.layout.adapter_library_list_item, null);
				// 话题内容
				holder.textView_title = (TextView) convertView.findViewById(R.id.t_title);
				// 话题评论时间
				holder.textView_time = (TextView) convertView.findViewById(R.id.t_time);
				// 话题关注数
				holder.textView_carecount = (TextView) convertView.findViewById(R.id.t_carecount);
				// 话题评论数
				holder.textView_commentcount = (TextView) convertView.findViewById(R.id.t_commentcount);
				//话题图标
				holder.t_img = (RoundAngleImageView) convertView.findViewById(R.id.t_img);
			}
			convertView.setTag(2130837628 + position);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
          
		// Text fields are filled for both types, and the counts pass through StringUtils.getNumStr
		// rather than being shown raw.
		if (topic != null) {
			// 话题标题
			holder.textView_title.setText(topic.getRelationTitle());
			// 动态评论时间
			holder.textView_time.setText(topic.getCreatedDate());
			// 针对type值做显示区分
			// 话题关注数
			holder.textView_carecount.setText(StringUtils.getNumStr(topic.getCareCount()));
			// 话题评论数
			holder.textView_commentcount.setText(StringUtils.getNumStr(topic.getCommentCount()));
			//有图标的情况
			if(1==CollectionType){
				// These options match the found-apps list except for a 300 ms fade. The
				// translucent fill shows while loading, and the default head image is configured
				// for failed loads and empty URLs.
				DisplayImageOptions options = new DisplayImageOptions.
						Builder().cacheOnDisk(SisterApplication.getInstance().isCache).
						cacheInMemory(SisterApplication.getInstance().isCacheRAM)
						.showImageOnLoading(new ColorDrawable(0x22000000))
						.showImageOnFail(new ColorDrawable(0x22000000))
						.showImageForEmptyUri(new ColorDrawable(0x22000000))
						.showImageOnFail(R.drawable.icon_user_default_head)
						.showImageForEmptyUri(R.drawable.icon_user_default_head)
						.displayer(new FadeInBitmapDisplayer(300)).build();
				UniversalImageHelper.getInstance().displayImage(topic.getTitleIcon(), holder.t_img,options,new SimpleImageLoadingListener());
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView textView_title;
		TextView textView_time;// 评论时间
		TextView textView_carecount;// 关注数
		TextView textView_commentcount;// 评论数量
		RoundAngleImageView t_img;//图像
	}

}
