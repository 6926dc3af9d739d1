/*
 * Fixes the setup order of the device screens, so subclasses only fill in the three steps.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.os.Bundle;

import com.quateren.meiyun.ui.BaseActivity;

/**
 * Base of the device screens (bind, read, record). onCreate sets the layout, looks up the views
 * and wires the listeners, in that order, through the three methods below.
 */
public abstract class BaseDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the activity is fully created before the subclass steps.
        super.onCreate(savedInstanceState);
        // setView must set the content view before initView runs, otherwise initView's view
        // lookups return null and setListener then fails on those null views.
        setView();
        initView();
        setListener();
    }

    /** Sets the content view. */
    protected abstract void setView();

    /** Finds the views of the layout set in setView. */
    protected abstract void initView();

    /** Wires the click and other listeners of the views found in initView. */
    protected abstract void setListener();
}
