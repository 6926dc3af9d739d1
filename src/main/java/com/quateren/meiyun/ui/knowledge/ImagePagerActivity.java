/*
 * Full-screen swiping browser for a list of image URLs. onCreate reads the list and start index
 * from the intent, gives the pager an adapter that makes one ImageDetailFragment per URL, and
 * keeps the bottom indicator in step through the page-change listener.
 */
package com.quateren.meiyun.ui.knowledge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.yuejing.R;

import java.util.ArrayList;

/**
 * 图片浏览：全屏左右滑动查看一组网络图片。
 * "image_urls" 为图片地址列表，"image_index" 为打开时显示的下标；底部显示 "当前/总数"。
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indicator;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        // Reading getCurrentItem, rather than reusing index, shows the page the pager actually
        // settled on, and covers index 0, where no page change is reported.
        updateIndicator(pager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        int count = pager.getAdapter().getCount();
        // For position 2 of 5 URLs the indicator gets 3 and 5; with no URLs it is left empty.
        indicator.setText(count == 0 ? "" : getString(R.string.viewpager_indicator, position + 1, count));
    }

    /**
     * FragmentStatePagerAdapter keeps only the state of pages out of view, so getItem rebuilds a
     * page fragment from its URL when it comes back.
     */
    private static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<String> urls;

        ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(urls.get(position));
        }
    }
}
