/*
 * Inflates its layout into itself, fills its parent, and forwards clicks on the ll_load_data_again
 * child to a listener. The listener is read at click time, so it can be set or replaced at any
 * moment; with none set, a tap does nothing.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quateren.yuejing.R;

/**
 * "No network" view with a reload button. A screen adds it where its content would be and
 * learns of a reload tap through its ConnectBtnClickListener.
 */
public class NetDisableView extends LinearLayout {

    private ConnectBtnClickListener listener;

    public NetDisableView(Context context) {
        super(context);
        // The parent replaces these params if it adds the view with params of its own.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // attachToRoot true makes the inflated layout a child of this view.
        LayoutInflater.from(context).inflate(R.layout.view_shopping_no_net, this, true);
        findViewById(R.id.ll_load_data_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConnectBtnClicked(v);
                }
            }
        });
    }

    public void setConnectBtnClickListener(ConnectBtnClickListener listener) {
        this.listener = listener;
    }

    public interface ConnectBtnClickListener {
        void onConnectBtnClicked(View v);
    }
}
