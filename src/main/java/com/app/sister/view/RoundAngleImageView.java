/*
 * Clips the image to the view's rectangle with fixed rounded corners.
 */
package com.app.sister.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends ImageView {

	/** 圆角半径(dp) **/
	private static final int RADIUS_DP = 6;

	private final float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to px: 6 dp at density 2.0 gives a 12 px radius. The value is computed once,
		// when the view is constructed.
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The rectangle follows the current size on every draw, so the corners stay on the view's
		// edges.
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
