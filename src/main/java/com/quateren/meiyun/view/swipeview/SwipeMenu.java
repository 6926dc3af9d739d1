/*
 * Holds menu items in the order they are added. getMenuItems is package-private and returns the
 * list itself, so other classes in this package see any later additions.
 */
package com.quateren.meiyun.view.swipeview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row of a SwipeMenuListView shows when it is swiped to the left.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
