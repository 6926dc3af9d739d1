/*
 * Single callback through which the caller adds items to a newly constructed SwipeMenu before its
 * row is built.
 */
package com.quateren.meiyun.view.swipeview;

/**
 * Fills the swipe menu of a list row; SwipeMenuListView calls it once for each row it builds.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
