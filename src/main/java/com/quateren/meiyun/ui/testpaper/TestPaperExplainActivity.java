/*
 * Shows a three-page help screen for the test paper, where a row of three tab labels and a
 * ViewPager stay in step. The layout is set, then the title bar, views and listeners are wired, in
 * that order. Tapping a label or swiping a page both go through upIndicateTab, which marks the
 * matching label as selected and moves the pager. Each page is a TestPaperExplainFragment built
 * for its position.
 */
package com.quateren.meiyun.ui.testpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseActivity;

/**
 * 测纸使用说明
 */

public class TestPaperExplainActivity extends BaseActivity {

    /**
     * The three tab labels; their order here and in upIndicateTab gives page indices 0, 1 and 2.
     */
    private TextView tv_explain;
    private TextView tv_sample;
    private TextView tv_skill;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init calls, since each of them looks up views in this layout.
        setContentView(R.layout.act_test_paper_explain);
        initTitlebar();
        initView();
        // Runs after initView because the listeners are attached to the fields that initView
        // assigns.
        initListener();
    }

    private void initTitlebar() {
        TextView titleTextView = (TextView)findViewById(R.id.tv_title_text);
        titleTextView.setText(R.string.testpaper_explain);
        View titleBackView = findViewById(R.id.iv_back_btn);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_sample = (TextView) findViewById(R.id.tv_sample);
        tv_skill = (TextView) findViewById(R.id.tv_skills);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyFragmentPagerAdapter());
        // Marks the first label as selected at start, in step with the pager's first page.
        upIndicateTab(0);
    }

    private void initListener() {
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upIndicateTab(0);
            }
        });

        tv_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upIndicateTab(1);
            }
        });

        tv_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upIndicateTab(2);
            }
        });

        // Swiping reports the new page here. A label tap calls upIndicateTab, which sets the pager
        // to that page and fires this again with the same index. The second setCurrentItem does
        // not change the page, so ViewPager reports no new selection and the calls stop.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                upIndicateTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 更新指示标
     * @param type 0 使用说明，1 培养见试纸，2 出试纸技巧
     */
    private void upIndicateTab(int type) {
        // The array order must match the pager positions, so label i is selected exactly when page
        // i is shown.
        View[] tabView = new View[]{tv_explain,tv_sample,tv_skill};
        for (int i = 0; i < tabView.length; i++) {
            tabView[i].setSelected(i == type);
        }
        viewPager.setCurrentItem(type);
    }

    /**
     * An inner, non-static class, because it needs the enclosing activity's support fragment
     * manager.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

        public MyFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // The position is passed as the fragment type, so pages 0 to 2 map to the fragment's
            // EXPLAIN, SAMPLE and SKILL content.
            return TestPaperExplainFragment.getInstance(i);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three tab labels.
            return 3;
        }
    }
}
