/*
 * Shows the signed-in user's nickname and a button that opens BindPhoneActivity, passing on the
 * GOODS_ID extra this screen was started with. While the activity is alive it listens for the
 * "Bind Phone Success!" broadcast and closes itself when one arrives, so it leaves the back stack
 * once binding succeeds elsewhere.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.mine.BindPhoneActivity;
import com.quateren.meiyun.utils.MyLog;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneFastActivity extends BaseActivity {

    private TextView tv_user_nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_fast);
        initTitleBar();
        initView();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // Android reports a leaked receiver if the unregister is dropped and throws
        // IllegalArgumentException when unregistering one that was never registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Bind Phone Success!");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("绑定账号");
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setImageResource(R.drawable.image_back_red);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_user_nickName = (TextView) findViewById(R.id.tv_user_nickname);
        // With no user info loaded, the nickname view keeps whatever text the layout gives it.
        if (GlobalManager.getManager().getUserInfoBean() != null) {
            tv_user_nickName.setText(GlobalManager.getManager().getUserInfoBean().getNickname());
        }

        findViewById(R.id.tv_bind_phone_fast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BindPhoneFastActivity.this, "Click_FastBingding");
                Intent intent = new Intent(BindPhoneFastActivity.this, BindPhoneActivity.class);
                MyLog.i("GOODS_ID : " + BindPhoneFastActivity.this.getIntent().getIntExtra("GOODS_ID", -1));
                // The goods id is only forwarded, never read here; -1 is passed when this activity
                // was started without it.
                intent.putExtra("GOODS_ID", BindPhoneFastActivity.this.getIntent().getIntExtra("GOODS_ID", -1));
                startActivity(intent);
            }
        });
    }

    /**
     * As a field initializer this runs before onCreate, so the receiver already exists when it is
     * registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the matching action closes the screen; the intent's extras are
            // not read.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
