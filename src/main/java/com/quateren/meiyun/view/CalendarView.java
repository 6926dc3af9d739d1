/*
 * Adds nothing to NewCalendarView. Its only constructor passes the context and attributes through,
 * so it is built from a layout or with an AttributeSet.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quateren.meiyun.ui.calendar.NewCalendarView;

/**
 * The record page's month calendar. It is the same calendar as NewCalendarView under the name the
 * record page's layout and code use; its listener interfaces are NewCalendarView's.
 */
public class CalendarView extends NewCalendarView {

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
