/*
 * Serves a fixed list of ready-made views as pager pages; each page object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.quateren.meiyun.ui.login;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of prepared views, one page per view.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    /** The activity is not kept: the pages are the views handed in. */
    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view is added, not created, so the same instance comes back each time the page is
        // rebuilt.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
