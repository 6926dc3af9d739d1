/*
 * Runs a two-step user guide on one screen. The step-one panels start visible and the step-two
 * panel starts hidden. "Next" hides step one and shows step two, "last" does the reverse, and the
 * close image finishes the activity. The three click listeners share the view references captured
 * as final locals in onCreate, so nothing is kept in fields.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseActivity;

public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_guide);

        final ImageView ic_step1 = (ImageView)findViewById(R.id.image_user_step1);
        final ImageView ic_step2 = (ImageView)findViewById(R.id.image_user_step2);
        final TextView tv_next_step = (TextView)findViewById(R.id.tv_next_step);
        final TextView tv_last_step = (TextView)findViewById(R.id.tv_last_step);
        final ImageView ic_close = (ImageView)findViewById(R.id.image_close);
        final LinearLayout ll_user_guide_step2 = (LinearLayout)findViewById(R.id.ll_user_guide_step2);
        final RelativeLayout rl_user_guide_step1 = (RelativeLayout)findViewById(R.id.rl_user_guide_step1);
        final ScrollView scrollView = (ScrollView)findViewById(R.id.sv_user_guide_step1);

        // Step two is hidden here, whatever the layout file says. INVISIBLE keeps its layout
        // space, so the panels swap in place without the screen reflowing.
        ll_user_guide_step2.setVisibility(View.INVISIBLE);

        ic_step1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_user_guide_step1));
        ic_step2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_user_guide_step2));

        // Both step-one views, the relative layout and the scroll view, must be hidden together,
        // or parts of step one would stay on top of step two.
        tv_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_user_guide_step1.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
                ll_user_guide_step2.setVisibility(View.VISIBLE);
            }

        });

        // This mirrors the next-step listener exactly, so the screen returns to its initial state.
        tv_last_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_user_guide_step1.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                ll_user_guide_step2.setVisibility(View.INVISIBLE);
            }
        });

        // Closing finishes the activity from either step, and no step is remembered.
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
