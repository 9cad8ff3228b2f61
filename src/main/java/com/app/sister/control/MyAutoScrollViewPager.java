/*
 * Pages forward on a timer. startAutoScroll posts a task that animates one page ahead, wrapping
 * from the last page to the first, and reposts itself every interval ms until stopAutoScroll
 * removes it.
 */
package com.app.sister.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页
 */
public class MyAutoScrollViewPager extends ViewPager {

	private long interval = 3000;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			// The task reposts itself even with no adapter or only one page, so the loop runs
			// until stopped; a new interval applies from the next post.
			postDelayed(this, interval);
		}
	};

	public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from queueing a second loop.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(scrollTask);
	}
}
