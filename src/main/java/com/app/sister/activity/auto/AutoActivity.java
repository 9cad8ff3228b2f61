/*
 * Home screen for the clinic section: on resume it starts a timer that spins an icon, fills six
 * menu labels first from a local SQLite cache and then from AutoPresenter, and asks the presenter
 * for banner images. The IAutoView callbacks setMenuList and setTopImage store whatever data
 * arrives and rebuild the matching views. Banners run in a looping ViewPager whose first and last
 * pages are copies, and GuidePageChangeListener maps each selected page to a dot and jumps off the
 * copies. The spin timer runs only between onResume and onPause, and banner auto-scroll only
 * between onStart and onStop.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.BrotherActivity;
import com.app.sister.activity.guimi.OtherActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.system.MenuDB;
import com.app.sister.bean.system.MenuModel;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.MyAutoScrollViewPager;
import com.app.sister.presenter.auto.AutoPresenter;
import com.app.sister.util.DBHelper;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.auto.IAutoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 门诊界面
 */
public class AutoActivity extends BaseActivity implements IAutoView {
	/**
	 * Icon the timer rotates; its angle comes from imageAngle through ImageHandler.
	 */
	ImageView imageview_auto_privates;
	/**
	 * Next rotation in degrees, changed only inside the timer task; it cycles from 0 to 360 in
	 * 15-degree steps.
	 */
	int imageAngle = 0;
	/**
	 * Carries angles from the timer thread to the thread that created it in initView, since views
	 * may only be changed on the UI thread.
	 */
	ImageHandler imageHandler;
	/**
	 * Timer and task are both rebuilt after each stop because a cancelled Timer or TimerTask
	 * cannot be scheduled again.
	 */
	Timer timer;
	TimerTask task;
	DBHelper dbHelper;

	private MyAutoScrollViewPager viewPager;
	LinearLayout listimageinfo;
	List<ImageView> imageViews;// 滑动的图片集合
	List<MenuModel> menuList;
	AutoPresenter autoPresenter;
	private LinearLayout linear_brother;
	private LinearLayout linear_autoresult;
	private LinearLayout linear_selecttribe;
	private RelativeLayout linear_gynaecology;

	private LinearLayout linearlayout_expect;
	private LinearLayout linear_library;
	private LinearLayout linear_disease_strategy;

	/**
	 * Six menu labels in the order added in initView; setMenuName finds each one by its view tag,
	 * not by its position.
	 */
	private List<TextView> controlMenuList = new ArrayList<TextView>();
	private List<ImageView> dots; // 图片标题正文的那些点

	private List<GuimiTopImageBean> topImageList;

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished activity alive; the
	 * message code itself is the angle to apply.
	 */
	static class ImageHandler extends Handler {
		WeakReference<AutoActivity> activity;

		public ImageHandler(AutoActivity autoActivity) {
			activity = new WeakReference<AutoActivity>(autoActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			activity.get().imageview_auto_privates.setRotation(msg.what);

		}

	};

	/**
	 * Toast texts for the placeholder entry; one of the three is picked at random on each click.
	 */
	String[] onClickMessage = { "\u4e56\u5566~\u9759\u9759\u7b49\u5f85\u65b0\u529f\u80fd\u4e0a\u7ebf",
			"\u771f\u7684\u6728\u6709\u65b0\u529f\u80fd\u4e86\u5466\uff0c\u518d\u6309\u624e\u4f60\u55bd",
			"\u545c\u545c\uff0c\u6309\u7684\u597d\u75db\uff0c\u5c0a\u7684\u6728\u6709\u4e86\u5462" };

	/**
	 * Builds the task that posts the current angle and then advances it: 0, 15, ..., 345, 360,
	 * then back to 0, so 360 is posted once before the reset.
	 */
	private void setTimer() {
		task = new TimerTask() {
			public void run() {
				imageHandler.sendEmptyMessage(imageAngle);
				if (imageAngle >= 360) {
					imageAngle = 0;
				} else {
					imageAngle += 15;
				}
			}
		};
	}

