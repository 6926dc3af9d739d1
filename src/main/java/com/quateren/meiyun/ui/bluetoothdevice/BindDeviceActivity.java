/*
 * Screen that offers two ways on from device binding: opening a crowdfunding page in an external
 * viewer, or going to NewReadDeviceActivity to bind a device. The base class hooks set the layout,
 * look up the two buttons and then wire the listeners. setListener uses gotoView and bindView, so
 * initView must already have run. setListener also registers a receiver for a fixed broadcast
 * action that closes this screen, and onDestroy unregisters that same receiver, so the two calls
 * pair over the activity's life.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.quateren.yuejing.R;

/**
 * 功能描述：用于进行绑定设备的页面
 **/
public class BindDeviceActivity extends BaseDeviceActivity {
    private View gotoView;
    private View bindView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    protected void initView() {
        gotoView = findViewById(R.id.tv_goto_zhongchou);
        bindView = findViewById(R.id.tv_goto_bind_device);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can handle the view intent, startActivity throws
                // ActivityNotFoundException and the in-app ZhongchouActivity opens instead.
                try {
                    Uri uri = Uri.parse("bbs.vendor.example/index.php/api/vendor/crowdfunding");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(BindDeviceActivity.this, ZhongchouActivity.class));
                    e.printStackTrace();
                }

            }
        });
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindDeviceActivity.this, NewReadDeviceActivity.class));
            }
        });
        // This action string must match the one checked in onReceive, or matching broadcasts would
        // arrive and be ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quateren.smartmami.finsh.binddevice.activity");
        registerReceiver(this.receiver, filter);
    }

    /**
     * It is created as a field initializer when the activity is built, so it already exists when
     * setListener registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quateren.smartmami.finsh.binddevice.activity")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so setListener must have run before this call.
        unregisterReceiver(this.receiver);
    }
}
