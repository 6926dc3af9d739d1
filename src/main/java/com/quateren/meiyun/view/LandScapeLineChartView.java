/*
 * Draws a horizontally scrollable two-month temperature chart: one column per day shaded by
 * CylinderData state, a horizontal grid line per temperature step with the 36.6 line in pink, day
 * numbers with a month name where each month starts, and a pink line through the readings.
 * setTemps turns temperatures into pixel points from the measured size and is rerun after
 * inflation and on size changes. setOutputData supplies the shading states that onDraw reads.
 * Dragging scrolls the view and reports the day line near the screen's middle to
 * OnSelectItemListener; lifting the finger snaps or clamps the scroll.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LandScapeLineChartView extends ImageView {
	/**
	 * Pixel points from setTemps, holding only nonzero readings, in array order.
	 */
	private List<Point> temperPoint;
	private static float MAX_TEMP = 38.2f;
	private static float MIN_TEMP = 35.0f;
	private static float MIDDLE_TEMP = 36.6f;
	private static String format = "%.1f";
	// 横纵坐标画笔
	private Paint paint;
	private Paint linePaint;

	private Context context;
	private float[] temps;
	/**
	 * Per-day states for the shaded columns; entry i covers day column i.
	 */
	private List<CylinderData> output;
	private Calendar calendar;
	/**
	 * Days in the first month shown; drawDate restarts the day numbers and puts the second month's
	 * name at this column.
	 */
	private int lastDateCount;
	private int dateCount;
	// 横轴显示的温度个数
	private int count = 16;
	// 横轴显示的宽度
	public int bottomTextHeight = 20;
	// 纵轴显示的宽度
	private int maxLeftTextWidth = 35;

	/**
	 * Temperature per grid step: 3.2 / 16 = 0.2 degrees, so row 8 from the top is 36.6, the
	 * MIDDLE_TEMP line.
	 */
	float perTemp = (MAX_TEMP - MIN_TEMP) / this.count;
	// 横轴上方的开始位置
	public int topMargin = 10;
	private int textColor = 0xFF444444;
	private int textSize = 12;
	// 描点的半径
	private int radius = 3;
	// 横轴值往上加距离
	private int error = 5;
	// 屏幕当前第几条数据
	private int currentIndex = 0;

	/**
	 * Receives the index of the day column picked by dragging, both during moves and after the
	 * snap.
	 */
	public interface OnSelectItemListener {
		void onSelectItem(int currentIndex);
	}

	private OnSelectItemListener selectItemListener;

	public void setSelectItemListener(OnSelectItemListener selectItemListener) {
		this.selectItemListener = selectItemListener;
	}

	public LandScapeLineChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LandScapeLineChartView(Context context) {
		this(context, null);
	}

	public LandScapeLineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();

		bottomTextHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bottomTextHeight, dm);
		maxLeftTextWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxLeftTextWidth, dm);
		MyLog.i("height = " + this.getMeasuredHeight() + ",maxLeftTextWidth="
				+ maxLeftTextWidth);

		textColor = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textColor, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, dm);

		topMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, topMargin, dm);
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				radius, dm);
		paint = new Paint();
		paint.setColor(Color.parseColor("#bababa"));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#f1679b"));
		linePaint.setStrokeWidth(1);
		linePaint.setAntiAlias(true);
		// Captured once here; drawDate reads its month to name the two months.
		calendar = Calendar.getInstance();
		Date today = DateCommonUtils.getToday();
		MyLog.i("year=" + today.getYear() + ",month = " + today.getMonth()
				+ ",date =" + today.getDay());
		lastDateCount = DateCommonUtils.getMonthTotaDay(today.getYear(),
				today.getMonth());
		dateCount = DateCommonUtils.getMonthTotaDay(today.getYear(),
				today.getMonth() + 1)
				+ lastDateCount;
	}

	/**
	 * Layers are painted back to front: shaded day columns, horizontal grid, day lines and labels,
	 * then the temperature line on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int cHeight = getHeight();
		int cWidth = getWidth();
		drawPeriod(canvas);
		drawOrdinate(canvas, cWidth, cHeight);
		drawDate(canvas);
		drawTempLine(canvas, linePaint);
	}

	/**
	 * 绘制纵坐标
	 */
	private void drawOrdinate(Canvas canvas, int width, int height) {
		// 横轴Y坐标
		int endY = height - bottomTextHeight;
		// 每个温度刻度的距离
		int perDis = (height - topMargin - bottomTextHeight) / count;

		// Grid lines end at deltW, the x of the last day's vertical line, so they stop where the
		// day columns stop.
		int perWidth = (width - maxLeftTextWidth) / dateCount;
		int deltW = (dateCount - 1) * perWidth + maxLeftTextWidth;
		for (int i = 0; i <= count; i++) {
			int startY = perDis * i;
			int dety = topMargin + startY;
			// Row count / 2 is the 36.6 line, drawn in the pink line paint at width 2; the bottom
			// row is 3 px and the others are 2 px.
			if (i == count / 2) {
				linePaint.setStrokeWidth(2);
				canvas.drawLine(maxLeftTextWidth, dety, deltW, dety, linePaint);
				linePaint.setStrokeWidth(3);
			} else {
				if (i == count) {
					paint.setStrokeWidth(3);
				} else {
					paint.setStrokeWidth(2);
				}
				canvas.drawLine(maxLeftTextWidth, dety, deltW, dety, paint);
			}
			paint.setStrokeWidth(2);
		}
	}

	private void drawAbscissa(Canvas canvas, int width, int height) {
	}

	/**
	 * 绘制温度线 画笔newpaint
	 * 
	 * @param newpaint
	 */
	private void drawTempLine(Canvas canvas, Paint newpaint) {
		// Points are joined in list order, and since setTemps leaves zero readings out, the line
		// runs straight across those days between the neighbouring readings.
		int oldColor = newpaint.getColor();
		newpaint.setColor(Color.parseColor("#f1679b"));
		newpaint.setStrokeWidth(3);
		if (temperPoint != null) {
			for (int i = 0; i < temperPoint.size(); i++) {
				Point point = temperPoint.get(i);
				if (i > 0) {
					canvas.drawLine(temperPoint.get(i - 1).x,
							temperPoint.get(i - 1).y, point.x, point.y, newpaint);
				}
				canvas.drawCircle(point.x, point.y, radius, newpaint);
			}
			newpaint.setColor(oldColor);
			newpaint.setStrokeWidth(1);
		}
	}

	/**
	 * 绘制横轴日期
	 */
	private void drawDate(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		// y2 is the bottom grid line, computed with the same integer step as drawOrdinate so the
		// day lines meet it.
		int perH = (height - topMargin - bottomTextHeight) / count;
		int y2 = topMargin + perH * count;
		int startY = height - bottomTextHeight / 4;
		int perWidth = (width - maxLeftTextWidth) / dateCount;
		for (int i = 0; i < dateCount; i++) {
			int startX = perWidth * i + maxLeftTextWidth;
			paint.setColor(Color.parseColor("#bababa"));
			// The first and last day lines are thicker as the chart's side edges.
			if (i == 0 || i == dateCount - 1) {
				paint.setStrokeWidth(2);
			} else {
				paint.setStrokeWidth(1);
			}
			canvas.drawLine(startX, topMargin, startX, y2, paint);
			int j;
			// Day numbers restart after the first month: with lastDateCount 31, i = 31 gives j = 1
			// and i = 35 gives j = 5.
			if (i + 1 <= lastDateCount) {
				j = i + 1;
			} else {
				j = i + 1 - lastDateCount;
			}
			String hour;
			// Calendar.MONTH counts from 0, so its raw value is the previous month in 1-based form
			// (2 in March), and January maps to 12. Further down, MONTH + 1 names the current
			// month at its first column.
			if (i == 0) {
				int month;
				if (calendar.get(Calendar.MONTH) - 1 < 0) {
					month = 12;
				} else {
					month = calendar.get(Calendar.MONTH);
				}
				hour = month + "月";
			} else if (i == lastDateCount) {
				int month;
				if (calendar.get(Calendar.MONTH) + 1 == 0) {
					month = 12;
				} else {
					month = calendar.get(Calendar.MONTH) + 1;
				}
				hour = month + "月";
			}

			else {
				hour = String.valueOf(j);
			}
			paint.setStrokeWidth(1);
			paint.setColor(Color.parseColor("#333333"));
			canvas.drawText(hour, startX, startY, paint);
		}
		// Width and color go back to the grid values that drawOrdinate expects.
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#bababa"));
	}

	/**
	 * 阴影区域
	 * 
	 * @param canvas
	 */
	private void drawPeriod(Canvas canvas) {
		if (output != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#ffeaf2"));
			paint.setStrokeWidth(1);
			paint.setAntiAlias(true);

			Paint paint2 = new Paint();
			paint2.setColor(Color.parseColor("#eff0ff"));
			paint2.setStrokeWidth(1);
			paint2.setAntiAlias(true);

			int cHeight = getHeight();
			int cWidth = getWidth();
			// Uses the same column width and bottom grid line as drawDate, so each rectangle spans
			// one day from its line to the next.
			int perWidth = (cWidth - maxLeftTextWidth) / dateCount;
			int perDis = (cHeight - topMargin - bottomTextHeight) / count;

			int deltH = topMargin + perDis * count;
			for (int i = 0; i < output.size(); i++) {
				CylinderData data = output.get(i);
				int deltX = perWidth * i + maxLeftTextWidth;
				RectF rect = new RectF();
				rect.left = deltX;
				rect.top = topMargin;
				rect.right = deltX + perWidth;
				rect.bottom = deltH;
				// State 0 is shaded pink and states 2 and 4 lavender; any other state leaves the
				// column blank.
				if (data.state == 0) {
					canvas.drawRect(rect, paint);
				} else if (data.state == 2) {
					canvas.drawRect(rect, paint2);
				} else if (data.state == 4) {
					canvas.drawRect(rect, paint2);
				}
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (temps != null) {
			setTemps(temps);
		}
		setOutputData(output);
	}

	/**
	 * Point positions come from the measured size, so they are rebuilt whenever the size changes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (temps != null) {
			setTemps(temps);
		}
	}

	public void setTemps(float[] temps) {
		invalidate();
		int cWidth = getMeasuredWidth();
		int cHeight = getMeasuredHeight();
		// Only the left margin is taken off before dividing by dateCount, matching the column
		// width used in drawing.
		int perHorWidth = (cWidth - maxLeftTextWidth) / dateCount;
		int perVerHeight = (cHeight - topMargin - bottomTextHeight) / count;

		this.temps = temps;
		temperPoint = new ArrayList<Point>();
		// x comes from the array index even for skipped readings, so the remaining points stay
		// over their own day.
		for (int j = 0; j < temps.length; j++) {
			int x = maxLeftTextWidth + perHorWidth * j;

			float temp = Math.abs(temps[j]);

			int y;
			// Clamped to the top line at MAX_TEMP and above and to the bottom line for positive
			// values at MIN_TEMP or below; otherwise the point rises from the bottom line by
			// perTemp steps.
			if (temp >= MAX_TEMP) {
				y = topMargin;
			} else if (temp <= MIN_TEMP && temp > 0) {
				y = topMargin + count * perVerHeight;
			} else if (temp == 0) {
				y = topMargin + count * perVerHeight
						- (int) ((MIDDLE_TEMP-0.1f - MIN_TEMP) / perTemp * perVerHeight);
			} else {
				y = topMargin + count * perVerHeight
						- (int) ((temp - MIN_TEMP) / perTemp * perVerHeight);
			}
			Point point = new Point(x, y, Point.STATE_NORMAL);
			MyLog.i("point x =" + x + ", y = " + y);

			point.value = temp;
			// Zero marks a day without a reading and is left out of temperPoint.
			if (temp != 0) {
				temperPoint.add(point);
			}
		}

	}

	public void setOutputData(List<CylinderData> _outputData) {
		this.output = _outputData;
	}

	// 控制的滑动的距离
	private float lastX;

	/**
	 * The parent is asked not to intercept, so an enclosing scroller cannot take the drag.
	 * Returning true for every event keeps the MOVE and UP events coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		MyLog.i("event x= " + event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			doMove(event);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			completeScroll(event);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	// 滑动时中间布局跟着变化
	private void doMove(MotionEvent event) {
		// scrollBy with -dx makes the content follow the finger: dragging right by 12 px lowers
		// scrollX by 12.
		float currentX = event.getX();
		float dx = currentX - lastX;
		lastX = currentX;
		scrollBy(-(int) dx, 0);
		int screenWidth = MeiyunApplication.screenWidth;
		int width = getWidth() - maxLeftTextWidth;
		int half = screenWidth / 2;
		// x is the chart coordinate at half the screen width, and the first day line within half a
		// column of it becomes currentIndex. With maxLeftTextWidth 70, perWidth 20 and x = 845,
		// day 39's line at 850 is 5 px away and is chosen. If no line is that close, currentIndex
		// stays and the listener is not called.
		int x = getScrollX() + half;
		int perWidth = width / dateCount;
		for (int i = 0; i < dateCount; i++) {
			int tranX = i * perWidth + maxLeftTextWidth;
			int delta = tranX - x;
			if (Math.abs(delta) < perWidth / 2) {
				currentIndex = i;
				if (selectItemListener != null) {
					selectItemListener.onSelectItem(currentIndex);
				}
				break;
			}
		}
	}

	// 滑动结束后，设置区域值回到初始状态。
	private void completeScroll(MotionEvent event) {
		int screenWidth = MeiyunApplication.screenWidth;
		// width is the scroll offset at which the left axis edge sits half a screen from the
		// view's left.
		int width = screenWidth / 2 - maxLeftTextWidth;
		int perWidth = (this.getWidth() - maxLeftTextWidth) / dateCount;
		MyLog.i("getScrollX = " + getScrollX());
		// Scrolling left past that resets to 0, and reaching half the view width holds the scroll
		// there. Otherwise scrollX = perWidth * currentIndex - width places that day's line half
		// screenWidth from the view's left edge. Only this last case tells the listener.
		if (getScrollX() <= -width) {
			scrollTo(0, 0);
		} else if (getScrollX() >= this.getWidth() / 2) {
			scrollTo(this.getWidth() / 2, 0);
		} else {
			int x = perWidth * currentIndex - width;
			scrollTo(x, 0);
			if (selectItemListener != null) {
				selectItemListener.onSelectItem(currentIndex);
			}
		}
	}
	
}
