/*
 * Reads the slide side, the duration and the handle drawables from XML, finds the two children
 * after inflation, and toggles by running a TranslateAnimation on the content. isOpen flips when a
 * slide starts. isAnimating blocks handle taps until the animation ends. The end of the animation
 * is also when the content is hidden after a close and when the listener is told. Orientation
 * follows the side: vertical for top and bottom, horizontal for left and right.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.quateren.yuejing.R;

/**
 * Sliding panel: a handle (child with id panelHandle) and a content (child with id panelContent).
 * A tap on the handle slides the content in or out from the side given by the position attribute
 * and shows the openedHandle or closedHandle background. It starts closed.
 */
public class Panel extends LinearLayout {
	/**
	 * Values of the position attribute.
	 */
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 3;

	private final int position;
	private final int duration;
	private final Drawable openedHandle;
	private final Drawable closedHandle;
	private View handle;
	private View content;
	private boolean isOpen = false;
	private boolean isAnimating = false;
	private OnPanelListener panelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 300);
		// Defaults are a bottom slide and 300 ms.
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		if (handle == null || content == null) {
			// Inflation fails at once if either child is missing.
			throw new IllegalStateException("Panel needs children with ids panelHandle and panelContent");
		}
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAnimating) {
					setOpen(!isOpen);
				}
			}
		});
		// Content starts hidden, matching the closed state.
		content.setVisibility(GONE);
		updateHandle();
	}

	public View getHandle() {
		return handle;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	private void updateHandle() {
		Drawable d = isOpen ? openedHandle : closedHandle;
		// Without a drawable for the new state, the handle keeps its current background.
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}

	private void setOpen(final boolean open) {
		isOpen = open;
		updateHandle();
		// Made visible even when closing so the slide-out can be seen; it is hidden in
		// onAnimationEnd.
		content.setVisibility(VISIBLE);
		float fromX = 0, toX = 0, fromY = 0, toY = 0;
		// The content's hidden place: beyond the edge it slides in from.
		float hiddenX = position == LEFT ? -1 : position == RIGHT ? 1 : 0;
		float hiddenY = position == TOP ? -1 : position == BOTTOM ? 1 : 0;
		// For example, with LEFT an open slides from -1 (one content width to the left) to 0, and
		// a close slides from 0 to -1.
		if (open) {
			fromX = hiddenX;
			fromY = hiddenY;
		} else {
			toX = hiddenX;
			toY = hiddenY;
		}
		// RELATIVE_TO_SELF makes the values fractions of the content's own width and height.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimating = false;
				// Hiding at the end keeps the closed content from reappearing in place once the
				// animation stops.
				if (!open) {
					content.setVisibility(GONE);
				}
				if (panelListener != null) {
					if (open) {
						panelListener.onPanelOpened(Panel.this);
					} else {
						panelListener.onPanelClosed(Panel.this);
					}
				}
			}
		});
		// Set before the animation starts so that a tap during the slide is ignored.
		isAnimating = true;
		content.startAnimation(animation);
	}

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}
}
