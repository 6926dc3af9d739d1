/*
 * ScrollView subclass with no added behaviour; only the two-argument constructor is defined, so it
 * is built from layout XML.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the record page; the page scrolls it with smoothScrollTo.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
