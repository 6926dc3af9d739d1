/*
 * Draws the left temperature axis of a chart: onDraw fills a column maxLeftTextWidth wide and
 * writes count + 1 evenly spaced labels from temp_units, with the middle one in pink. init
 * converts the dp and sp sizes to pixels and fixes the per-step temperature and the day count, and
 * transScreenPortrait cuts the steps to 8 and redraws. setTemps maps a temperature array onto
 * pixel points in temperPoint using the measured size, and the other draw helpers read that list
 * and the same layout values.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.Point;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 折线曲线图的坐标轴
 *
 */
public class LandScapeCoordView extends View {
	/**
	 * Pixel positions built by setTemps, one per temperature, each keeping the absolute
	 * temperature in its value field.
	 */
	private List<Point> temperPoint;
	private static float MAX_TEMP = 38.2f;
	private static float MIN_TEMP = 35.0f;
	private static String format = "%.1f";
	// 横纵坐标画笔
	private Paint paint;
	private Paint linePaint;
	private Context context;
	private float[] temps;
	float perTemp;
	private int dateCount;
	// 横轴显示的温度个数
	private int count = 16;
	// 横轴显示的宽度
	public int bottomTextHeight = 20;
	// 纵轴显示的宽度
	private int maxLeftTextWidth = 35;
	private boolean isPortrait;
	// 横轴上方的开始位置
	public int topMargin = 10;
	private int textColor = 0xFF444444;
	private int textSize = 12;
	// 描点的半径
	private int radius = 3;
	// 横轴值往上加距离
	private int error = 5;

	/**
	 * Index 0 is the unit label, and indexes 1 to 16 step down from 38 to 35. drawOrdinate spreads
	 * its count + 1 labels evenly over these entries, so count should divide 16.
	 */
	String[] temp_units = new String[] { "℃", "38", ".8", ".6", ".4", ".2", "37",
			".8", ".6", ".4", ".2", "36", ".8", ".6", ".4", ".2", "35" };

	public LandScapeCoordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LandScapeCoordView(Context context) {
		this(context, null);
	}

	public LandScapeCoordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();

		bottomTextHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bottomTextHeight, dm);
		maxLeftTextWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxLeftTextWidth, dm);

		textColor = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textColor, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, dm);

		topMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, topMargin, dm);
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				radius, dm);
		paint = new Paint();
		paint.setColor(Color.parseColor("#333333"));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#f1679b"));
		linePaint.setStrokeWidth(1);
		linePaint.setTextSize(textSize);
		linePaint.setAntiAlias(true);
		// 3.2 degrees over 16 steps gives 0.2 degrees per step, matching the label spacing in
		// temp_units; transScreenPortrait redoes this for 8 steps, 0.4 degrees each.
		perTemp = (MAX_TEMP - MIN_TEMP) / this.count;
		Date today = DateCommonUtils.getToday();
		MyLog.i("year=" + today.getYear() + ",month = " + today.getMonth()
				+ ",date =" + today.getDay());
		// Column count for the date axis: the sum of getMonthTotaDay for month values getMonth() +
		// 1 and getMonth(), where Date.getMonth() counts from 0.
		dateCount = DateCommonUtils.getMonthTotaDay(today.getYear(),
				today.getMonth() + 1)
				+ DateCommonUtils.getMonthTotaDay(today.getYear(),
						today.getMonth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int cHeight = getHeight();
		int cWidth = getWidth();
		drawOrdinate(canvas, cWidth, cHeight);
		
	}

	/**
	 * 绘制纵坐标
	 */
	private void drawOrdinate(Canvas canvas, int width, int height) {
		// The label column is filled with line_background and the previous color is put back, so
		// the labels that follow use the text color.
		int oldColor = paint.getColor();
		paint.setColor(getResources().getColor(
				R.color.line_background));
		canvas.drawRect(0, 0, maxLeftTextWidth, height, paint);
		paint.setColor(oldColor);

		// 每个温度刻度的距离
		int perDis = (height - topMargin - bottomTextHeight) / count;

		// Rows are perDis apart, and unit scales i onto the 16 value entries: with count 16 every
		// entry is used, and with count 8 every second one (0, 2, ... 16). Row 0 shows the unit
		// sign, and row count / 2 always lands on index 8, the .6 below 36, which is drawn in
		// pink.
		for (int i = 0; i <= count; i++) {
			int startY = perDis * i;
			int unit = i * (temp_units.length - 1) / count;
			if (i == 0) {
				// Each baseline sits half a step plus error below the top of its row, centered in
				// the column by the CENTER text alignment.
				canvas.drawText(temp_units[0], maxLeftTextWidth / 2, error
						+ startY + perDis / 2, paint);
			} else if (i == count / 2) {
				paint.setColor(Color.parseColor("#f1679b"));
				canvas.drawText(temp_units[unit], maxLeftTextWidth / 2, error
						+startY + perDis / 2, paint);
				paint.setColor(Color.parseColor("#333333"));
			} else {
				canvas.drawText(temp_units[unit], maxLeftTextWidth / 2, error
						+ startY + perDis / 2, paint);
			}
		}
	}

	/**
	 * 绘制中间竖线
	 */
	private void drawAbscissa(Canvas canvas, int width, int height) {
		// Draws one vertical line at half the view width, from the top down to the top of the
		// bottom text band.
		int y = height - bottomTextHeight;
		int x = width - maxLeftTextWidth;
		int centralX = width / 2;
		canvas.drawLine(centralX, 0, centralX, y, paint);
	}

	/**
	 * 绘制温度线 画笔newpaint
	 */
	private void drawTempLine(Canvas canvas) {
		// Joins consecutive points in temperPoint with 3 px pink segments and puts a dot of radius
		// on each point whose value is nonzero, so zero readings get no dot.
		Paint newpaint = new Paint();
		newpaint.setAntiAlias(true);
		int oldColor = newpaint.getColor();
		newpaint.setColor(Color.parseColor("#f1679b"));

		newpaint.setStrokeWidth(3);
		if (temperPoint != null) {
			for (int i = 0; i < temperPoint.size() - 1; i++) {
				Point point = temperPoint.get(i);
				if (i > 0) {
					canvas.drawLine(temperPoint.get(i - 1).x,
							temperPoint.get(i - 1).y, point.x, point.y, newpaint);
				}
				if (point.value != 0) {
					canvas.drawCircle(point.x, point.y, radius, newpaint);
				}

			}
			newpaint.setColor(oldColor);
			newpaint.setStrokeWidth(1);
		}

	}

	/**
	 * 绘制日期
	 */
	private void drawDate(Canvas canvas, int width, int height) {
		// Gives one column to each day from 1 to dateCount. perWidth splits the width left after a
		// maxLeftTextWidth margin on each side, and each column gets its day number at the bottom
		// and a vertical line from topMargin down to the text band.
		int startY = height - bottomTextHeight / 4;
		int perWidth = (width - maxLeftTextWidth * 2) / dateCount;
		for (int i = 0; i < dateCount; i++) {
			int startX = perWidth * i + maxLeftTextWidth;
			String hour = String.valueOf(i + 1);

			canvas.drawText(hour, startX, startY, paint);
			// 绘制和纵坐标上文字对应的竖线
			canvas.drawLine(startX, topMargin, startX, startY
					- bottomTextHeight + error, paint);
		}
	}

	/**
	 * Switching to 8 steps changes both the label spacing in drawOrdinate and perTemp; invalidate
	 * then repaints.
	 */
	public void transScreenPortrait() {
		// 竖屏
		count = 8;

		perTemp = (MAX_TEMP - MIN_TEMP) / this.count;
		isPortrait = true;
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (temps != null) {
			setTemps(temps);
		}
	}

	/**
	 * Positions depend on getMeasuredWidth and getMeasuredHeight, so they reflect whatever size is
	 * known at call time.
	 */
	public void setTemps(float[] temps) {
		invalidate();
		int cWidth = getMeasuredWidth();
		int cHeight = getMeasuredHeight();
		// Each of the dateCount days gets an equal integer width after a margin on both sides, and
		// index j maps to x = maxLeftTextWidth + j * perHorWidth.
		int perHorWidth = (cWidth - maxLeftTextWidth * 2) / dateCount;
		int perVerHeight = (cHeight - topMargin - bottomTextHeight) / count;
		this.temps = temps;
		temperPoint = new ArrayList<Point>();

		for (int j = 0; j < temps.length; j++) {
			int x = maxLeftTextWidth + perHorWidth * j;

			// The sign is dropped, so -36.5 plots like 36.5.
			float temp = Math.abs(temps[j]);
			int y;
			// Values at or above MAX_TEMP go to the top line, positive ones at or below MIN_TEMP
			// to the bottom, and 0 to the middle. Anything else rises from the bottom line by
			// (temp - MIN_TEMP) / perTemp steps. With topMargin 10 and 16 steps of 20 px the
			// bottom is at 330, so 37.0, ten steps up, lands near y 130; the int cast can lose a
			// pixel.
			if (temp >= MAX_TEMP) {
				y = topMargin;
			} else if (temp <= MIN_TEMP && temp > 0) {
				y = topMargin + count * perVerHeight;
			} else if (temp == 0) {
				y = topMargin + count * perVerHeight / 2;
			} else {
				y = topMargin + count * perVerHeight
						- (int) ((temp - MIN_TEMP) / perTemp * perVerHeight);
			}
			Point point = new Point(x, y, Point.STATE_NORMAL);
			MyLog.i("point x =" + x + ", y = " + y);

			point.value = temp;
			temperPoint.add(point);
		}

	}

	/**
	 * Each segment is a cubic Bezier whose two control points share the segment's horizontal
	 * midpoint, one at the start's height and one at the end's, so the curve leaves and enters
	 * every point level. Dots then go on points with a nonzero value. The color is restored, while
	 * stroke width and style are set to 1 and FILL_AND_STROKE.
	 */
	private void drawscrollline(Canvas c, Paint p) {
		List<Point> datas = temperPoint;

		int color = p.getColor();

		p.setColor(Color.parseColor("#f1679b"));
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		for (int i = 0; i < datas.size() - 1; i++) {
			Point prev = datas.get(i);
			Point next = datas.get(i + 1);
			int wt = (int) (prev.x + next.x) / 2;
			Point wt1 = new Point();
			Point wt2 = new Point();
			wt1.y = prev.y;
			wt1.x = wt;
			wt2.y = next.y;
			wt2.x = wt;
			Path path = new Path();
			path.moveTo(prev.x, prev.y);
			path.cubicTo(wt1.x, wt1.y, wt2.x, wt2.y, next.x, next.y);
			c.drawPath(path, p);
		}
		p.setStrokeWidth(1);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int i = 0; i < datas.size(); i++) {
			Point next = datas.get(i);
			if (next.value != 0) {
				c.drawCircle(next.x, next.y, radius, p);
			}

		}
		p.setColor(color);

	}

}
