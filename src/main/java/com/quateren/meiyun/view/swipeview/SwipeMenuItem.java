/*
 * Holds the settings for one button. Callers set the public values while filling a menu, and the
 * row code in the same package reads them back through package-private getters when it builds each
 * button.
 */
package com.quateren.meiyun.view.swipeview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, width in pixels and title.
 */
public class SwipeMenuItem {
	private Drawable background;
	/**
	 * Width in pixels. The row sums these widths to get its menu width and its swipe limit, so a
	 * zero-width item adds nothing and a menu whose items are all zero-width cannot be swiped.
	 */
	private int width;
	private String title;
	/**
	 * Applied with TypedValue.COMPLEX_UNIT_SP when the button's text size is set.
	 */
	private int titleSize = 16;
	/**
	 * Opaque white in ARGB form.
	 */
	private int titleColor = 0xffffffff;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Title size in sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}
}