	/**
	 * Stops a second timer being scheduled when a start comes without a matching stop.
	 */
	boolean isTimerStart = false;

	/**
	 * Creates a daemon timer that fires after 100 ms and then every 100 ms, so a full turn of 25
	 * posted angles takes about 2.5 s; the task is rebuilt first if a stop cleared it.
	 */
	void startImageTimer() {
		if (!isTimerStart) {

			if (task == null) {
				setTimer();
			}
			isTimerStart = true;
			timer = new Timer(true);
			timer.schedule(task, 100, 100); // 后续调用为100ms
		}
	}

	/**
	 * Cancels both and clears the references so the next start builds fresh ones; does nothing
	 * when the timer is not running.
	 */
	void stopImageTimer() {
		if (isTimerStart) {
			isTimerStart = false;
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
		}
	}

	/**
	 * Shows cached labels at once when the local table has rows, then asks the presenter for fresh
	 * ones; with an empty cache the layout's own texts stay until new data arrives.
	 */
	private void getMenuInfo() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		MenuDB menuDB = new MenuDB();
		menuList = menuDB.getAll(db);
		db.close();
		if (menuList.size() != 0) {
			setMenuName();
		}
		autoPresenter.loadMenuList();
	}

	/**
	 * For each menu entry, sets the first label whose tag equals the entry's attrKey; entries with
	 * no matching tag are ignored, and a later entry with the same key overwrites an earlier one.
	 */
	private void setMenuName() {
		for (MenuModel itemModel : menuList) {
			for (TextView itemTextView : controlMenuList) {
				if (itemModel.getAttrKey().equals(
						itemTextView.getTag().toString())) {
					itemTextView.setText(itemModel.getAttrValue());
					break;
				}
			}
		}
	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_auto);
		initTitleView();
		// dbHelper, imageHandler and autoPresenter are created here and then used by onResume
		// through startImageTimer, getMenuInfo and loadTopImages.
		dbHelper = new DBHelper(this);
		imageHandler = new ImageHandler(this);
		autoPresenter = new AutoPresenter(this);
		imageview_auto_privates = (ImageView) findViewById(R.id.imageview_auto_privates);
		controlMenuList.add((TextView) findViewById(R.id.textview_menu1));
		controlMenuList.add((TextView) findViewById(R.id.textview_menu2));
		controlMenuList.add((TextView) findViewById(R.id.textview_menu3));
		controlMenuList.add((TextView) findViewById(R.id.textview_menu4));
		controlMenuList.add((TextView) findViewById(R.id.textview_menu5));
		controlMenuList.add((TextView) findViewById(R.id.textview_menu6));
		// Prepares the first task; startImageTimer only builds a new one when this reference is
		// null.
		setTimer();

