/*
 * Feeds the coupon fragments to a ViewPager, using the page index to pick from the array given to
 * the constructor.
 */
package com.quateren.meiyun.ui.shopping;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 优惠券PagerAdapter
 */
public class CouponViewPagerAdapter extends FragmentPagerAdapter {
    private CouponFragment[] couponFragments;

    public CouponViewPagerAdapter(FragmentManager fm, CouponFragment[] couponFragments) {
        super(fm);
        this.couponFragments = couponFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return couponFragments[position];
    }

    @Override
    public int getCount() {
        // The count is fixed at two, so the array must hold at least two fragments or getItem(1)
        // throws ArrayIndexOutOfBoundsException.
        return 2;
    }
}
