/*
 * Keeps one temperature in a volatile field written by setTempelature and read once per onDraw.
 * Each draw fits the largest circle in the view, fills a segment of it in proportion to the
 * temperature between MIN_TEMP and MAX_TEMP, then draws the frame and the text on top.
 * Out-of-range values are clamped for the water but printed as given.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quateren.yuejing.R;

/**
 * Temperature gauge: a round vessel whose water level rises with the temperature (MIN_TEMP empty,
 * MAX_TEMP full) and the value as text ("36.52℃"). setTempelature may be called from any thread.
 */
public class SinkView extends View {
	private static final float MIN_TEMP = 32f;
	private static final float MAX_TEMP = 42f;
	private static final String temp_unit = "℃";

	/**
	 * Volatile so that a write from another thread is seen by the next draw on the UI thread,
	 * which postInvalidate schedules.
	 */
	private volatile float temperature = MIN_TEMP;
	private Paint framePaint, waterPaint, textPaint;
	private RectF oval = new RectF();

	public SinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(dp(3));
		framePaint.setColor(getResources().getColor(R.color.sink_frame));
		waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		waterPaint.setStyle(Paint.Style.FILL);
		waterPaint.setColor(getResources().getColor(R.color.sink_water));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.sink_text));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(dp(28));
	}

	private float dp(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Shows temperature (in ℃) and redraws.
	 */
	public void setTempelature(float temperature) {
		this.temperature = temperature;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read once so that a whole frame uses one value.
		float t = temperature;
		// Subtracting the stroke width keeps the frame's stroke inside the view.
		float size = Math.min(getWidth(), getHeight()) - framePaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

		// For example, 37 gives (37 - 32) / 10 = 0.5.
		float level = (t - MIN_TEMP) / (MAX_TEMP - MIN_TEMP);
		level = Math.max(0f, Math.min(1f, level));
		// The water is the part of the circle below the level line: a chord segment whose height
		// is level * diameter.
		if (level > 0) {
			float r = size / 2;
			float d = r - level * size; // level line's distance below the centre (negative: above)
			// The half angle from the bottom satisfies cos(half) = d / r: level 0.5 gives d = 0
			// and half 90, which fills the lower half from 0 to 180 degrees; level 1 gives half
			// 180, a full circle.
			float half = (float) Math.toDegrees(Math.acos(Math.max(-1f, Math.min(1f, d / r))));
			// With useCenter false, the filled arc is closed by its chord, which gives the flat
			// water line.
			canvas.drawArc(oval, 90 - half, 2 * half, false, waterPaint);
		}
		canvas.drawOval(oval, framePaint);

		// Two decimals, with the default locale's decimal separator.
		String text = String.format("%.2f", t) + temp_unit;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting by half of ascent plus descent centres the glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
