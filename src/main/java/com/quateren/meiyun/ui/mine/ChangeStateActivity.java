/*
 * Lets the user pick one of two app modes, stored as an integer under the app_state preference
 * key. A value of 1 means contraception and any other value is treated as pregnancy. On open, the
 * tick marks reflect the stored value. Tapping either row saves the new value, swaps the ticks,
 * points the shared PlistLoader.modules at the matching module set and closes the screen. The back
 * button instead opens MainActivity before finishing.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.yuejing.R;

/**
 * 切换生理状态
 *
 */
public class ChangeStateActivity extends BaseActivity {
    /**
     * These are the values written to app_state, so the default of 0 read in onCreate means
     * pregnancy mode.
     */
    private static int state_pregnancy =0;//怀孕
    private static int state_contraception =1;//避孕
    private View contraceptionBtn;
    private View contraceptionTag;
    private View pregnancyBtn;
    private View pregnancyTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_state);

        initTitlebar();

        //避孕模式
        contraceptionBtn = findViewById(R.id.ll_select_contraception);
        pregnancyTag = findViewById(R.id.iv_select_pregnancy);
        contraceptionTag = findViewById(R.id.iv_select_contraception);

        // Example: with no saved app_state, 0 is read, the pregnancy tick shows and the
        // contraception tick is hidden.
        int app_state = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state",0);
        if(app_state==state_contraception){//避孕
            contraceptionTag.setVisibility(View.VISIBLE);
            pregnancyTag.setVisibility(View.GONE);
        }else{
            contraceptionTag.setVisibility(View.GONE);
            pregnancyTag.setVisibility(View.VISIBLE);
        }


        contraceptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeiyunApplication.getSharedPreferencesUtil().setValue("app_state", state_contraception);
                contraceptionTag.setVisibility(View.VISIBLE);
                pregnancyTag.setVisibility(View.GONE);

                // Reassigning this static field makes later readers of PlistLoader.modules use the
                // contraception set. The preference write above keeps the choice across restarts.
                PlistLoader.modules = PlistLoader.biyun_modules;//reset modules

                finish();
            }
        });

        //孕育模式
        pregnancyBtn = findViewById(R.id.ll_select_pregnancy);
        pregnancyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MeiyunApplication.getSharedPreferencesUtil().setValue("app_state", state_pregnancy);
                contraceptionTag.setVisibility(View.GONE);
                pregnancyTag.setVisibility(View.VISIBLE);

                // Same as the other row, but it selects the pregnancy module set.
                PlistLoader.modules = PlistLoader.beiyun_modules;//reset modules

                finish();
            }
        });


    }

    private void initTitlebar() {
        //标题
        TextView titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(R.string.mine_sub_title_mystate);

        //返回按钮
        View back_btn = findViewById(R.id.iv_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity explicitly, while the two row taps only finish this
                // screen.
                startActivity(new Intent(ChangeStateActivity.this, MainActivity.class));
                finish();
            }
        });
    }

}
