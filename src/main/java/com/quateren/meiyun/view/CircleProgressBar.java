package com.quateren.meiyun.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

/**
 * Ring progress view. The finished arc sweeps clockwise from the top (startAngle 270), and the
 * unfinished colour fills the rest of the ring.
 */
public class CircleProgressBar extends View {

	/**
	 * The paint of the unfinished arc
	 */

	private Paint mUnfinishedPaint;
	/**
	 * The paint of the finished arc
	 */
	private Paint mProgressedPaint;
	/**
	 * The location of the marker
	 */
	private float markPointX;
	private float markPointY;
	/**
	 * The lenght of end point of the line, it's junction between circle and line
	 * of indicator radius
	 */
	private float startPointX;
	private float startPointY;

	/**
	 * The center of x
	 */
	private float cx;
	/**
	 * The center of y
	 */
	private float cy;

	private float left;
	private float top;
	private float right;
	private float bottom;

	private float gx;
	private float gy;

	private RectF rect = null;
	/**
	 * This drawable is the marker which is located on the arc as an locator
	 */
	private Bitmap mBmMarker;

	private OnSeekChangeListener mListener;

	/**
	 * mStartAngle The start of the arc
	 */
	private int startAngle = 270;

	/**
	 * The sweep of the arc
	 */
	private float angle = 0;

	/**
	 * height of the view
	 */
	private int height;
	/**
	 * width of the view
	 */
	private int width;

	private float outerRadius;

	/**
	 * The width of the ring
	 */
	private int barWidth = 5;
	/**
	 * The current progress
	 */
	private int progress;
	/**
	 * The maximum of the progress
	 */
	private int maxProgress = 100;
	/**
	 * The progress in percent
	 */
	private int progressPercent;
	private float adjustmentFactor = 3;
	/**
	 * Draw background(white color)
	 */
	private boolean drawBg;

	private Paint bgPaint = new Paint();

	/**
	 * Tells if the move is from angle
	 */
	private boolean CALLED_FROM_ANGLE = false;
	/**
	 * The offset to be drawn at to make the indicators to be drawn in center of
	 * thumb or bar
	 */
	private float MARKER_OFFSET = 0;
	/**
	 * The offset of the ring
	 */
	private float SMALLERSIZE = getResources().getDimension(R.dimen.five_dip);
	private float BOUND_OFFSET = 0;

	/**
	 * This is static, so it holds the size last measured by any instance, not only this one.
	 */
	private static int mPreviousSize = 0;
	private float strokeWidth = getResources().getDimension(R.dimen.three_dip);
	private Context mContext;

	private int style;

	public CircleProgressBar(Context context) {
		super(context);
		drawBg = true;
		mContext = context;
		initDrawable();

	}

	/**
	 * Interface for monitor the change of the progress bar
	 */
	public interface OnSeekChangeListener {
		/**
		 * Notification that the progress level has changed.
		 */
		void onProgressChange(CircleProgressBar seekArc, int progress);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		drawBg = true;
		mContext = context;
		initDrawable();
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		drawBg = true;
		mContext = context;
		initDrawable();
	}