		linear_gynaecology = (RelativeLayout) findViewById(R.id.linear_gynaecology);
		linear_gynaecology.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the click with the presenter and logs code 1 before opening
				// NewAutoActivity.
				autoPresenter.setAutoClcikCount();
				excuteLogHttp(1);
				ActivityUtil.startActivity(AutoActivity.this,
						NewAutoActivity.class);
			}
		});
		viewPager = ((MyAutoScrollViewPager) findViewById(R.id.vp));
		listimageinfo = ((LinearLayout) findViewById(R.id.listimageinfo));
		linear_brother = (LinearLayout) findViewById(R.id.linear_brother);
		linear_brother.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(AutoActivity.this,
						BrotherActivity.class);

			}
		});
		linear_autoresult = (LinearLayout) findViewById(R.id.linear_autoresult);
		linear_autoresult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Diagnosis results need a signed-in user; anyone else is sent to goLogin instead.
				if (!SisterApplication.getInstance().isLogin) {
					goLogin();
				} else {
					ActivityUtil.startActivity(AutoActivity.this,
							UserMyDiagniseResultActivity.class);
				}

			}
		});
		linear_selecttribe = (LinearLayout) findViewById(R.id.linear_selecttribe);
		linear_selecttribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(AutoActivity.this,
						TribeSearchTribeType.class);
			}
		});
		linear_library = (LinearLayout) findViewById(R.id.linear_library);
		linear_library.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(AutoActivity.this,
						KnowledgeLibraryActivity.class);
			}
		});
		linear_disease_strategy = (LinearLayout) findViewById(R.id.linear_disease_strategy);
		linear_disease_strategy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(AutoActivity.this,
						DiseaseStrategyActivity.class);
			}
		});
		linearlayout_expect = (LinearLayout) findViewById(R.id.linearlayout_expect);

		linearlayout_expect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Math.random() is below 1, so the index is always 0, 1 or 2.
				ToastUtil.showLongToast(onClickMessage[(int) (Math.random() * 3)]);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Auto-scroll is paired with onStop, so the banner only moves while the activity is
		// visible.
		viewPager.startAutoScroll();

	}

	@Override
	protected void onStop() {
		super.onStop();

		viewPager.stopAutoScroll();
	}

	/**
	 * Builds one banner page that shows the placeholder until the remote image loads, or keeps it
	 * on failure or an empty URL, and that opens a target chosen by visit type on click.
	 */
	private ImageView setTopImageView(final GuimiTopImageBean topImageModel) {
		ImageView imageView = new ImageView(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnFail(R.drawable.gumi_carouselloading)// 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.gumi_carouselloading)// 设置图片Uri为空或是错误的时候显示的图片
				.build();
		imageView.setImageResource(R.drawable.gumi_carouselloading);
		UniversalImageHelper.getInstance().displayImage(
				topImageModel.getImageUrl(), imageView, options,
				new SimpleImageLoadingListener());
		// The bean rides on the view so the click handler reads it back from the clicked view; the
		// copies at the carousel ends carry the same bean as their real page.
		imageView.setTag(topImageModel);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuimiTopImageBean model = (GuimiTopImageBean) v.getTag();
				autoPresenter.setBannerClickCount(model.getRelationID());
				excuteLogHttp(7);
				// visitType 5 opens the content as a URI with ACTION_VIEW; 3, 4 and 6 pass the
				// content as a topic, tribe or knowledge ID; any other value sends the whole bean
				// to OtherActivity under "play".
				if (model.getVisitType() == 5) {
					Uri uri = Uri.parse(model.getContent());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (model.getVisitType() == 3) {
					ActivityUtil.startActivity(AutoActivity.this,
							TopicInfoActivity.class, "id", model.getContent());
				} else if (model.getVisitType() == 4) {
					ActivityUtil.startActivity(AutoActivity.this,
							TribeInfoActivity.class, "TribeID",
							model.getContent());
				} else if (model.getVisitType() == 6) {
					Bundle bundle = new Bundle();
					bundle.putString("KnowledgeID", model.getContent());
					ActivityUtil
							.jumpToPage(AutoActivity.this,
									KnowledgeDetailActivity.class, bundle);
				} else {
					Intent intent = new Intent();
					intent.setClass(AutoActivity.this, OtherActivity.class);
					intent.putExtra("play", model);
					startActivity(intent);
				}
			}
		});// 为图片注册点击事件
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	/**
	 * 初始化轮播图片
	 */
	private void initTopImage() {
		// 这些点显示是方便用户当前是第几张图片
		dots = new ArrayList<ImageView>();
		// Fresh lists on each call; setTopImage calls this for every non-empty delivery, so
		// earlier pages and dots are dropped.
		imageViews = new ArrayList<ImageView>();
		// Clears the old dots so a reload does not stack a second row.
		listimageinfo.removeAllViews();
		// Each dot is 7 dp square, with 5-pixel side margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				SisterCommon.ActivityCommon.dip2px(this, 7),
				SisterCommon.ActivityCommon.dip2px(this, 7));
		layoutParams.setMargins(5, 0, 5, 0);
		// With n images this builds n dots and n+2 pages: a copy of the last image in front and a
		// copy of the first at the end. For n=3 (A, B, C) the pages are C', A, B, C, A' and the
		// dots are A, B, C.
		for (int i = 0; i < topImageList.size(); i++) {
			// 有多少个轮播图片就有多少个点，所以这里开辟同样数量的控件

			ImageView imageView = setTopImageView(topImageList.get(i));
			imageViews.add(imageView);
			if (topImageList.size() > 1) {
				if (i == 0) {
					imageViews.add(0,
							setTopImageView(topImageList.get(topImageList
									.size() - 1)));
				}
				if (i == topImageList.size() - 1) {
					imageViews.add(setTopImageView(topImageList.get(0)));
				}
			}
			ImageView imgDoc = new ImageView(this);
			// The first dot starts focused to match the page chosen by setCurrentItem(1).
			if (dots.size() == 0) {
				imgDoc.setBackgroundResource(R.drawable.auto_dot_focused);// 默认滑动到第一个图片
			} else {
				imgDoc.setBackgroundResource(R.drawable.index_dot_normal);
			}
			imgDoc.setLayoutParams(layoutParams);
			listimageinfo.addView(imgDoc);
			dots.add(imgDoc);
		}
		viewPager.removeAllViews();
		viewPager.setAdapter(new MyAdapter());// 设置适配器
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());// 滑动顶部图片的监听事件，主要是设置用户点那些点可以显示滑到了第几个图片
		viewPager.setInterval(2000);
		// With copies present, page 1 is the first real image.
		viewPager.setCurrentItem(1);// 设置当前显示在第一张图片
	}

	@Override
	protected void initData() {

	}

	private void initTitleView() {
		hideActionBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopImageTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startImageTimer();
		// Every resume restarts the spin and reloads both the menu labels and the banners.
		getMenuInfo();
		autoPresenter.loadTopImages();
	}

	@Override
	public void loginError(String message) {
		DialogUtil.showLoginDialog(this, message);

	}

	@Override
	public void loadComplete(int type) {

	}

	@Override
	public void loadError(String message, int type) {

	}

	@Override
	public boolean getIsRefresh() {
		return false;
	}

	@Override
	public void setMenuList(List<MenuModel> menuList) {
		// Labels are updated before the list is written to the local table that getMenuInfo reads
		// on the next resume.
		this.menuList = menuList;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		MenuDB menuDB = new MenuDB();
		setMenuName();
		menuDB.insert(menuList, db);
		db.close();
	}

	@Override
	public void setTopImage(List<GuimiTopImageBean> topImageList) {
		this.topImageList = topImageList;
		// An empty list keeps the current carousel; only a non-empty one rebuilds it.
		if (topImageList.size() > 0) {
			initTopImage();
		}

	}

	@SuppressWarnings("deprecation")
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 这个方法是当用户滑动到该页面的时候，将页面的点点设为当前的
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(R.drawable.index_dot_normal);
			}
			if (imageViews.size() > 1) {

				// Maps copy pages to real ones: position 0 becomes size-2 (the last real image),
				// position size-1 becomes 1 (the first), and other positions stay; the focused dot
				// is then pageIndex-1. With pages C', A, B, C, A' (size 5), position 4 gives
				// pageIndex 1 and dot 0, and position 0 gives pageIndex 3 and dot 2.
				int pageIndex = position;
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
				// Jumping without animation from a copy to its real page makes scrolling seem
				// endless in both directions.
				if (position != pageIndex) {
					// 首尾的副本页无动画跳回对应的真实页
					viewPager.setCurrentItem(pageIndex, false);
				}
			} else {
				// With a single image there are no copies, so the page position and the dot index
				// are the same.
				dots.get(position).setBackgroundResource(
						R.drawable.auto_dot_focused);
			}

		}

	}

	/**
	 * Serves the prebuilt views in imageViews by position; each page object is the ImageView
	 * itself.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because instantiateItem returns the view it adds.
			return arg0 == arg1;
		}

		/**
		 * Only detaches the view; it stays in imageViews and is added again when the pager needs
		 * that page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);

		}
		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state of its own; the pages come back from
			// imageViews.
			return null;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}
}
