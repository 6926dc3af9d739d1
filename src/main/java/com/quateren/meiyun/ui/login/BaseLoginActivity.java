/*
 * Template for the login-family screens: onCreate finishes the BaseActivity setup first, then runs
 * the three hooks once each, so a subclass keeps its view lookups in initView and its listeners in
 * setListener, since each step depends on the one before.
 */
package com.quateren.meiyun.ui.login;

import android.os.Bundle;

import com.quateren.meiyun.ui.BaseActivity;

/**
 * Base of the login, register, forgot-password and bind-phone screens. onCreate sets the layout,
 * looks up the views and wires the listeners, in that order, through the three methods below.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
