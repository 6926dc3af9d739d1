/*
 * Keeps the on/off state and, during a drag, a thumb position. onDraw picks the background and the
 * thumb place from these two. onTouchEvent turns a tap or a drag into a new state through
 * changeState, which alone calls the listener. Nothing is drawn until setImageResource supplies
 * drawables, since a missing drawable is skipped. The view's size comes from the on background,
 * falling back to 52 by 30 dp.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Sliding on/off switch: the on or off background with a thumb at its right or left end. A tap
 * toggles it and a drag moves the thumb; the listener hears only changes made by the user, not
 * setSwitchState.
 */
public class MySlipSwitch extends View {
	private Drawable switchOnBg, switchOffBg, slipBtn;
	private boolean isSwitchOn = false;
	/** Thumb left edge while dragging, or -1 when the thumb rests at an end. */
	private float slipX = -1;
	/**
	 * X of the last ACTION_DOWN, used to tell a tap from a drag.
	 */
	private float downX;
	private boolean isDragging = false;
	/**
	 * Movement in pixels beyond which a press becomes a drag.
	 */
	private int touchSlop;
	private OnSwitchListener onSwitchListener;

	public MySlipSwitch(Context context) {
		this(context, null);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets the on and off backgrounds and the thumb.
	 */
	public void setImageResource(int switchOnBg, int switchOffBg, int slipButton) {
		this.switchOnBg = getResources().getDrawable(switchOnBg);
		this.switchOffBg = getResources().getDrawable(switchOffBg);
		this.slipBtn = getResources().getDrawable(slipButton);
		// A layout is requested because the measured size follows the on background's intrinsic
		// size.
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the state without calling the listener.
	 */
	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		slipX = -1;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A drawable with no intrinsic size reports -1, so both that case and an unset drawable
		// fall back to the dp defaults.
		int w = switchOnBg != null ? switchOnBg.getIntrinsicWidth() : -1;
		int h = switchOnBg != null ? switchOnBg.getIntrinsicHeight() : -1;
		if (w <= 0) {
			w = dp(52);
		}
		if (h <= 0) {
			h = dp(30);
		}
		// resolveSize lets an exact or smaller bound from the parent override the wanted size.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private int thumbWidth() {
		int w = slipBtn != null ? slipBtn.getIntrinsicWidth() : -1;
		// With no usable thumb width, or one wider than the view, the thumb becomes a square of
		// the view's smaller side; for example a 156 by 90 view gives 90.
		if (w <= 0 || w > getWidth()) {
			w = Math.min(getHeight(), getWidth());
		}
		return w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int thumbW = thumbWidth();
		float x;
		if (slipX >= 0) {
			x = slipX;
		} else {
			// At rest the thumb sits at 0 when off and against the right edge when on.
			x = isSwitchOn ? width - thumbW : 0;
		}
		// While dragging, the background follows the side the thumb is on.
		boolean showOn = slipX >= 0 ? x + thumbW / 2f > width / 2f : isSwitchOn;
		Drawable bg = showOn ? switchOnBg : switchOffBg;
		if (bg != null) {
			bg.setBounds(0, 0, width, height);
			bg.draw(canvas);
		}
		if (slipBtn != null) {
			slipBtn.setBounds((int) x, 0, (int) x + thumbW, height);
			slipBtn.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int thumbW = thumbWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			isDragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture, so a horizontal drag
				// stays with the switch.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the slop is passed, dragging stays on until the finger is lifted or the gesture
			// is cancelled.
			if (!isDragging && Math.abs(event.getX() - downX) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				// The thumb is centred under the finger and clamped to the track; with width 156
				// and thumb 90, a finger at 20 gives -25, clamped to 0, and a finger at 150 gives
				// 105, clamped to 66.
				float x = event.getX() - thumbW / 2f;
				slipX = Math.max(0, Math.min(getWidth() - thumbW, x));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (isDragging) {
				// The switch ends on the side where the thumb's centre lies, which matches the
				// background drawn during the drag.
				newState = slipX + thumbW / 2f > getWidth() / 2f;
			} else {
				// A press that never passed the slop counts as a tap and toggles.
				newState = !isSwitchOn;
			}
			isDragging = false;
			slipX = -1;
			changeState(newState);
			break;
		// A cancel drops the drag and redraws at the unchanged state without calling the listener.
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			slipX = -1;
			invalidate();
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private void changeState(boolean newState) {
		// The change is computed before the overwrite, so a drag that ends on the starting side
		// calls no listener.
		boolean changed = newState != isSwitchOn;
		isSwitchOn = newState;
		invalidate();
		if (changed && onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
	}

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
