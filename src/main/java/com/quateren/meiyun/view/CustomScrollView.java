/*
 * A horizontal strip of ItemView children laid side by side, which the user drags and which then
 * snaps so that one child sits at the horizontal centre of the view. The field currentMid holds
 * that child's index and is shared state: onLayout gives it a wider gap, doChanged and doStop use
 * it to pick which children to restyle, and completeMove snaps to it. During a drag, doMove
 * scrolls the view, recomputes currentMid and calls doChanged. doChanged sinks nearby children
 * onto an arc and scales and rotates those close to the centre. On release, completeMove centres
 * the chosen child, applies the resting look, repeats the scroll 5 ms later and reports the index
 * to the listener.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class CustomScrollView extends FrameLayout {
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int mPointerId;
	private float lastX;
	/**
	 * Index of the child treated as centred; onLayout puts midSpace instead of space on both sides
	 * of it.
	 */
	private int currentMid;
	private int space;
	private int midSpace;
	private OnImageSwitchListener mListener;
	/**
	 * Radius of the arc the children ride on: a child d px from the centre sinks by r - sqrt(r² -
	 * d²), e.g. r = 524, d = 100 gives about 9.6 px.
	 */
	private int orbitRadius;
	/**
	 * Description:定义图片切换监听事件接口 <br/>
	 */
	public interface OnImageSwitchListener {
		/**
		 * Called from completeMove with the index that was snapped to.
		 */
		void onScrollStop(int currentPos);

		/**
		 * Called on ACTION_DOWN, before any movement.
		 */
		void onStartScroll();

		void onImageSwitch(int currentPos);
	}

	public CustomScrollView(Context context) {
		super(context);
		init();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		// 默认中点位置
		currentMid = 5;
		//两侧圆球间距离
		space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				3, getResources().getDisplayMetrics());
		//中间圆球 
		midSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				33, getResources().getDisplayMetrics());

		orbitRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				524, getResources().getDisplayMetrics());
		maxScale = 2f;

		minScale = 1f;

	}
	
	public void setSwitchListener(OnImageSwitchListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Right edge of the last child plus its trailing gap, recomputed on each relayout.
	 */
	int groupWidth;
	int desireWidth = 0;
	int desireHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset on every pass because the loop below accumulates into them; the width is the sum
		// of the non-GONE children's widths and leaves out the gaps added in onLayout.
		desireWidth = 0;
		desireHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE) {
				measureChild(v, widthMeasureSpec, heightMeasureSpec);
				desireWidth += v.getMeasuredWidth();
				desireHeight=Math.max(desireHeight, v.getMeasuredHeight());
			}
		}

		desireWidth += getPaddingLeft() + getPaddingRight();
		desireHeight += getPaddingTop() + getPaddingBottom();
		desireWidth = Math.max(desireWidth, getSuggestedMinimumWidth());
		desireHeight = Math.max(desireHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(desireWidth, widthMeasureSpec),
				resolveSize(desireHeight, heightMeasureSpec));
	}

	/**
	 * Set by doChanged and doStop so that the next onLayout re-places the children around the new
	 * currentMid even when the bounds have not changed; once set it stays true.
	 */
	private boolean foceLayout;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed || foceLayout) {
			int count = getChildCount();
			if (count > 0) {
				int left = l;
				for (int i = 0; i < count; i++) {
					View v = getChildAt(i);
					int childWidth =  v.getMeasuredWidth();
					// Each child gets a gap before and after it. For example, with space 3,
					// midSpace 33 and a 40 px child, an ordinary child takes up 46 px, while the
					// centred one takes 106 px.
					left += (i==currentMid?midSpace:space);
					v.layout(left, (b - t - desireHeight) / 2, left
							+ childWidth, (b - t + desireHeight) / 2);
					left+=(i==currentMid?midSpace:space)+childWidth;
				}
				groupWidth = left;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Obtained lazily on the first event and dropped after ACTION_UP, so that each gesture
		// starts with a fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Baseline for the deltas in doMove; any running scroller animation is stopped so the
			// finger takes over.
			lastX = (int) event.getX();
			mPointerId = event.getPointerId(0);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (mListener != null) {
				mListener.onStartScroll();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			doMove(event);
			break;
		}
		case MotionEvent.ACTION_UP: {
			velocityTracker.computeCurrentVelocity(1000);
			// The centred child is recomputed from the final scroll position, and the strip is
			// snapped to it.
			currentMid = getMidCurrent();
			completeMove(currentMid);

			if (velocityTracker != null) {
				velocityTracker.clear();
				velocityTracker = null;
			}
			break;
		}
		}
		// Returning true claims the whole gesture, so MOVE and UP keep arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// Stops ancestors from intercepting later events, so a vertically scrolling parent
			// cannot take over a horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}		
		return super.onInterceptTouchEvent(ev);
	}

	
	private float maxScale;
	private float minScale;
	/**
	 * Description:移动执行 <br/> 
	 */
	private void doMove(MotionEvent event) {
		float x = event.getX();
		float xdelta = x - lastX;
		lastX = x;
		// The scroll is the negated finger delta, so the content follows the finger: a move to the
		// right lowers scrollX.
		scrollBy((int) -xdelta, 0);
		currentMid = getMidCurrent();
		doChanged(xdelta);
	}

	/**
	 * Description:放大缩小<br/> 
	 * @param offset
	 */
	private void doChanged(float offset) {
		int count = getChildCount();
		//中心位置，动态缩放
		int scrollXCenter = getScrollX() + getWidth() / 2;
		for (int i = 0; i < count; i++) {
			ItemView item = (ItemView) getChildAt(i);
			// Only children from currentMid-3 to currentMid+4 get the arc offset; the others keep
			// their last translation.
			if (i>(currentMid-4)&&i<=(currentMid+4)) {
				float viewCenter = item.getX() + item.getPivotX();
				float position = scrollXCenter - viewCenter;
				Double y = orbitRadius-Math.sqrt(orbitRadius*orbitRadius-position*position);
				item.setTranslationY(y.floatValue());
			}
		}

		for (int i = 0; i < count; i++) {
			ItemView item = (ItemView) getChildAt(i);
			int minDist = item.getWidth() + midSpace;
			float viewCenter = item.getX() + item.getPivotX();
			float position = scrollXCenter - viewCenter;
			if (Math.abs(position) <= minDist) {
				// The angle is 0° at the centre, 90° at minDist/2 (integer division) and 180° at
				// minDist. For example, with minDist 73 and position 18, the angle is 18/36*90 =
				// 45°, and the scale is 1 + 55/73 ≈ 1.75, reaching 2 at the centre.
				float angle = (position) / (minDist / 2) * 90f;
				item.setRotationY(angle);
				item.rotateView(angle);
				float delta = (minDist - Math.abs(position)) / minDist;
				item.setScaleX(minScale + delta);
				item.setScaleY(minScale + delta);
			} else {
				// Children farther than minDist from the centre rest at scale 1, turned to 180°.
				item.setScaleX(minScale);
				item.setScaleY(minScale);
				item.setRotationY(180f);
				item.rotateView(180f);
			}
		}
		foceLayout = true;
		invalidate();
	}
	
	/**
	 * Description:全部停下来方法<br/>
	 */
	private void doStop() {
		// Every child is reset to its resting look first; then only child currentMid gets the
		// distance-based angle and scale, which after a snap is close to 0° and 2x.
		int count = getChildCount();
		int scrollXCenter = getScrollX() + getWidth() / 2;
		for (int i = 0; i < count; i++) {
			ItemView item = (ItemView) getChildAt(i);
			if (i>(currentMid-4)&&i<=(currentMid+4)) {
				float viewCenter = item.getX() + item.getPivotX();
				float position = scrollXCenter - viewCenter;
				Double y = orbitRadius-Math.sqrt(orbitRadius*orbitRadius-position*position);
				item.setTranslationY(y.floatValue());
			}
			item.setScaleX(minScale);
			item.setScaleY(minScale);
			item.setRotationY(180f);
			item.rotateView(180f);
		}
		ItemView item = (ItemView) getChildAt(currentMid);
		int minDist = item.getWidth() + midSpace;
		float viewCenter = item.getX() + item.getPivotX();
		float position = scrollXCenter - viewCenter;
		float angle = (position) / (minDist / 2) * 90f;
		item.setRotationY(angle);
		item.rotateView(angle);
		float delta = (minDist - Math.abs(position)) / minDist;
		item.setScaleX(minScale + delta);
		item.setScaleY(minScale + delta);
		foceLayout = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Advances any running Scroller animation one frame at a time until computeScrollOffset
		// reports it is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}

	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	/**
	 * Description:完成动画... <br/> 
	 * @param currentMid
	 */
	private void completeMove(final int currentMid) {
		final ItemView item = (ItemView) getChildAt(currentMid);
		if (item == null) {
			return;
		}
		// A child's centre is getX() plus pivotX, so the target scrollX is that value minus half
		// the view width. For example, a child at x 300 with pivotX 20 in a 200 px view gives 220.
		if (getScrollX() + getWidth() / 2 != item.getX() + item.getPivotX()) {
			scrollTo((int) (item.getX() + item.getPivotX() - getWidth() / 2), 0);
		}
		doStop();
		// Repeats the centring after the relayout that foceLayout triggers, because moving the
		// wide gaps to the new currentMid can shift the child.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollTo((int) (item.getX() + item.getPivotX() - getWidth() / 2), 0);
				invalidate();
				
			}
		}, 5);
		if (mListener != null) {
			mListener.onScrollStop(currentMid);
		}
	}
	
	
	/**
	 * Description:获取中间位置<br/> 
	 * @return
	 */
	public int getMidCurrent() {
		// Returns 0 when there are no children and count/2 when no child lies within minDisc/2 of
		// the centre. Scrolling past the estimated width maxX picks the last child, and a negative
		// scroll picks the first. Otherwise the first child found within range competes with its
		// right neighbour, and the nearer of the two wins.
		int current = 0;
		int mScrollX = getScrollX();
		int count = getChildCount();
		if (getChildAt(0) == null) {
			return current;
		}
		int minDisc = getChildAt(0).getWidth() + midSpace;
		int maxX = (getChildAt(0).getWidth() + space) * count;
		current = count / 2;
		//如果大于总长度
		if (mScrollX > maxX) {
			current = count - 1;

		} else if (mScrollX < 0) {
			current = 0;
		} else {
			int scrollXCenter = mScrollX + getWidth() / 2;
			// The last child can win as "next" of its neighbour, or on its own when it lies
			// within minDisc / 2 of the centre.
			for (int i = 0; i < count; i++) {
				ItemView item = (ItemView) getChildAt(i);
				if (i < count - 1) {
					ItemView next = (ItemView) getChildAt(i + 1);
					float viewCenter = item.getX() + item.getPivotX();
					float position = scrollXCenter - viewCenter;
					if (Math.abs(position) <= minDisc / 2) {
						if (next != null) {
							float viewNextCenter = next.getX() + next.getPivotX();
							float distCurrent = Math.abs(position);
							float distNext = Math
									.abs(scrollXCenter - viewNextCenter);
							
							if (distCurrent < distNext) {
								current = i;
							} else {
								current = i + 1;
							}
						}
						break;
					}
				} else {
					float position = scrollXCenter - (item.getX() + item.getPivotX());
					if (Math.abs(position) <= minDisc / 2) {
						current = i;
					}
				}
			}
		}
		return current;
	}
	
	
	
	/**
	 * Snaps to the middle child, e.g. index 17 of 35.
	 */
	public void backToday(){
		int count = getChildCount();
		if (count > 0) {
			currentMid = count/2;
			completeMove(currentMid);
		}
	}
	
	/**
	 * Created on the thread that builds the view; completeMove posts its delayed re-centring
	 * through it.
	 */
	private Handler handler = new Handler();
	private Runnable changeRunnable =new Runnable() {
		@Override
		public void run() {
			backToday();
		}
	};
}
