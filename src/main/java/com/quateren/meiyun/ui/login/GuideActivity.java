/*
 * Shows three full-screen guide images in a ViewPager, and leaves either through the skip button
 * or when the user drags past the last page. Both ways go through jumpToMentrualSet. It opens
 * MainActivity when a user_id is stored, otherwise SelectStateActivity marked as coming from the
 * launcher, then finishes. pos, mPos, currentPageScrollStatus and count are shared between the
 * page callbacks to detect the drag past the end.
 */
package com.quateren.meiyun.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 进入app引导页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    /**
     * Index of the selected page, set by onPageSelected.
     */
    int pos = 0;
    /**
     * 记录当前滚动的值
     */
    int currentPageScrollStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        initViews();

    }

    @Override
    public void onPageScrollStateChanged(int status) {
        // Holds the latest ViewPager scroll state; 1 is SCROLL_STATE_DRAGGING.
        currentPageScrollStatus = status;
    }

    @Override
    public void onPageScrolled(int position, float positionOffest, int positionOffestPixels) {
        // On the last page, a drag that moves nothing (offset 0) means the user is pulling past
        // the end. With three pages mPos is 2, so dragging on page 2 jumps. count lets only the
        // first such callback jump.
        if (pos == mPos && positionOffestPixels == 0 && currentPageScrollStatus == 1) {
            if (count == 0) {
                jumpToMentrualSet();
            }
            count++;
        }
        // Leaving the last page resets count, so a later pull past the end can jump again.
        if (pos != views.size() - 1) {
            count =0;
        }
    }

    private void initViews() {
        LayoutInflater.from(this);

        views = new ArrayList<View>();
        // 初始化引导图片列表
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        // The guide pages appear in this order.
        int[] img = { R.drawable.first_guide_image, R.drawable.second_guide_image, R.drawable.third_guide_image };
        ImageView iv;
        for (int i = 0; i < img.length; i++) {
            iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setImageResource(img[i]);
            views.add(iv);
        }
        vpAdapter = new ViewPagerAdapter(views, this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        // With three images the last index is 2.
        setMaxPos(views.size()-1);
        // Callers that pass fromPeriodSetPage open the guide on its last page.
        if (getIntent().getBooleanExtra("fromPeriodSetPage", false)) {
            vp.setCurrentItem(views.size() -1);
        }

        // The skip button leaves at once from any page.
        findViewById(R.id.tv_jump_guide).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                jumpToMentrualSet();
            }
        });
    }

    private void jumpToMentrualSet() {
        // The id defaults to an empty string when nothing is stored, and an empty id sends the
        // user to state selection.
        String uid = MeiyunApplication.getSharedPreferencesUtil().getValue("user_id", "");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(GuideActivity.this, SelectStateActivity.class);
            intent.putExtra(MyConstants.WHERE_TO_LOGIN, MyConstants.from_laucher);
            intent.putExtra("firstPage", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing removes the guide from the back stack in both cases.
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPos(position);
    }

    /**
     * 最后一页的位置
     */
    private int mPos = 0;
    /**
     * Number of drag-past-end callbacks seen on the last page; only the first one, at 0, triggers
     * the jump.
     */
    private int count = 0;

    public void setMaxPos(int pos) {
        mPos = pos;
    }

    private void setCurrentPos(int pos) {
        this.pos = pos;
    }

}
