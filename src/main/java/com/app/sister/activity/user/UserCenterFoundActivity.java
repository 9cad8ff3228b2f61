/*
 * Shows a paged list of found items below a header carousel of banner images. Both are filled from
 * two HTTP requests started in initData and answered through httpResponse, which dispatches on the
 * request id. Pulling up at the list end moves pageIndex forward and requests the next page,
 * unless the last reply flagged the last page. Results are appended after a duplicate-id check,
 * and each list reply ends the refresh state through HandlerComplete. Banner replies rebuild the
 * carousel: initTopImage builds padded pages and indicator dots, MyAdapter serves them to the
 * pager, and MyPageChangeListener keeps the dots in step and wraps the ends.
 */
package com.app.sister.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.user.FoundAdapter;
import com.app.sister.bean.user.FoundModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.MyAutoScrollViewPager;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserCenterFoundActivity extends BaseActivity implements
		HttpResponseListener {

	/**
	 * Posts message 0 to end the pull-to-refresh loading state; created in initView.
	 */
	HandlerComplete handlerComplete;
	private PullToRefreshListView listview_found;
	FoundAdapter adapter;
	/**
	 * Backing list shared with FoundAdapter; it only grows here, through checkIsExistsList.
	 */
	private List<FoundModel> foundList = new ArrayList<FoundModel>();
	/**
	 * 1-based page number of the latest list request; moved forward before a pull-up request and
	 * back when that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Last-page flag copied from the latest successful list reply; once true, pull-up stops
	 * requesting.
	 */
	private boolean islast = false;

	private TextView textView_empty;

	private MyAutoScrollViewPager viewPager; // 轮播图片
	private List<ImageView> dots; // 图片标题正文的那些点
	/**
	 * Pager pages; with more than one banner it holds two extra wrap copies, so it is two longer
	 * than dots.
	 */
	List<ImageView> imageViews;
	LinearLayout listimageinfo;
	/**
	 * Banner models from the latest banner reply, in the same order as dots.
	 */
	private List<FoundModel> topImageList;// 顶部图片

	/**
	 * Appends each incoming item whose id is not found in foundList from index (pageIndex - 1) *
	 * 10 onward, so only the slice for the current page is compared, assuming ten items per
	 * earlier page. Example: pageIndex 3 starts the scan at 20; pageIndex 1 scans the whole list,
	 * so a page 1 reload adds only new ids. Items appended during the loop fall inside the scanned
	 * range, so an id repeated within tempList is added once.
	 */
	void checkIsExistsList(List<FoundModel> tempList) {

		int tempListCount = (pageIndex - 1) * 10;

		for (FoundModel tempModel : tempList) {

			boolean isExistsList = false;
			for (int i = tempListCount; i < foundList.size(); i++) {

				if (tempModel.getId().equals(foundList.get(i).getId())) {
					isExistsList = true;
				}
			}
			if (!isExistsList) {
				foundList.add(tempModel);
			}
		}

	}

	/**
	 * 发现列表和顶部轮播图Http请求的异步回调
	 */
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {

		switch (id) {

		case HttpParam.ID.USER_FOUND: {

			if (code == HttpParam.RESPON_SUCCESS) {

				List<FoundModel> tempList = JsonUtil.json2Entity(data,
						new TypeToken<List<FoundModel>>() {
						});
				// An empty page leaves the list unchanged, but the adapter refresh, flag update
				// and empty-view check still run.
				if (tempList.size() != 0) {
					checkIsExistsList(tempList);
				}

				adapter.notifyDataSetChanged();
				// The server's flag is stored so onPullUpToRefresh skips further requests after
				// the last page.
				this.islast = islast;

				// The empty text shows only when nothing has been loaded across all pages.
				if (foundList.size() == 0) {
					textView_empty.setVisibility(View.VISIBLE);
				} else {
					textView_empty.setVisibility(View.GONE);
				}
			} else {
				// Undoes the increment made by onPullUpToRefresh so the next pull-up asks for the
				// same page again; page 1 is never taken below 1.
				if (pageIndex > 1)
					pageIndex--;
				ToastUtil.showShotToast(message);
			}

			// Sent on success and failure alike, so the list leaves its loading state either way.
			handlerComplete.sendEmptyMessage(0);
			break;
		}
		case HttpParam.ID.USER_FOUND_BANNER: {
			if (code == HttpParam.RESPON_SUCCESS) {
				// Any exception while parsing the banners or building the carousel is caught and
				// only printed.
				try {
					topImageList = JsonUtil.json2Entity(data,
							new TypeToken<List<FoundModel>>() {
							});

					// An empty banner list leaves any carousel already built in place.
					if (topImageList.size() > 0) {
						initTopImage();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				ToastUtil.showShotToast(message);
			}

			break;
		}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		/** 开始自动翻页 */
		this.viewPager.startAutoScroll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		/** 停止自动翻页 */
		this.viewPager.stopAutoScroll();
	}

	/**
	 * 构造轮播图中的一个ImageView，点击后打开对应的下载链接
	 * 
	 * @param topImageModel
	 *            轮播图对应的实体
	 * @return 显示该轮播图的ImageView
	 * 
	 */
	private ImageView setTopImageView(FoundModel topImageModel) {
		ImageView imageView = new ImageView(this);
		// Disk and memory caching follow the application-wide isCache and isCacheRAM flags; failed
		// loads and empty URIs fall back to user_found_loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnFail(R.drawable.user_found_loading)
				.showImageForEmptyUri(R.drawable.user_found_loading).build();
		// Placeholder shown until the image loader replaces it with the banner image.
		imageView.setImageResource(R.drawable.gumi_carouselloading);
		UniversalImageHelper.getInstance().displayImage(
				topImageModel.getBannerImage(), imageView, options,
				new SimpleImageLoadingListener());

		// The model is kept as the view tag so the click listener reads the URL back from the
		// clicked view.
		imageView.setTag(topImageModel);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FoundModel model = (FoundModel) v.getTag();
				// Opens downloadUrl with ACTION_VIEW, leaving the system to pick the handler.
				Uri uri = Uri.parse(model.getDownloadUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	/**
	 * Rebuilds pages and dots from topImageList. With more than one banner, copies of the last and
	 * first banner pad the ends, so banners A, B, C give pages C, A, B, C, A and three dots. Each
	 * copy is a separate ImageView because a view can have only one parent. The pager then starts
	 * at page 1, the real first banner.
	 */
	private void initTopImage() {
		this.dots = new ArrayList<ImageView>();
		imageViews = new ArrayList<ImageView>();
		// Clears dots from an earlier banner reply before new ones are added.
		listimageinfo.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				SisterCommon.ActivityCommon.dip2px(this, 7),
				SisterCommon.ActivityCommon.dip2px(this, 7));
		// Margins are raw pixels, while the 7 by 7 dot size is converted from dp.
		layoutParams.setMargins(5, 0, 5, 0);
		for (int index = 0; index < topImageList.size(); index++) {
			// 为图片标题 创建图片正文
			ImageView imageView = setTopImageView(topImageList.get(index));
			imageViews.add(imageView);

			if (topImageList.size() > 1) {
				if (index == 0) { // 给最前面添加一张最后一张图
					imageViews.add(0, setTopImageView(topImageList
							.get(topImageList.size() - 1)));
				}
				if (index == topImageList.size() - 1) { // 在最后面添加第一张图
					imageViews.add(setTopImageView(topImageList.get(0)));
				}
			}

			ImageView imgDoc = new ImageView(this);
			// 默认选中第一张图片
			if (this.dots.size() == 0) {
				imgDoc.setBackgroundResource(R.drawable.auto_dot_focused);
			} else {
				imgDoc.setBackgroundResource(R.drawable.index_dot_normal);
			}
			imgDoc.setLayoutParams(layoutParams);
			listimageinfo.addView(imgDoc);

			this.dots.add(imgDoc);

		}
		// Removes pages left from an earlier adapter before the new one is attached.
		viewPager.removeAllViews();
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setInterval(2 * 1000);
		// With padding, page 1 is the first real banner; a single banner has only page 0.
		viewPager.setCurrentItem(1);
	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(imageViews.get(position));
			// Pages are the prebuilt views from imageViews, returned as their own key, which
			// isViewFromObject matches by identity.
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			// Removes the same stored view, so it can be added again when the page comes back.
			ImageView view = imageViews.get(position);
			((ViewPager) container).removeView(view);
		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Clears every dot, then focuses the one for the real banner. A wrap page jumps to its
		 * real page without animation: for pages C, A, B, C, A, position 0 maps to 3 and focuses
		 * dot 2, position 4 maps to 1 and focuses dot 0, and a real page p focuses dot p - 1.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(R.drawable.index_dot_normal);
			}
			// 给小点设置选中背景
			int pageIndex = position;
			// A single banner has no padding, so the page position equals the dot index.
			if (imageViews.size() > 1) {
				if (position == 0) {
					pageIndex = imageViews.size() - 2;
				} else if (position == imageViews.size() - 1) {
					pageIndex = 1;
				}

				if (pageIndex == 0) {
					dots.get(dots.size() - 2).setBackgroundResource(
							R.drawable.auto_dot_focused);
				} else if (pageIndex == dots.size() + 1) {
					dots.get(0).setBackgroundResource(
							R.drawable.auto_dot_focused);
				} else {
					dots.get(pageIndex - 1).setBackgroundResource(
							R.drawable.auto_dot_focused);
				}

				if (position != pageIndex) {
					// If the jump reports onPageSelected again, position then equals pageIndex, so
					// no further jump follows.
					viewPager.setCurrentItem(pageIndex, false);
				}
			} else {
				dots.get(pageIndex).setBackgroundResource(
						R.drawable.auto_dot_focused);
			}
		}

	}

	@Override
	protected void initView() {

		// The carousel header is added to the list here; the item adapter is bound later in
		// initData.
		this.addContent(R.layout.activity_user_found);

		initTextView();
		handlerComplete = new HandlerComplete(this);
		listview_found = (PullToRefreshListView) findViewById(R.id.listview_found);
		textView_empty = (TextView) findViewById(R.id.textView_empty);

		ListView mListView = listview_found.getRefreshableView();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.header_found, mListView,
				false);
		viewPager = (MyAutoScrollViewPager) headerView.findViewById(R.id.vp);
		listimageinfo = (LinearLayout) headerView
				.findViewById(R.id.listimageinfo);
		mListView.addHeaderView(headerView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions below 2 belong to rows above the data, the carousel header among them;
				// foundList item n sits at position n + 2.
				if(position>=2){
					FoundModel model = foundList.get(position-2);
					Uri uri = Uri.parse(model.getDownloadUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					
				}
			}
		});

		// Only pulling from the end is enabled, so new pages load by pull-up.
		listview_found.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview_found
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						pageIndex = 1;
						// Resets to page 1; existing items stay and checkIsExistsList appends only
						// ids not yet present.
						getAllFound();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						if (!islast) {
							pageIndex++;
							getAllFound();
						} else {
							// No request is made after the last page, so the completion message is
							// sent here to stop the loading indicator.
							handlerComplete
									.sendEmptyMessage(0);
						}
					}
				});
	}

	private void initTextView() {

		setTitleText(R.string.user_center_func_found);
		setLeftDefault();

		setRight2Miss();
	}

	public void getAllFound() {

		// Requests page pageIndex with this activity as listener; the reply is handled in
		// httpResponse.
		NetWorkCommon.UserCenterCommon.findFound(pageIndex, this);

	}

	@Override
	protected void initData() {

		NetWorkCommon.UserCenterCommon.findFoundBanner(this);

		// The adapter wraps foundList itself, which httpResponse fills in place before calling
		// notifyDataSetChanged.
		adapter = new FoundAdapter(foundList, this);
		listview_found.setAdapter(adapter);
		pageIndex = 1;
		getAllFound();

	}

	/**
	 * Holds the activity through a weak reference so queued messages don't keep a finished
	 * activity reachable; messages are handled on the looper of the thread that built it.
	 */
	static class HandlerComplete extends Handler {
		WeakReference<UserCenterFoundActivity> activity;

		public HandlerComplete(UserCenterFoundActivity activity) {
			this.activity = new WeakReference<UserCenterFoundActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				activity.get().listview_found.onRefreshComplete();
				break;

			default:
				break;
			}

		}
	}

}
