/*
 * Shows a swipeable guide built from title and text string pairs, with a start button on the last
 * page that leads to the home screen. The page views are inflated once in onCreate into pageList,
 * and the inner adapter serves them by position. The page-change listener shows the start button
 * only when the selected index is the last one. goHome stores the installed version code in
 * AppConfig, then starts HomeActivity and finishes, so the guide does not stay on the back stack.
 */
package com.app.sister.activity.auto;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.activity.HomeActivity;
import com.app.sister.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：第一次安装或升级后显示，点"立即体验"记下当前版本号并进入首页
 */
public class YinActivity extends Activity {

	/**
	 * Each row is {title resource, text resource}; adding a row adds a page and moves the start
	 * button to the new last page.
	 */
	private static final int[][] PAGES = {
			{ R.string.yin_page1_title, R.string.yin_page1_text },
			{ R.string.yin_page2_title, R.string.yin_page2_text } };

	private ViewPager viewPager_guide;
	private Button button_start;
	private List<View> pageList = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yin);
		viewPager_guide = (ViewPager) findViewById(R.id.viewPager_guide);
		button_start = (Button) findViewById(R.id.button_start);

		for (int[] page : PAGES) {
			View view = View.inflate(this, R.layout.activity_yin_page, null);
			((TextView) view.findViewById(R.id.textView_guidetitle)).setText(page[0]);
			((TextView) view.findViewById(R.id.textView_guidetext)).setText(page[1]);
			pageList.add(view);
		}
		viewPager_guide.setAdapter(new GuidePagerAdapter());
		viewPager_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页才显示进入按钮
				button_start.setVisibility(position == pageList.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// Hidden at first because onPageSelected does not fire for the initial page; the button
		// appears only after the user swipes to the last page.
		button_start.setVisibility(View.GONE);
		button_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	/** 记下已看过引导的版本号，之后启动直接进首页 */
	private void goHome() {
		// If the package lookup fails, no version is stored but the home screen still opens.
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			AppConfig.getAppConfig(this).set(AppConfig.TEMP_SP_VERSIONCODE, String.valueOf(versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ActivityUtil.startActivity(this, HomeActivity.class);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below; the JPush SDK expects both calls in each
		// activity's lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Serves the pre-inflated views, and the pager's key object for each item is the view itself,
	 * which is why isViewFromObject compares by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View instance is added again when the pager recreates a page that
			// destroyItem removed earlier.
			container.addView(pageList.get(position));
			return pageList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
