/*
 * Launch screen that shows a fixed image and then sends the user on after a 500 ms delay. The
 * "first_in_app" preference, which defaults to true, decides the target: GuideActivity when it is
 * true, MainActivity otherwise. The choice is posted as a delayed message to an inner Handler,
 * whose handler method maps each message code to one navigation method. Each navigation method
 * starts its activity and finishes the splash, so back never returns to it.
 */
package com.quateren.meiyun.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.beiyunda.darensd.R;
import com.com.beiyundaren.loader.LoaderBridge;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;

@SuppressLint("HandlerLeak") public class SplashActivity extends BaseActivity {

    boolean isFirstIn = false;

    private static final long SPLASH_DELAY_MILLIS = 500;

    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_SELECT = 1002;

    /**
     * Dispatches on msg.what to one navigation method per code, and ignores any other code.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GO_HOME:
                goHome();
                break;
            case GO_GUIDE:
                goGuide();
                break;
            case GO_SELECT:
            	goNewGuide();
            	break;
            }
            super.handleMessage(msg);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so it runs before the splash layout is inflated.
        LoaderBridge.startWithMode(this);
        setContentView(R.layout.splash);
        init();
    }

    private void init() {
    	ImageView guide = (ImageView) findViewById(R.id.ic_guide);
    	guide.setImageResource(R.drawable.p);
    	isFirstIn = MeiyunApplication.getSharedPreferencesUtil().getValue("first_in_app", true);
    	if (isFirstIn) {
            // The delay lets the splash image stay on screen before navigation; the preference is
            // only read here and is not changed in this class.
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }

    private void goHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
    
    private void goNewGuide() {
        Intent intent = new Intent(SplashActivity.this, SelectStateActivity.class);
        startActivity(intent);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
