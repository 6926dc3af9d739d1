/*
 * Draws a horizontally scrolling chart of day columns and reports which column sits under the
 * middle of the screen. The setters store the temperature points, the column count and the per-day
 * bar data, then redraw. onDraw places bars and day numbers on a baseline baseY pixels above the
 * bottom and joins the points at coordinates the caller has already computed. onTouchEvent moves
 * the view's own scroll offset, clamps it and snaps to a column on release. select keeps
 * currentIndex, which both highlights a bar and decides whether the listener is called.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.Point;
import com.quateren.yuejing.R;

import config.MyConfig;

import java.util.Calendar;
import java.util.List;

/**
 * Temperature chart drawn in columns of per_width pixels, column i at x = i * per_width: a bar per
 * day whose height is the day's pregnancy chance and whose colour is its period state, the day of
 * month under the baseline, and the temperature points (placed by the caller) joined by a line.
 * A drag scrolls the chart; the column at the middle of the screen is reported to the listener.
 */
public class TempLineView extends View {
	/** Column width in pixels. */
	public int per_width;
	/** Height of the space above the highest temperature. */
	public int top_margin;
	/** Height of the date row below the baseline. */
	public int baseY;
	/** Pixels per degree, the same scale as CoordinateView's labels. */
	public int per_temp_height;
	/** Temperature two degrees above the baseline's, where unrecorded days are drawn. */
	public float baseTemp = MyConfig.MIN_TEMP + 2;

	private List<Point> temperPoints;
	private List<CylinderData> outputData;
	private int length;
	private OnSelectItemListener selectItemListener;
	/**
	 * -1 means no column is chosen yet, so the first select call always differs from it and
	 * reaches the listener.
	 */
	private int currentIndex = -1;
	/**
	 * The x of the previous touch event; each move scrolls by the distance from it.
	 */
	private float lastX;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Reused on every frame to read the day of month from each date, so no new Calendar is made
	 * per draw.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final float radius;

	public TempLineView(Context context) {
		this(context, null);
	}

	public TempLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		per_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		baseY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
		// CoordinateView's scale: half the screen height less the title bar and 40 px, over the
		// degrees of its axis.
		int height = dm.heightPixels / 2 - (int) getResources().getDimension(R.dimen.public_titlt_height) - 40;
		// Integer division drops the remainder: for example, a height of 600 px, a baseY of 150 px
		// and a 4-degree axis give (600 - 150) / 4 = 112 px per degree rather than 112.5.
		per_temp_height = (height - baseY) / (MyConfig.MAX_TEMP - MyConfig.MIN_TEMP);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

		linePaint.setColor(getResources().getColor(R.color.temp_line));
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		textPaint.setColor(getResources().getColor(R.color.temp_line_text));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
	}

	public void setTemperPoint(List<Point> points) {
		temperPoints = points;
		invalidate();
	}

	/** Number of day columns. */
	public void setLength(int length) {
		this.length = length;
		invalidate();
	}

	public void setOutputData(List<CylinderData> data) {
		outputData = data;
		invalidate();
	}

	public void setSelectItemListener(OnSelectItemListener listener) {
		selectItemListener = listener;
	}

	/**
	 * State 0 gets the menstrual colour, 2 and 4 get the easy colour, and every other value gets
	 * the safe colour.
	 */
	private int stateColor(int state) {
		switch (state) {
		case 0:
			return getResources().getColor(R.color.period_mentrual);
		case 2:
		case 4:
			return getResources().getColor(R.color.period_easy);
		default:
			return getResources().getColor(R.color.period_safe);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int baseline = getHeight() - baseY;
		// The chart spans whichever is longer, the set length or the bar list, so the baseline and
		// the scroll limits cover every drawn bar.
		int columns = Math.max(length, outputData == null ? 0 : outputData.size());

		if (outputData != null) {
			float barWidth = per_width * 0.6f;
			for (int i = 0; i < outputData.size(); i++) {
				CylinderData data = outputData.get(i);
				// Each bar is centred on its column's x, so column 0's left half lies at negative
				// x and shows only when the view is scrolled left of 0, which the touch clamp
				// allows.
				float cx = i * per_width;
				// pregnantPossible is clamped to 0..100 and read as a percentage of the height
				// between top_margin and the baseline: for example, 50 with a baseline at 400 and
				// top_margin 20 gives 380 * 50 / 100 = 190 px.
				float barHeight = (baseline - top_margin) * Math.max(0, Math.min(100, data.pregnantPossible)) / 100f;
				barPaint.setColor(stateColor(data.state));
				// setAlpha comes after setColor because setColor replaces the alpha with the
				// colour's own; the selected bar is drawn more opaque than the others.
				barPaint.setAlpha(i == currentIndex ? 160 : 70);
				rect.set(cx - barWidth / 2, baseline - barHeight, cx + barWidth / 2, baseline);
				canvas.drawRect(rect, barPaint);
				if (data.monthDay != null) {
					calendar.setTime(data.monthDay);
					// The day number is centred under its bar, halfway down the date row.
					canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), cx,
							baseline + baseY / 2f, textPaint);
				}
			}
		}
		canvas.drawLine(0, baseline, columns * per_width, baseline, textPaint);

		if (temperPoints != null) {
			// Points are joined in list order, so the list must be sorted by x for the line to run
			// left to right.
			for (int i = 0; i < temperPoints.size(); i++) {
				Point point = temperPoints.get(i);
				if (i > 0) {
					Point last = temperPoints.get(i - 1);
					canvas.drawLine(last.x, last.y, point.x, point.y, linePaint);
				}
			}
			// Dots are drawn after all the segments so that they sit on top of the line.
			for (Point point : temperPoints) {
				// An unrecorded day (value 0) is a hollow dot.
				linePaint.setStyle(point.value == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
				canvas.drawCircle(point.x, point.y, radius, linePaint);
			}
			// Resets the shared paint to fill after the last dot, which may have switched it to
			// stroke.
			linePaint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getParent() != null) {
			// Keeps a scrolling parent from taking the horizontal drag away from this view.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A column at x is at the middle of the screen when scrollX equals x - half.
		int half = getResources().getDisplayMetrics().widthPixels / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			int columns = Math.max(length, outputData == null ? 0 : outputData.size());
			// A drag to the right makes x grow, which lowers scrollX and moves the content right.
			int scroll = getScrollX() - (int) (x - lastX);
			// The middle of the screen stays between the first and the last column.
			scroll = Math.max(-half, Math.min(Math.max(0, columns - 1) * per_width - half, scroll));
			scrollTo(scroll, 0);
			lastX = x;
			// Adding per_width / 2 before the division rounds to the nearest column: with
			// per_width 100, a middle at x 149 gives (149 + 50) / 100 = 1, and a middle at 150
			// gives 2.
			select((getScrollX() + half + per_width / 2) / per_width);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Uses the same rounding as during a move, then scrolls so that column's x lands
			// exactly on the middle; a tap with no move also snaps and selects.
			int index = Math.max(0, (getScrollX() + half + per_width / 2) / per_width);
			scrollTo(index * per_width - half, 0);
			select(index);
			break;
		}
		}
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}

	/**
	 * Only a change of column redraws and notifies, so many moves within one column call the
	 * listener once.
	 */
	private void select(int index) {
		if (index != currentIndex) {
			currentIndex = index;
			invalidate();
			if (selectItemListener != null) {
				selectItemListener.onSelectItem(index);
			}
		}
	}

	public interface OnSelectItemListener {
		void onSelectItem(int index);
	}
}
