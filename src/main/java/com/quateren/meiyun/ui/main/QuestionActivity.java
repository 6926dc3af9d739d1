/*
 * Shows a fixed content screen with a title set in code, and the title bar's back button closes it
 * by calling finish.
 */
package com.quateren.meiyun.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.beiyunda.darensd.R;

public class QuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smaill_question);


        TextView titleView= (TextView) this.findViewById(R.id.tv_title_text);
        // The title is a literal here rather than a layout value or string resource, so changing
        // it means editing this line.
        titleView.setText("认识基础体温");

        View backView = this.findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionActivity.this.finish();
            }
        });
    }

}
