/*
 * Draws a circular progress indicator: a faint full ring, a white arc running clockwise from the
 * top over the completed share, and the percentage centred inside. Each setProgress call clamps
 * the value and requests a redraw.
 */
package com.app.sister.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形上传进度：灰色圆环上画出已完成的弧，中间显示百分比
 */
public class LoadingCircleView extends View {

	private static final int MAX = 100;

	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped to 0..MAX, so 150 shows as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, MAX));
		invalidate();
	}

	public int getMax() {
		return MAX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		// A square of side size is centred and inset by half the stroke so the stroke stays inside
		// the view; a 200x100 view gives size 100, stroke 10 and oval (55,5)-(145,95).
		oval.set(left, top, left + size - stroke, top + size - stroke);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0x66FFFFFF);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.WHITE);
		// Starts at -90 degrees, the top; 37 percent sweeps 133.2 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		String text = progress + "%";
		// Shifting by half of descent plus ascent puts the middle of the text on the view's centre
		// line.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, paint);
	}
}
