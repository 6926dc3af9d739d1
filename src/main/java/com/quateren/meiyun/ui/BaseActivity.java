/*
 * Shared activity base that all screens extend. Login state comes from GlobalManager's current
 * user, so it follows whatever UserInfoBean.saveUser last set. Login requests go through
 * startLoginPage so every screen sends the same extra key.
 */
package com.quateren.meiyun.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.MyConstants;

/**
 * Base of the app's screens. It is a support FragmentActivity, so screens can host support
 * fragments, and it knows whether a user is logged in and how to open the login page.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * True while a user is logged in, that is while GlobalManager holds a user.
     */
    protected boolean isLogin() {
        // Becomes true as soon as saveUser sets the current user, even if that user's database
        // write failed.
        return GlobalManager.getManager().getUserInfoBean() != null;
    }

    /**
     * Opens the password login page. "from" goes in the "where_to_login" extra and tells the login
     * page where the user came from (see the from_* values in MyConstants).
     */
    protected void startLoginPage(int from) {
        Intent intent = new Intent(this, LoginWithPwdActivity.class);
        intent.putExtra(MyConstants.WHERE_TO_LOGIN, from);
        // The current activity is not finished, so pressing back on the login page returns here.
        startActivity(intent);
    }
}
