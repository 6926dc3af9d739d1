/*
 * Draws a fixed vertical temperature grid of eight rows labelled from 38.5 down to 35.0 in 0.5
 * steps, each with a horizontal line, plus grey side strips, a centre line and grey axis lines.
 * Sizes are given in dp or sp and converted to pixels once in init. The row spacing is recomputed
 * from the current height on every draw.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quateren.yuejing.R;

public class CoordView extends View {

	private Context context;

	private static float MAX_TEMP = 38.5f;
	private static String format = "%.1f";
	private Paint paint;
	private Paint baseLinePaint;
	private int bottomTextHeight = 20;
	private int maxLeftTextWidth = 35;
	/**
	 * The converted value set in init is replaced in onDraw by one derived from the view height.
	 */
	private int perDis = 30;
	private int topMargin = 10;
	private int textColor = Color.DKGRAY;
	private int textSize = 16;

	private int count = 8;

	public CoordView(Context context) {
		this(context, null);
	}

	public CoordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		bottomTextHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bottomTextHeight, dm);
		maxLeftTextWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxLeftTextWidth, dm);
		perDis = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, perDis, dm);
		textColor = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textColor, dm);
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		topMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, topMargin, dm);


		paint = new Paint();
		paint.setColor(Color.parseColor("#333333"));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);

		baseLinePaint = new Paint();
		baseLinePaint.setStrokeWidth(3);
		baseLinePaint.setColor(Color.parseColor("#999999"));
		baseLinePaint.setAntiAlias(true);
	}

	// 画竖的坐标轴
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// width holds the view's height and height holds its width, and the coordinates below use
		// these names as they stand.
		int width = getHeight();
		int height = getWidth();

		int textStart = 0;

		int end_Yline = width - bottomTextHeight;
		int end_Xline = height - maxLeftTextWidth;

		// Integer division over count rows: a 500px tall view with topMargin 20 and
		// bottomTextHeight 40 gives perDis = 440 / 8 = 55.
		perDis = (width - topMargin - bottomTextHeight) / count;

		// The paint colour is saved and restored around the strips so that labels and grid lines
		// keep the #333333 colour.
		int color = paint.getColor();
		paint.setColor(getResources().getColor(R.color.line_background));
		canvas.drawRect(0, 0, maxLeftTextWidth, end_Yline, paint);
		canvas.drawRect(height - maxLeftTextWidth, 0, height, end_Yline, paint);
		paint.setColor(color);


		for (int i = 0; i < count; i++) {
			int base = perDis * i;
			int textBase = base + topMargin;
			// i = 0 gives 38.5 and i = 7 gives 35.0. Each label's baseline is at base + perDis,
			// one row below its line, which is drawn at base + topMargin.
			double text = MAX_TEMP - 0.5 * i;
			canvas.drawText(String.format(format, text), textStart, base
					+ perDis, paint);
			canvas.drawLine(maxLeftTextWidth, textBase, end_Xline, textBase, paint);
		}
		canvas.drawLine(height/2, 0, height/2, end_Yline, paint);

		// y轴
		canvas.drawLine(maxLeftTextWidth, 0, maxLeftTextWidth, end_Yline,
				baseLinePaint);
		canvas.drawLine(0, 0, 0, end_Yline, baseLinePaint);
		canvas.drawLine(end_Xline, 0, end_Xline, end_Yline,
				baseLinePaint);

		// 底部轴
		canvas.drawLine(maxLeftTextWidth, end_Yline, end_Xline,
				end_Yline, baseLinePaint);
	}
}
