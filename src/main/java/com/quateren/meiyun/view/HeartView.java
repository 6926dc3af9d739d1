/*
 * Draws the heart picture in two passes under the TextView's own text. The whole picture is drawn
 * faded, then the bottom share given by rate is drawn again at full strength. setBitmap and
 * setRate store their value and call invalidate, so onDraw always uses the latest of both.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Days to ovulation: the number (the view's text) over a heart picture that fills from the bottom
 * as ovulation nears. Set by setBitmap and setRate.
 */
public class HeartView extends TextView {
	/** A cycle's length in days: this many days or more to ovulation shows an empty heart. */
	private static final int CYCLE_DAYS = 28;

	private Bitmap bitmap;
	private float rate = 0f;
	/**
	 * Alpha 80 of 255 makes the empty part of the heart faint; fullPaint keeps full opacity.
	 */
	private Paint emptyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint fullPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect dst = new Rect();

	public HeartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyPaint.setAlpha(80);
		// The number sits in the middle of the heart unless the layout places it.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
			setGravity(Gravity.CENTER);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * Fills the heart by the number of days to ovulation: full on the day, empty a cycle away.
	 */
	public void setRate(int daysToOvulate) {
		// abs makes days before and after ovulation count the same. With 7 days, r = 1 - 7/28 =
		// 0.75; 28 days or more gives 0 or less, which is clamped to 0.
		float r = 1f - Math.abs(daysToOvulate) / (float) CYCLE_DAYS;
		rate = Math.max(0f, Math.min(1f, r));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// The heart is the largest square that fits, centred; a 300 by 200 view gives a
			// 200-pixel square starting at x = 50.
			int size = Math.min(getWidth(), getHeight());
			int left = (getWidth() - size) / 2;
			int top = (getHeight() - size) / 2;
			dst.set(left, top, left + size, top + size);
			canvas.drawBitmap(bitmap, null, dst, emptyPaint);
			canvas.save();
			// Keeps only the bottom share of the square: with size 200 and rate 0.75, the clip
			// starts 50 pixels below the top.
			canvas.clipRect(left, top + size * (1 - rate), left + size, top + size);
			canvas.drawBitmap(bitmap, null, dst, fullPaint);
			canvas.restore();
		}
		// The text is drawn last, so the number stays on top of the heart.
		super.onDraw(canvas);
	}
}
