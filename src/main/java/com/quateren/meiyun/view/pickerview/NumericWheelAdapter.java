/*
 * Computes each item's text from its index instead of storing a list, so a wide range costs no
 * memory. An item's index and the number it shows differ by minValue, and callers add that back
 * when reading the current item, as WheelMain does with START_YEAR.
 */
package com.quateren.meiyun.view.pickerview;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue to maxValue, both included. Item i is minValue + i,
 * written with the format when one is given (e.g. "%02d" gives "05", ".%02d" gives ".05").
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // For example, 1900 to 2100 gives 2100 - 1900 + 1 = 201 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItemText(int index) {
        // An index outside 0..count-1 gives null, and WheelView skips that row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
