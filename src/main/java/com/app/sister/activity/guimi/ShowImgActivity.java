/*
 * Displays a full-screen, swipeable gallery of images passed in as a serialized list, starting at
 * a given position and showing a "n/total" counter. onCreate reads the extras and builds one set
 * of Universal Image Loader display options that every page reuses. It then attaches the adapter
 * before jumping to the start index. The adapter creates a new ImageView for each page and prefers
 * a local file URI over the remote address; tapping any image finishes the activity.
 */
package com.app.sister.activity.guimi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.guimi.ImgsBean;
import com.app.sister.util.StringUtils;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 查看大图：extra "imgs"为图片列表，"index"为起始位置。本地图片优先，其次是网络地址。点击关闭。
 */
public class ShowImgActivity extends Activity {

	private ViewPager viewPager_img;
	private TextView textView_imgindex;
	private List<ImgsBean> imgs;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimg);
		imgs = (List<ImgsBean>) getIntent().getSerializableExtra("imgs");
		// Defaults to the first image when "index" is absent.
		int index = getIntent().getIntExtra("index", 0);

		// Built once and shared by all pages; the cache switches are read from the application
		// only at this point.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnLoading(R.drawable.sister_defualt_photo)
				.showImageOnFail(R.drawable.sister_defualt_photo)
				.showImageForEmptyUri(R.drawable.sister_defualt_photo).build();

		viewPager_img = (ViewPager) findViewById(R.id.viewPager_img);
		textView_imgindex = (TextView) findViewById(R.id.textView_imgindex);
		viewPager_img.setAdapter(new ImgPagerAdapter());
		viewPager_img.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		viewPager_img.setCurrentItem(index);
		// Called directly so the counter is set even when the start item is already current (index
		// 0), where no page-selected event fires.
		showIndex(index);
	}

	/** 显示"当前/总数" */
	private void showIndex(int position) {
		// position is zero-based, so position 2 in a 5-image list reads "3/5".
		textView_imgindex.setText((position + 1) + "/" + imgs.size());
	}

	class ImgPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImgsBean img = imgs.get(position);
			// A new view per page; destroyItem removes it, and nothing else keeps a reference to
			// it.
			ImageView imageView = new ImageView(ShowImgActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// 自己发出的聊天图片是本地文件
			String uri = StringUtils.isEmpty(img.getLocalImageContent()) ? img.getImgContent()
					: "file://" + img.getLocalImageContent();
			UniversalImageHelper.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener());
			// Added with MATCH_PARENT in both directions so FIT_CENTER scales the image within the
			// whole page.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
