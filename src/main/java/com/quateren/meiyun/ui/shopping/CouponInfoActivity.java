/*
 * Hosts the two CouponFragments in a NoScrollViewPager, with the exchange list at index 0 and
 * owned coupons at index 1, and switches between them through two tab labels that mirror the
 * selected state. onCreate clears the stored coupon selection, reuses or creates the fragments,
 * and then wires the callbacks that write counts into the tab titles. The user field is refreshed
 * in onResume and gates the owned-coupons tab.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NoScrollViewPager;
import com.quateren.yuejing.R;

public class CouponInfoActivity extends ShopBaseActivity {
    private RelativeLayout rl_coupon_content;
    private LinearLayout ll_no_net;
    private NoScrollViewPager viewPager;
    /**
     * The tab names also fix how many fragments are made, so this array has length 2.
     */
    private String coupon_status[] = {"兑换代金券", "已有代金券"};
    private CouponViewPagerAdapter adapter;
    private UserInfoBean user;
    private TextView tv_coupon_status1, tv_coupon_status2;
    private View view_indicate_dot;
    private CouponFragment couponFragments[] = new CouponFragment[coupon_status.length];
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_info);
        loadingDialog = UIUtils.createLoadingDialog(this);
        // This resets the shared selection index to -1, so a choice left from an earlier visit
        // can't be exchanged by mistake.
        MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", -1);
        for (int i = 0; i < coupon_status.length; i++) {
            // The lookup uses the tag format FragmentPagerAdapter gives its fragments. After the
            // activity is recreated, the already attached instance gets the callbacks instead of a
            // new fragment that would never be shown.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.coupon_info_viewpager + ":" + i);
            couponFragments[i] = restored instanceof CouponFragment ? (CouponFragment) restored : CouponFragment.getInstance(i, false);
        }
        initTitleBar();
        initView();
        initListener();
    }

    private void initTitleBar() {
        ((TextView) this.findViewById(R.id.tv_title)).setText("代金券");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.coupon_info_viewpager);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        rl_coupon_content = (RelativeLayout) findViewById(R.id.rl_coupon_content);
        tv_coupon_status1 = (TextView) findViewById(R.id.tv_coupon_status1);
        tv_coupon_status2 = (TextView) findViewById(R.id.tv_coupon_status2);
        view_indicate_dot = findViewById(R.id.view_indicate_dot);
        // The adapter is given the same array, so couponFragments[i] is the fragment on page i.
        adapter = new CouponViewPagerAdapter(getSupportFragmentManager(), couponFragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        // The first tab starts selected, matching the pager's initial page 0.
        upDateCouponStatus(0);
    }


    private void initListener() {
        this.findViewById(R.id.tv_coupon_use_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponInfoActivity.this, CouponUseExplainActivity.class));
            }
        });
        tv_coupon_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateCouponStatus(0);
                // Passing false to setCurrentItem changes page without a scroll animation.
                viewPager.setCurrentItem(0, false);
            }
        });
        tv_coupon_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While signed out, the owned-coupons tab cannot be opened.
                if (user == null) {
                    Toast.makeText(CouponInfoActivity.this, "您还没有登陆", Toast.LENGTH_SHORT).show();
                } else {
                    upDateCouponStatus(1);
                    viewPager.setCurrentItem(1, false);
                    // Opening the tab hides the new-coupon dot that showIndicateDot raised after
                    // an exchange.
                    if (view_indicate_dot.getVisibility() == View.VISIBLE) {
                        view_indicate_dot.setVisibility(View.INVISIBLE);
                    }
                    // The owned list is reloaded on each visit, so coupons just exchanged on page
                    // 0 appear.
                    couponFragments[1].upDateUseableCouponList();
                }
            }
        });
        // Only the exchange fragment gets these callbacks. After an exchange that returns
        // coupon_num 4, the second tab reads "已有代金券(4)".
        couponFragments[0].setShowIndicateDot(new CouponFragment.ShowIndicateDot() {
            @Override
            public void showIndicateDot() {
                if (view_indicate_dot.getVisibility() == View.INVISIBLE) {
                    view_indicate_dot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void upDateUserableCouponCount(int userableCount) {
                tv_coupon_status2.setText("已有代金券(" + userableCount + ")");
            }

            @Override
            public void upDateCanConvertCouponCount(int couponCount) {
                tv_coupon_status1.setText("兑换代金券(" + couponCount + ")");
            }
        });
        // This sets the same second-tab text as upDateUserableCouponCount, fed here from the owned
        // list's useableCount.
        couponFragments[1].setUpDateUseableCouponCount(new CouponFragment.UpDateUseableCouponCount() {
            @Override
            public void upDateUseableCouponCount(int userableCount) {
                tv_coupon_status2.setText("已有代金券(" + userableCount + ")");
            }
        });
    }

    /**
     * Each tab label and its indicator line toggle selected together; position 0 selects the first
     * pair, and any other value selects the second pair.
     */
    private void upDateCouponStatus(int position) {
        if (position == 0) {
            tv_coupon_status1.setSelected(true);
            findViewById(R.id.view_indicate_line1).setSelected(true);
            tv_coupon_status2.setSelected(false);
            findViewById(R.id.view_indicate_line2).setSelected(false);
        } else {
            tv_coupon_status1.setSelected(false);
            findViewById(R.id.view_indicate_line1).setSelected(false);
            tv_coupon_status2.setSelected(true);
            findViewById(R.id.view_indicate_line2).setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is re-read on resume so that tab 2's login check reflects a login done
        // elsewhere.
        user = GlobalManager.getManager().getUserInfoBean();
    }
}
