/*
 * Explains the option of measuring with a bound device, in a paragraph where one clause is
 * coloured, and offers a back button and a purchase entry. The purchase entry opens a crowdfunding
 * address through an external view intent and falls back to ZhongchouActivity when no app can
 * handle it.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.yuejing.R;

/**
 * 功能描述：绑定/手动记录注释
 **/
public class RecordHandOrBindCommentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_bind_comment);
        // strIndex is both embedded in strCompress and searched for below, so it must stay
        // identical in both places; otherwise indexOf returns -1 and setSpan throws.
        String strIndex = "测量结果更准确，只需8秒,";
        String strCompress = "您可以点击下方购买月精检测仪，购买设备后通过App绑定“月精”智能设备来测量基础体温，" + strIndex + "“月精”智能设备便能通过蓝牙将测量数据传输到“月精”App中帮您更精准的计算出排卵日。";
        SpannableStringBuilder style = new SpannableStringBuilder(strCompress);
        ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#f1679b"));
        // The span runs from the first occurrence of strIndex to its end: if it starts at offset
        // k, it covers k up to k plus its 13 characters. It is exclusive at both edges, so text
        // inserted next to it is not coloured.
        style.setSpan(foreColor, strCompress.indexOf(strIndex), strCompress.indexOf(strIndex) + strIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_today_prompt = (TextView) findViewById(R.id.tv_bind_comment_words);
        tv_today_prompt.setText(style);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_buy_hardware_activity_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If startActivity throws ActivityNotFoundException because no app can view the
                // address, the in-app ZhongchouActivity opens instead.
                try {
                    Uri uri = Uri.parse("bbs.vendor.example/index.php/api/vendor/crowdfunding");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(RecordHandOrBindCommentActivity.this, ZhongchouActivity.class));
                    e.printStackTrace();
                }
            }
        });
    }
}
