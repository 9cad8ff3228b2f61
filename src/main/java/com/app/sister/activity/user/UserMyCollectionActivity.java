/*
 * Shows a three-tab collection screen: a ViewPager, a row of three text labels, and a sliding bar
 * under the labels. initView binds the views and routes label clicks to onClick, which only moves
 * the pager. initData installs the adapter and computes the bar width and the pixel step for each
 * tab, using the pager and bar fields that initView set. Every page change, from a swipe or a
 * label click, reaches onPageSelected. It recolours the labels and slides the bar from the
 * previous tab to the new one, using curIndex as the remembered previous page.
 */
package com.app.sister.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.fragment.UserMyCollectionCareFragment;
import com.app.sister.fragment.UserMyCollectionResponseFragment;
import com.app.sister.fragment.UserMyCollectionSponsorFragment;
import com.app.sister.util.ConvertUtil;

/**
 * 我的收藏
 */
public class UserMyCollectionActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener {

	private UserMyCollectionActivity mContext;
	/**
	 * Tab titles in page order. Its length fixes the page count, and each title is handed to its
	 * fragment as the "arg" argument.
	 */
	private static final String[] TITLE = { "发起的", "回应的", "关心的" };
	public String LOGTAG = UserMyCollectionActivity.class.getSimpleName();
	private ViewPager pager;
	private TextView textView_sponsor, textView_response, textView_care;
	private View view_sliding_bar;

	/**
	 * Page shown before the current change. onPageSelected reads it to pick where the animation
	 * starts, then overwrites it.
	 */
	private int curIndex = 0;// 当前页卡编号
	/**
	 * X position of the first tab's bar. It stays 0, so tab 0 sits at the bar's laid-out spot.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Pixel step of one tab, a third of the display width. The field two is the step to the third
	 * tab.
	 */
	private int one = 0;// 单个水平动画位移
	private int two = 0;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mycollection);
		pager = (ViewPager) findViewById(R.id.pager);
		textView_sponsor = (TextView) findViewById(R.id.textView_sponsor);
		textView_response = (TextView) findViewById(R.id.textView_response);
		textView_care = (TextView) findViewById(R.id.textView_care);
		view_sliding_bar = findViewById(R.id.view_sliding_bar);
		textView_sponsor.setOnClickListener(mContext);
		textView_response.setOnClickListener(mContext);
		textView_care.setOnClickListener(mContext);

	}

	@Override
	protected void initData() {
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		// The bar is a third of the screen minus 40dp in pixels. On a 1080px wide screen where
		// 40dp is 120px, the bar is 240px wide, one=360 and two=720.
		view_sliding_bar.getLayoutParams().width = displayWidth / 3
				- ConvertUtil.dip2px(mContext, 40);
		one = displayWidth / 3;
		two = one * 2;

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle args = new Bundle();
			args.putString("arg", TITLE[position]);
			switch (position) {
			case 0:
				fragment = new UserMyCollectionSponsorFragment();
				break;
			case 1:
				fragment = new UserMyCollectionResponseFragment();
				break;
			case 2:
				fragment = new UserMyCollectionCareFragment();
				break;

			default:
				break;
			}
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within TITLE's three entries.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_collection);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_sponsor:
			pager.setCurrentItem(0);// 让当前显示左边页卡
			break;
		case R.id.textView_response:
			pager.setCurrentItem(1);// 让当前显示中间页卡
			break;
		case R.id.textView_care:
			pager.setCurrentItem(2);// 让当前显示右边页卡
			break;

		default:
			break;
		}
	}

	/**
	 * viewpager 页卡切换监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;

		switch (arg0) {
		case 0:
			if (curIndex == 1) {
				animation = new TranslateAnimation(one, offset, 0, 0);
			} else if (curIndex == 2) {
				animation = new TranslateAnimation(two, offset, 0, 0);
			}
			textView_sponsor.setTextColor(getResources().getColor(
					R.color.font_color_info));
			textView_response.setTextColor(getResources().getColor(
					R.color.font_color));
			textView_care.setTextColor(getResources().getColor(
					R.color.font_color));
			break;
		case 1:
			if (curIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (curIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			textView_sponsor.setTextColor(getResources().getColor(
					R.color.font_color));
			textView_response.setTextColor(getResources().getColor(
					R.color.font_color_info));
			textView_care.setTextColor(getResources().getColor(
					R.color.font_color));
			break;
		case 2:
			if (curIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (curIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			textView_sponsor.setTextColor(getResources().getColor(
					R.color.font_color));
			textView_response.setTextColor(getResources().getColor(
					R.color.font_color));
			textView_care.setTextColor(getResources().getColor(
					R.color.font_color_info));
			break;
		default:
			break;
		}
		// curIndex is updated only after the animation is chosen, because the switch above reads
		// the old value.
		curIndex = arg0;
		pager.setCurrentItem(curIndex);
		// Fill-after keeps the bar at its end position, because a view animation moves only the
		// drawn image and not the view's layout.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		view_sliding_bar.startAnimation(animation);
	}

}
