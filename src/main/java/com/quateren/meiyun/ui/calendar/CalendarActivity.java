/*
 * Hosts a CalendarFragment in the content container of a wrapper layout and plays a slide-out
 * animation when back closes the screen.
 */
package com.quateren.meiyun.ui.calendar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseActivity;

public class CalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wrap_view);
        // On recreation, the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate calendar.
        if (savedInstanceState != null) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content, new CalendarFragment());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after super finishes the activity; enter 0 means the
        // revealed screen does not animate.
        overridePendingTransition(0, R.anim.push_right_out);
    }

}
