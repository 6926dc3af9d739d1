/*
 * Serves a WheelView the array given at construction, reading it again on every call, so a change
 * to an element shows on the next draw.
 */
package com.quateren.meiyun.view.pickerview;

import android.content.Context;

/**
 * Wheel items taken from an array; item i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItemText(int index) {
        // An index out of range or a null element gives null, and WheelView skips that row when
        // drawing.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
