/*
 * Draws a temperature axis panel with grey side strips, a left and a bottom axis, labels down the
 * left side, a vertical line at half the screen width and another at the right strip edge. init
 * derives every size from display metrics and dp values and builds the label list once, so the
 * labels do not follow later size changes. onDraw only paints. updateText stores two strings and
 * requests a redraw.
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

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

import config.MyConfig;

import java.util.ArrayList;
import java.util.List;

public class CoordinateView extends View {

	private Paint paint, circlePaint;
	private Paint baseLinePaint;
	private int top_margin, bottom_margin, height, baseY;
	private List<CoordText> coordTexts;
	private int per_temp_height;
	private int text_size;
	private int text_width;
	private int text_start;
	private int end_Yline;
	private int radio;

	private static final String temp_unit = "℃";

	public CoordinateView(Context context) {
		super(context);
		init(context);
	}

	public CoordinateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Half the screen height, less the title bar dimension and 40 px, not the view's own
		// measured size.
		height = dm.heightPixels / 2 - (int) getResources().getDimension(R.dimen.public_titlt_height) - 40;
		baseY = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		// Integer division over the configured temperature range. top_margin is still 0 here
		// because it is assigned further down, so only baseY is subtracted. A height of 600 with
		// baseY 150 over a range of 5 gives 90 per degree, and a range of 0 would throw
		// ArithmeticException.
		per_temp_height = (height - top_margin - baseY) / (MyConfig.MAX_TEMP - MyConfig.MIN_TEMP);

		text_width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 32,
				getResources().getDisplayMetrics());

		bottom_margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 82,
				getResources().getDisplayMetrics());
		top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		text_start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		end_Yline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				30, getResources().getDisplayMetrics());

		text_size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		int record_text_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, getResources().getDisplayMetrics());
		radio = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setColor(Color.parseColor("#333333"));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(text_size);
		paint.setTextAlign(Paint.Align.LEFT);

		// 坐标轴画笔
		baseLinePaint = new Paint();
		baseLinePaint.setStrokeWidth(3);
		baseLinePaint.setColor(Color.parseColor("#999999"));
		baseLinePaint.setAntiAlias(true);

		// 圆圈画笔
		circlePaint = new Paint();
		circlePaint.setStrokeWidth(1);
		circlePaint.setColor(Color.parseColor("#ffffff"));
		circlePaint.setTextSize(record_text_size);
		circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		circlePaint.setTextAlign(Paint.Align.CENTER);

		int temp_size = MyConfig.MAX_TEMP - MyConfig.MIN_TEMP;
		MyLog.i("text_width= " + text_width);

		coordTexts = new ArrayList<>();
		// One label per degree step: index 0 shows the unit sign and index i shows MAX_TEMP - i,
		// so the lowest label is MIN_TEMP + 1. Each label sits per_temp_height further down,
		// starting from top_margin.
		for (int i = 0; i < temp_size; i++) {
			int temp_height = top_margin + per_temp_height * i;
			CoordText coordText = new CoordText(text_start, temp_height ,
					i==0 ? temp_unit : String.valueOf(MyConfig.MAX_TEMP - i));
			coordTexts.add(coordText);
		}
	}
	private String tempValue  ="",  salivaValue  ="";

	// 画竖的坐标轴
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// width holds the view's height and height holds its width.
		int width = getHeight();
		int height = getWidth();

		int end_Yline = top_margin;
		// Used as the y coordinate of the horizontal axis: the view height minus bottom_margin
		// plus text_width. The side strips and the left axis also end here.
		int end_Xline = width - bottom_margin + text_width;
		int end_right = height - text_width;

		int color = paint.getColor();
		paint.setColor(getResources().getColor(R.color.line_background));
		canvas.drawRect(0, 0, text_width, end_Xline, paint);
		canvas.drawRect(height - text_width, 0, height, end_Xline, paint);
		paint.setColor(color);
		//坐标轴
		canvas.drawLine(text_width, 0, text_width, end_Xline, baseLinePaint);	//纵坐标
		canvas.drawLine(text_width, end_Xline, end_right, end_Xline, baseLinePaint);

		//坐标轴文字
		for (CoordText text:coordTexts){
			text.drawText(canvas, paint);
		}

		int color_temp = paint.getColor();
		int circle_y = 20;
		// circle_y is 20 and radio is 40 dp, so these vertical lines start above the top edge
		// whenever radio exceeds 20 px and are seen from the view's top. The first line is placed
		// by screen width, not view width.
		canvas.drawLine(MeiyunApplication.screenWidth/2, circle_y -radio, MeiyunApplication.screenWidth /2, end_Xline, paint);
		canvas.drawLine(end_right, circle_y -radio, end_right, end_Xline, baseLinePaint);

		paint.setColor(color_temp);

	}

	/**
	 * Stores both strings and calls invalidate, so the view is redrawn on a later frame.
	 */
	public void updateText(String temp, String saliva){
		this.tempValue = temp;
		this.salivaValue = saliva;
		invalidate();
	}

	public class CoordText {

		int x, y;
		String text;

		public CoordText(int x, int y, String text) {
			this.x = x;
			this.y = y;
			this.text = text;
		}

		/**
		 * y is the text baseline, so each label's glyphs sit above its y.
		 */
		public void drawText(Canvas canvas, Paint paint) {
			canvas.drawText(text, x, y, paint);
		}
	}
}
