/*
 * A five-star rating in which value counts the filled stars from the left; setValue keeps it in
 * 0..5. Star size comes from the content height and falls back to 18 dp before layout. onMeasure
 * asks for exactly five stars and four gaps. When editable, any press, drag or release selects the
 * star under the finger, and at least one star stays selected.
 */
package com.app.sister.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.sister.util.ConvertUtil;

/**
 * 星级评价：5颗星，可点击选择（setChange(false) 时只读）
 */
public class StarView extends View {

	private static final int STAR_COUNT = 5;
	/** 默认星星大小与间距(dp) **/
	private static final int STAR_SIZE_DP = 18, STAR_GAP_DP = 4;

	/**
	 * The rating starts full, so an untouched view reports 5.
	 */
	private int value = STAR_COUNT;
	private boolean isChange = true;
	private final int starGap;
	private final int defaultSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		starGap = ConvertUtil.dip2px(context, STAR_GAP_DP);
		defaultSize = ConvertUtil.dip2px(context, STAR_SIZE_DP);
	}

	/** 是否可以点击修改 **/
	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public void setValue(int value) {
		// Out-of-range values are clamped: -3 becomes 0 and 9 becomes 5.
		this.value = Math.max(0, Math.min(value, STAR_COUNT));
		invalidate();
	}

	public int getValue() {
		return value;
	}

	private int starSize() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the height is 0, so the default size keeps hit-testing and drawing usable.
		return h > 0 ? h : defaultSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int size = height - getPaddingTop() - getPaddingBottom();
		// With 18 dp stars, 4 dp gaps, density 2 and no padding, the width is 36*5 + 8*4 = 212 px.
		int width = size * STAR_COUNT + starGap * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isChange) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// x is divided by the star pitch. With 36 px stars and 8 px gaps, x=100 gives 2.27,
			// truncated to 2, plus 1 selects the third star. Touches past the last star give more
			// than 5, which setValue clamps.
			int star = (int) ((event.getX() - getPaddingLeft()) / (starSize() + starGap)) + 1;
			setValue(Math.max(1, star));
		}
		// The whole gesture is consumed, so MOVE and UP events keep arriving here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = starSize();
		// The stroke scales with size, so empty outlines look the same at every star size.
		paint.setStrokeWidth(size / 12f);
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + starGap);
			buildStar(left + size / 2f, getPaddingTop() + size / 2f, size / 2f);
			if (i < value) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFB400);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFFCCCCCC);
			}
			canvas.drawPath(path, paint);
		}
	}

	/** 五角星路径，中心(cx,cy)，外接圆半径 r **/
	private void buildStar(float cx, float cy, float r) {
		path.reset();
		// Inner vertices at 40% of the outer radius set how sharp the points are.
		float inner = r * 0.4f;
		for (int i = 0; i < 10; i++) {
			// Ten vertices 36° apart, starting straight up at -90° and alternating outer and inner
			// radius.
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float len = i % 2 == 0 ? r : inner;
			float x = cx + (float) (len * Math.cos(angle));
			float y = cy + (float) (len * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}
}
