/*
 * Draws the frame of a temperature chart: a column of labels from the unit sign down to 35, with
 * the middle label in pink; border, middle and bottom lines; and the side margins painted white.
 * init turns the dp and sp sizes into pixels and sets up the shared paints, the step count and the
 * degrees per step. setTemps maps readings to screen points in temperPoint using those same values
 * and the measured size, so it needs layout to be done and any transScreenPortrait call to come
 * first. The line, curve and day-column helpers reuse the same margins and column width.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PortraitCoordView extends View {
	private Paint paint;
	/**
	 * Readings at or above MAX_TEMP sit at topMargin; readings in (0, MIN_TEMP] sit on the bottom
	 * gridline.
	 */
	private static float MAX_TEMP = 38.2F;
	private static float MIN_TEMP = 35.0F;
	private static String format = "%.1f";
	private Context context;
	private boolean isPortrait;
	private int dateCount;
	/**
	 * Number of vertical steps between the two bounds; each step spans perTemp degrees and perDis
	 * pixels.
	 */
	private int count = 16;
	public int  bottomTextHeight = 20;//中间柱形图x轴坐标的描述高度
	private int maxLeftTextWidth = 35;
	
	/**
	 * init replaces both paddings: leftPading becomes maxLeftTextWidth in pixels and rightPading
	 * becomes half of it.
	 */
	private int leftPading = 35;
	private int rightPading = 35;

	public int topMargin = 10;//整个图距离顶端的高度
	private int textColor = Color.DKGRAY;
	private int textSize = 12;//图中所有字体的大小，具体根据自己的屏幕实际情况调整，可调式拿一个drawText精确调试
	private int radius = 3;//高温和低温的小圆点的半径
	private int error = 5; //高温和坐标的误差
	
	
	private Paint linePaint;
	/**
	 * Degrees per step, (38.2 − 35.0) / 16 = 0.2 at first and 0.4 once count is 8.
	 */
	float perTemp;
	/**
	 * Entry i labels gridline i from the top; entry 0 is the unit, and entries 1 to 8 step down by
	 * 0.4.
	 */
	String temp_units[] = { "℃", "37.8", "37.4", "37", "36.6", "36.2",
			"35.8", "35.4", "35" };
	
	/**
	 * One screen point per reading, in the same order, built by setTemps; each point's value holds
	 * the absolute reading.
	 */
	private List<Point> temperPoint;
	
	public PortraitCoordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PortraitCoordView(Context context) {
		this(context, null);
	}

	public PortraitCoordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// All the size fields start as dp or sp amounts, so from here on they hold pixels.
		bottomTextHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomTextHeight, dm);
		maxLeftTextWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxLeftTextWidth, dm);
		rightPading =  maxLeftTextWidth/2;
		leftPading = maxLeftTextWidth;
		textColor = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textColor, dm);
			textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

		topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, topMargin, dm);
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, radius, dm);
		paint = new Paint();
		paint.setColor(Color.parseColor("#666666"));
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
		
		perTemp = (MAX_TEMP - MIN_TEMP) / count;
		
		Date date = DateCommonUtils.getToday();
		MyLog.i("year="+date.getYear()+",month = "+date.getMonth()+",date ="+date.getDay());
		// Date.getMonth is zero-based, hence the +1; the two month totals are added to give the
		// number of day columns that setTemps and drawDate split the width into.
		dateCount = DateCommonUtils.getMonthTotaDay(date.getYear(), date.getMonth() + 1);
		dateCount += DateCommonUtils.getMonthTotaDay(date.getYear(),date.getMonth());
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		drawOrdinate(canvas, width, height);
		drawAbscissa(canvas, width, height);

	}

	private void drawOrdinate(Canvas canvas, int width, int height) {
		// The side strips are filled white, then the label color is restored for the text.
		int preColor = paint.getColor();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, leftPading, height, paint);
		canvas.drawRect(width - rightPading, 0, width, height, paint);
		paint.setColor(preColor);
		// Pixels per step; integer division leaves the remainder as blank space at the bottom.
		int perDis = (height - topMargin - bottomTextHeight) / count;
		for (int i = 0; i <= count; i++) {
			// Each baseline sits half a step below its gridline plus error pixels, measured from 0
			// rather than from topMargin.
			int lineY = perDis * i;
			if (i == 0)
				canvas.drawText(temp_units[0], leftPading/2, error + lineY
						+ perDis / 2, paint);
			else if (i == count/2)
			{
				// With count 8 this is i = 4, which draws "36.6" in pink.
				paint.setColor(Color.parseColor("#f1679b"));
				canvas.drawText(temp_units[i], leftPading/2, error + lineY
						+ perDis / 2, paint);
				paint.setColor(Color.parseColor("#666666"));
			}
			else
				canvas.drawText(temp_units[i], leftPading/2, error + lineY
						+ perDis / 2, paint);
			
		}
	}

	private void drawAbscissa(Canvas canvas, int width, int height) {
		// The bottom axis leaves bottomTextHeight below it for the day numbers.
		int endY = height - bottomTextHeight;
		int endX = width - rightPading;
		int middleLine = width / 2;
		canvas.drawLine(middleLine, topMargin, middleLine, endY, paint);// 中间竖线
		canvas.drawLine(leftPading, topMargin, leftPading, endY, paint);// 左边竖线
		canvas.drawLine(endX, topMargin, endX, endY, paint);// 右边竖线
		canvas.drawLine(leftPading, endY, endX, endY, paint);// 底部横线
		
	}

	private void drawTempLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int defaultColor = paint.getColor();
		paint.setColor(Color.parseColor("#f1679b"));
		paint.setStrokeWidth(3);
		if (temperPoint != null) {

			for (int index = 0; index < temperPoint.size() - 1; index++) {
				Point point = temperPoint.get(index);

				// Each point after the first is joined to the one before it by a straight segment
				// 3 pixels wide.
				if (index > 0) {
					canvas.drawLine(temperPoint.get(index - 1).x,
							temperPoint.get(index - 1).y, point.x, point.y,
							paint);
				}
				// A zero reading still gets a position but no dot.
				if (point.value != 0)
					canvas.drawCircle(point.x, point.y, radius, paint);
			}
			paint.setColor(defaultColor);
			paint.setStrokeWidth(1);
		}
	}

	private void drawDate(Canvas canvas, int width, int height) {
		int curY = height - bottomTextHeight / 4;
		// Column i starts at the same x that setTemps gives reading i, so the day numbers line up
		// with the points.
		int perWidth = (width - maxLeftTextWidth*2) / dateCount;
		for (int i = 0; i < dateCount; i++) {
			int curX = perWidth * i + maxLeftTextWidth;
			String text = String.valueOf(i + 1);
			canvas.drawText(text, curX, curY, paint);
			// The gridline runs from topMargin down to just above its day number.
			canvas.drawLine(curX, topMargin, curX, curY -bottomTextHeight+ error, paint);
		}
	}

	public void transScreenPortrait() {
		count = 8;
		// With 8 steps each step is 0.4 degrees, matching the label spacing in temp_units.
		perTemp = (MAX_TEMP - MIN_TEMP) / count;
		isPortrait = true;
		invalidate();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	private float temps[];
	public void setTemps(float[] temps) {
		invalidate();
		
		// Both sizes come from the last measure pass, so this should run after layout.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int perWidth = (width -maxLeftTextWidth*2) / dateCount;
		int perDis = (height - topMargin-bottomTextHeight) / count;
		this.temps = temps;
		temperPoint = new ArrayList<Point>();
		
		for (int i = 0; i < temps.length; i++) {
			int x = maxLeftTextWidth + perWidth * i;
			// A negative reading is placed by its magnitude.
			float linePoint = Math.abs(temps[i]);
			int y = 0;
			if (linePoint >= MAX_TEMP) {
				y = topMargin;
			} else if (linePoint <= MIN_TEMP && linePoint>0) {
				y = topMargin + count * perDis;
			} else if (linePoint == 0) {
				// Zero readings are placed halfway down the chart.
				y = topMargin + count * perDis/2;
			} else {
				// For example, with count 8, perDis 40 and topMargin 10, a reading of 36.6 is
				// about four steps above 35, so y ≈ 10 + 320 − 160 = 170; the cast truncates the
				// pixel offset.
				y = topMargin + count * perDis
						- (int) ((linePoint - MIN_TEMP) / perTemp * perDis);
			}
			Point point = new Point(x, y, Point.STATE_NORMAL);
			  MyLog.i("point x ="+x+", y = "+y);
			point.value = linePoint;
			temperPoint.add(point);
		}
	}
	 
	private void drawscrollline(Canvas canvas,Paint paint)
	 {
			
		 // temperPoint is null until setTemps has run.
		 List<Point> ps = temperPoint;
		 int defaultColor = paint.getColor();
		paint.setColor(Color.parseColor("#f1679b"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
    	Path path;
        Point startp;
        Point endp;
        // Each segment is a cubic curve whose control points sit at the horizontal midpoint, at
        // the start and end heights, so the curve leaves and reaches each point level.
        for(int i = 0; i < ps.size()-1; i++){
            startp = ps.get(i);
            endp = ps.get(i+1);
            int wt = (int)(startp.x + endp.x)/2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y; 
            p4.x = wt;
            
            path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            canvas.drawPath(path, paint);
        }
        // For the dots, width and style are set to 1 and FILL_AND_STROKE; only the color is saved
        // and restored for the caller.
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for(int i = 0;i<ps.size();i++)
        {
        	endp = ps.get(i);
        	if(endp.value != 0)
        	canvas.drawCircle(endp.x, endp.y, radius, paint);
        }
        paint.setColor(defaultColor);
	 }


	

}
