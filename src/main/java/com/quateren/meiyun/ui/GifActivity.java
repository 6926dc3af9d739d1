/*
 * Pops up a reward notice with a coin frame animation, choosing title, body text, icons and text
 * sizes from the integer "type" extra. onCreate wires views and listeners only when that extra is
 * present. initView picks the variant and passes the strings to initData, which also highlights
 * part of the type 2 text. Tapping the animation or the right icon closes the popup, and the left
 * icon and coupon text open other screens before closing it. onPause stops and drops the animation
 * drawable, and onResume rebuilds it.
 */
package com.quateren.meiyun.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.recorder.NewTemperlatureLineActivity;
import com.quateren.meiyun.ui.shopping.CouponInfoActivity;

public class GifActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private ImageView imageView;
    private ImageView image_left;
    private RelativeLayout rl_left;
    private ImageView image_right;
    private TextView tv_convert_coupon;
    private android.os.Handler handler = new android.os.Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gif);
        // -1 means "no type". In that case no view fields are assigned and no listeners are set,
        // so onPause and onResume skip their work because imageView stays null.
        if (getIntent().getIntExtra("type", -1) != -1) {
            initView(getIntent().getIntExtra("type", -1));
            initListener();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void initView(int type) {
        // Only case 1 shows this text. A missing "record_dates" extra makes the concatenation
        // insert "null".
        String recordDates = getIntent().getStringExtra("record_dates");
        String contents = "您已持续记录" + recordDates + "天,坚持记录让排卵日预测更精准";
        imageView = (ImageView) findViewById(R.id.image_view);
        image_left = (ImageView) findViewById(R.id.image_left);
        image_right = (ImageView) findViewById(R.id.image_right);
        // add_coins_anim must be an animation-list for the AnimationDrawable cast below to
        // succeed.
        imageView.setImageResource(R.drawable.add_coins_anim);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_desc);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        tv_convert_coupon = (TextView) findViewById(R.id.tv_convert_coupon);
        String title = "";
        final String desc = "";
        switch (type) {
            // Type 0 shows only the title. INVISIBLE keeps the coupon text's space in the layout,
            // while GONE removes the other views entirely.
            case 0:
                title = "恭喜你获得100枚金币!";
                initData(20, 20, title, desc);
                tv_content.setVisibility(View.GONE);
                image_left.setVisibility(View.GONE);
                image_right.setVisibility(View.GONE);
                tv_convert_coupon.setVisibility(View.INVISIBLE);
                break;
            // Type 1 shows the coupon link and the left icon, with the record-count text as the
            // body.
            case 1:
                title = "娘娘您今日已获得10枚月精币!";
                tv_convert_coupon.setVisibility(View.VISIBLE);
                image_left.setImageDrawable(ContextCompat.getDrawable(GifActivity.this, R.drawable.ic_main_alert_to_temp_data));
                initData(18, 13, title, contents);
                break;
            // Type 2 hides the whole left block and passes the text that initData later colors.
            case 2:
                rl_left.setVisibility(View.GONE);
                image_right.setImageDrawable(ContextCompat.getDrawable(GifActivity.this, R.drawable.ic_main_alert_user_receive));
                title = "热烈欢迎娘娘驾到！小月在次恭候多时！";
                final String content = "特献上200月精币请娘娘笑纳  n(*≧▽≦*)n";
                initData(18, 13, title, content);
                break;
            // Other non -1 types keep the layout's default texts, but initListener still attaches
            // all the click handlers.
            default:
                break;
        }
    }

    private void initListener() {
        imageView.setOnClickListener(this);
        image_right.setOnClickListener(this);
        // Opens the temperature chart, then finishes so the popup is not left under it.
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //基础体温
                startActivity(new Intent(GifActivity.this, NewTemperlatureLineActivity.class));
                finish();
            }
        });
        tv_convert_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //月精币兑换
                startActivity(new Intent(GifActivity.this, CouponInfoActivity.class));
                finish();
            }
        });
    }

    /**
     * setTextSize(float) reads sizes as sp, so 18 and 13 scale with the user's font setting.
     */
    private void initData(final int textSize, final int contentSize, String title1, String content) {
        tv_title.setTextSize(textSize);
        tv_title.setText(title1);
        tv_content.setTextSize(contentSize);
        if (getIntent().getIntExtra("type", -1) == 2) {
            SpannableString spannableString = new SpannableString(content);
            int color = getResources().getColor(R.color.circle_progress_color);
            // Colors characters 3 to 8; the end index 9 is exclusive. For the type 2 text
            // "特献上200月精币请…", that covers "200月精币".
            spannableString.setSpan(new ForegroundColorSpan(color), 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
        } else {
            tv_content.setText(content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the frame animation dropped in onPause
        if (imageView != null && imageView.getDrawable() == null) {
            // Runs only after onPause has cleared the drawable. On the first resume, initView has
            // already started the animation, so the drawable is non-null and this is skipped.
            imageView.setImageResource(R.drawable.add_coins_anim);
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // imageView is only set up when a "type" extra was passed
        if (imageView == null) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }
        // Dropping the drawable lets its frames be reclaimed while paused. System.gc only requests
        // a collection.
        imageView.setImageDrawable(null);
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
