/*
 * Layout, touch and drawing share one state. onSizeChanged places the nine dot centres, and touch
 * events grow the ordered list of linked dots. onDraw renders from that list, from the finger
 * position and from the error flag. The owner checks the password it receives and then calls
 * markError or clearPassword. The delayed clear runs on the view's own message queue, so every
 * change happens on the UI thread.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture password pad: nine dots in three rows, numbered 0 to 8 from the top left. A drag links
 * dots; a dot that lies halfway between two linked dots is linked too. When the finger lifts, the
 * listener gets the linked dots' numbers in order as the password (e.g. "01258").
 */
public class LocusPassWordView extends View {
	/**
	 * Milliseconds the wrong pattern stays red before it is cleared.
	 */
	private static final long ERROR_SHOW_TIME = 1000;

	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	private float dotRadius;
	/**
	 * Dot numbers in the order they were linked; a dot appears at most once.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	/**
	 * Last touch position, used for the line from the last dot to the finger.
	 */
	private float moveX, moveY;
	private boolean isTouching = false;
	private boolean isError = false;
	private int dotColor = 0xfff1679b;
	private final int normalColor = 0xffcccccc;
	private final int errorColor = 0xffe02020;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener onCompleteListener;

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotColor(int color) {
		dotColor = color;
		invalidate();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		onCompleteListener = listener;
	}

	/** Clears the drawn pattern. */
	public void clearPassword() {
		// A pending delayed clear from markError is removed, so it cannot wipe a pattern started
		// afterwards.
		removeCallbacks(clearTask);
		selected.clear();
		isError = false;
		isTouching = false;
		invalidate();
	}

	/** Shows the drawn pattern as wrong for a moment, then clears it. */
	public void markError() {
		isError = true;
		invalidate();
		removeCallbacks(clearTask);
		// Posting again after removing restarts the full delay when markError is called twice.
		postDelayed(clearTask, ERROR_SHOW_TIME);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid fills a centred square. For 300 by 400: side 300, cell 100, top 50, so dot 4
		// sits at (150, 200) with radius 25.
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			centerX[i] = left + cell * (i % 3) + cell / 2;
			centerY[i] = top + cell * (i / 3) + cell / 2;
		}
		dotRadius = cell / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square by default: a free height follows the width.
		int w = getMeasuredWidth();
		// An exact height from the layout is kept; otherwise the height follows the width, capped
		// by an AT_MOST limit through resolveSize.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled pad takes no events, so they go on to the views behind it.
			return false;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts from an empty pattern, which also ends an error display early.
			clearPassword();
			isTouching = true;
			addDotAt(moveX, moveY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isTouching) {
				addDotAt(moveX, moveY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isTouching) {
				break;
			}
			isTouching = false;
			// A touch that linked no dot sends nothing.
			if (!selected.isEmpty() && onCompleteListener != null) {
				onCompleteListener.onComplete(getPassword());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		// Redrawn on every event, so the line follows the finger.
		invalidate();
		return true;
	}

	private void addDotAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i];
			float dy = y - centerY[i];
			// A hit is within 1.5 radii of the centre (2.25 is 1.5 squared); with radius 25,
			// within 37.5 pixels. Dots already linked are skipped, so a touch never adds a dot
			// twice.
			if (dx * dx + dy * dy <= dotRadius * dotRadius * 2.25f && !selected.contains(i)) {
				if (!selected.isEmpty()) {
					int last = selected.get(selected.size() - 1);
					int colSum = last % 3 + i % 3;
					int rowSum = last / 3 + i / 3;
					// Both sums even: the two dots have a dot exactly between them.
					if (colSum % 2 == 0 && rowSum % 2 == 0) {
						// From 0 to 8: colSum 2 and rowSum 2 give middle 1 * 3 + 1 = 4. From 0 to
						// 2: rowSum 0 gives 1. From 0 to 5, rowSum 1 is odd, so nothing is added.
						int middle = rowSum / 2 * 3 + colSum / 2;
						if (!selected.contains(middle)) {
							selected.add(middle);
						}
					}
				}
				selected.add(i);
				// At most one dot, plus its middle, is added per event.
				return;
			}
		}
	}

	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		// Dot numbers are single digits, so the password has one character per linked dot.
		for (int i : selected) {
			sb.append(i);
		}
		return sb.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = isError ? errorColor : dotColor;
		// The line width scales with the dots, at a fifth of their radius.
		paint.setStrokeWidth(dotRadius / 5);
		paint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], paint);
		}
		// While the finger is down, a line runs from the last dot to the touch point.
		if (isTouching && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX[last], centerY[last], moveX, moveY, paint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? color : normalColor);
			canvas.drawCircle(centerX[i], centerY[i], dotRadius, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				// A linked dot also gets a filled centre of a third of the ring's radius.
				canvas.drawCircle(centerX[i], centerY[i], dotRadius / 3, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public interface OnCompleteListener {
		void onComplete(String password);
	}
}
