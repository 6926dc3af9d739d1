package com.quateren.meiyun.view.pickerview;

/**
 * Items of a WheelView: how many there are and the text of each.
 */
public interface WheelViewAdapter {

    /** Number of items on the wheel. */
    int getItemsCount();

    /** Text shown for the item at index, 0 to getItemsCount() - 1. */
    String getItemText(int index);
}
