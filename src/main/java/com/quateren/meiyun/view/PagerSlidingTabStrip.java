/*
 * Builds a row of TextView tabs inside a horizontally scrolling container from the pager's
 * adapter. It registers a page-change listener that keeps two kinds of state: the scroll position
 * and offset, which drive the indicator and the auto-scroll, and the selected page, which drives
 * tab text size and colour. Tabs are built only in setViewPager, so it must run after the adapter
 * is set and again when the pages or their titles change. Styling comes from XML attributes read
 * once in the constructor.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.yuejing.R;

/**
 * Tab row of a ViewPager: one tab per page titled by the adapter's getPageTitle. A tap on a tab
 * turns to its page, and a line under the current tab follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The strip's only child; tab index i belongs to pager page i.
	 */
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * The left page of the current scroll; currentPositionOffset runs from 0 to 1 toward the next
	 * page.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab gets the selected styling; it changes only when a page is selected, not
	 * during a scroll.
	 */
	private int selectedPosition = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorColor = 0xfff1679b;
	private int underlineColor = 0x1a000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	private boolean shouldExpand = true;
	private int tabTextSize;
	private int tabTextColor = 0xff666666;
	private int selectedTabTextSize;
	private int selectedTabTextColor = 0xfff1679b;

	/**
	 * Held in a field so that the same instance can be removed when another pager is set.
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, positionOffset);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width, so expanded tabs share the whole width
		// when they fit.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; this turns it on so the lines get drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		tabPadding = dp(16);
		tabTextSize = sp(15);
		selectedTabTextSize = tabTextSize;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
		tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsTabTextSize, tabTextSize);
		tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsTabTextColor, tabTextColor);
		// The default is the already resolved normal size, so setting only zmsTabTextSize changes
		// both sizes.
		selectedTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextSize, tabTextSize);
		selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextColor, selectedTabTextColor);
		a.recycle();
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private int sp(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds the tabs from the pager's adapter (which must be set) and follows the pager.
	 */
	public void setViewPager(ViewPager pager) {
		// Detaches from the previous pager so that it no longer moves this strip.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setMaxLines(1);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the pager field at click time; the tabs are rebuilt on every
					// setViewPager anyway.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// When expanding, tabs share the width by equal weight; otherwise each tab takes its
			// natural width and the row can scroll.
			LinearLayout.LayoutParams params = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, params);
		}
		// Starts at the pager's current item so the indicator and styles are right before any
		// scroll.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectedPosition = currentPosition;
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == selectedPosition;
			// The sizes are pixel values from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : tabTextSize);
			tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
		}
	}

	private void scrollToChild(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Centres the tab in the strip, shifted by the offset's share of its width; a tab at left
		// 300 with width 100, offset 0.5 and strip 360 gives 300 + 50 - 130 = 220.
		int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
		// Negative values, which occur near the first tabs, are clamped to 0.
		scrollTo(Math.max(0, x), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		rectPaint.setColor(underlineColor);
		// The grey underline spans the full container width under every tab.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// This is null when there are no tabs.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0f) {
			// The indicator moves between the two tabs' edges; tab 0 spanning 0 to 100, tab 1
			// spanning 100 to 250 and offset 0.4 give left 40 and right 160.
			left = left + currentPositionOffset * (next.getLeft() - left);
			right = right + currentPositionOffset * (next.getRight() - right);
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}
}
