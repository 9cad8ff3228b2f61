/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * padding, with the same gap between children and between rows. onMeasure and onLayout run the
 * same wrapping walk, so a change to one must be mirrored in the other or children land outside
 * the measured height.
 */
package com.app.sister.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.sister.util.ConvertUtil;

/**
 * 自动换行的布局：子 View 从左到右排列，一行放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {

	/** 子 View 之间的间距(dp) **/
	private static final int SPACING_DP = 8;

	private final int spacing;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = ConvertUtil.dip2px(context, SPACING_DP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxRight = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > paddingLeft test keeps a row's first child on that row even if it is wider
			// than the space. Example: 300 px wide, no padding, 16 px spacing, three 120 px
			// children start at 0 and 136, and the third would end at 392, so it wraps.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int height = y + rowHeight + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