	/**
	 * Init painters for drawing the view
	 */
	public void initDrawable() {
		Resources res = mContext.getResources();
		mBmMarker = BitmapFactory.decodeResource(res,
				R.drawable.ic_circle_purple);
		rect = new RectF();
		// The no-op default lets setProgress notify without a null check.
		mListener = new OnSeekChangeListener() {

			@Override
			public void onProgressChange(CircleProgressBar view, int progress) {

			}
		};
		mProgressedPaint = new Paint();
		mUnfinishedPaint = new Paint();
		mProgressedPaint.setColor(mContext.getResources().getColor(
				R.color.circle_progress_color));
		mUnfinishedPaint.setColor(mContext.getResources().getColor(
				R.color.home_pager_up_bg_color));
		mProgressedPaint.setAntiAlias(true);
		mUnfinishedPaint.setAntiAlias(true);
		mProgressedPaint.setStyle(Paint.Style.STROKE);
		mUnfinishedPaint.setStyle(Paint.Style.STROKE);
		mProgressedPaint.setStrokeWidth(strokeWidth);
		mUnfinishedPaint.setStrokeWidth(strokeWidth);
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bgPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// The ring fits the shorter side. For example, 200x160 gives size 160 and outerRadius = 80
		// - SMALLERSIZE; an odd size such as 161 also halves to 80.
		int size = width > height ? height : width;
		MyLog.i("size =" + size);

		if (size != mPreviousSize) {
			postInvalidate();
		}

		mPreviousSize = size;

		cx = width / 2;
		cy = height / 2;
		outerRadius = size / 2 - SMALLERSIZE;
		left = cx - outerRadius + BOUND_OFFSET;
		right = cx + outerRadius - BOUND_OFFSET;
		top = cy - outerRadius + BOUND_OFFSET;
		bottom = cy + outerRadius - BOUND_OFFSET;
		// The junction between line and circle
		startPointX = cx;
		startPointY = cy - outerRadius;
		markPointX = startPointX;
		markPointY = startPointY;

		rect.set(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The radius is negative when the shorter side is under 2 * SMALLERSIZE; then nothing is
		// drawn.
		if (outerRadius < 0) {
			return;
		}

		// A sweep beyond a full turn is capped at 360 before drawing.
		if (angle > 360) {
			angle = 360;
		}

		float strokeOfset = SMALLERSIZE;
		float r = outerRadius + strokeOfset;
		// The background disc is centred at (r, r), counted from the top-left corner, with a
		// radius 3 px inside r.
		if (drawBg)
			canvas.drawCircle(r, r, r - 3, bgPaint);

		// The finished arc is drawn only while progress is above 0 and at most maxProgress.
		if (progress <= maxProgress && progress > 0) {
			canvas.drawArc(rect, startAngle, angle, false, mProgressedPaint);
		}

		// This starts where the finished sweep ends and covers the remainder, so the two arcs
		// together close the ring.
		canvas.drawArc(rect, startAngle + angle, 360 - angle, false,
				mUnfinishedPaint);



		super.onDraw(canvas);
	}

	/**
	 * Draw marker at the end of the progress
	 */
	public void drawMarkerAtProgress(Canvas canvas) {

		getGuidePosition();
		Matrix m = new Matrix();
		m.postRotate(angle);
		m.postTranslate(gx, gy);

		canvas.drawBitmap(mBmMarker, m, null);

	}

	public void setDrawBg(boolean svgBg) {
		drawBg = svgBg;
	}

	/**
	 * Get x-cord of top-left marker image
	 */
	public float getXFromAngle() {
		int width = mBmMarker.getWidth();
		float x = markPointX - width / 2;
		return x;
	}

	/**
	 * Get y-cord of top-left marker image
	 */
	public float getYFromAngle() {
		int height = mBmMarker.getHeight();
		float y = markPointY - height / 2;
		return y;
	}

	/**
	 * Return the angle of the progress in degree
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * Set the progress angle and the progress, percent of the progress
	 */
	public void setAngle(float angle) {
		this.angle = angle;
		float percent = (this.angle / 360) * 100;
		float progress = (percent / 100) * getMaxProgress();
		setProgressPercent(Math.round(percent));
		CALLED_FROM_ANGLE = true;
		setProgress(Math.round(progress));
	}

	/**
	 * Compute the marker position on the circle for the current angle
	 */
	private void getGuidePosition() {

		float marker_width = mBmMarker.getWidth();
		float lineToIndicator = this.outerRadius + marker_width / 2 + MARKER_OFFSET;
		double triangle_angle = Math.atan((marker_width * 0.5) / lineToIndicator) * 180 / Math.PI;

		float x = (float) (lineToIndicator * Math.sin((angle - triangle_angle)
				* Math.PI / 180));
		float y = (float) (lineToIndicator * Math.cos((angle - triangle_angle)
				* Math.PI / 180));
		gx = cx + x;
		gy = cy - y;
	}

	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	public void setSeekBarChangeListener(final OnSeekChangeListener l) {
		mListener = l;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(final int mWidth) {
		barWidth = mWidth;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(final int max) {
		maxProgress = max;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Set the progress; values above the maximum reset it to 0
	 */
	public void setProgress(final float progress) {
		float progressCopy = progress;
		if (progressCopy > maxProgress) {
			progressCopy = 0;
		}
		float percent = progressCopy / maxProgress;
		float angle = percent * 360;

		setAngle(angle);

		invalidate();
	}

	/**
	 * Only a change in the rounded progress notifies the listener. The flag is cleared after
	 * notifying, so only the call made by setAngle skips the conversion branch.
	 */
	private void setProgress(final int process) {
		if (this.progress != process) {
			this.progress = process;
			if (!CALLED_FROM_ANGLE) {
				int progressPercent = (this.progress / maxProgress) * 100;
				int angle = (progressPercent / 100) * 360;
				setAngle(angle);
				setProgressPercent(progressPercent);
			}
			mListener
					.onProgressChange(CircleProgressBar.this, getProgress());
			CALLED_FROM_ANGLE = false;
		}
	}

	public int getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(final int progressPercent) {
		this.progressPercent = progressPercent;
	}

	public void setRingBackgroundColor(final int color) {
		mUnfinishedPaint.setColor(color);
	}

	public void setProgressColor(final int color) {
		mProgressedPaint.setColor(color);
	}

	public float getAdjustmentFactor() {
		return adjustmentFactor;
	}

	public void setAdjustmentFactor(final float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}
}
