/*
 * Shows a two-page tab screen whose pager holds a QasFragment page and a KnowledgeFragment page,
 * switched either by swiping or by tapping the left and right title text views. The root view is
 * inflated once and cached, so the titles and the pager are set up only on the first onCreateView.
 * Later calls detach the cached view from its old parent and return it again. The field index
 * tracks the current page and is written both by the title click handlers and by the page-change
 * listener, which also keeps the titles' selected state in step through switchBtn. onResume and
 * onStop report page start and end to MobclickAgent under the class's simple name.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BBSFragment extends BaseFragment {
    private ViewPager viewPager;
    protected TextView leftTitleView;
    protected TextView rightTitleView;

    /**
     * Current page, 0 for the left page and 1 for the right. The click handlers read it to ignore
     * taps on the page already shown.
     */
    private int index = 0;
    /**
     * Cached root view, kept for as long as this fragment instance lives so the pager and its
     * child fragments are built only once.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is removed from its previous
        // container before the framework attaches it again; otherwise adding it would throw
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated without a parent, so nothing is attached here; the fragment framework adds
            // the returned view itself.
            view = inflater.inflate(R.layout.fragment_knowleage, null);
            // Both init methods look up children of view, so they must run after it is inflated.
            initSwitchBtn();
            initViewpager();
        }
        return view;
    }

    private void initViewpager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        BaseFragment leftFragment = new QasFragment();
        BaseFragment rightFragment = new KnowledgeFragment();

        fragments.add(leftFragment);
        fragments.add(rightFragment);
        // The child fragment manager makes the two pages nested fragments of this one, tied to its
        // lifecycle rather than the activity's.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Swipes reach onPageSelected, which keeps index and the title selection in step with the
        // page actually shown.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initSwitchBtn() {
        leftTitleView = (TextView) view.findViewById(R.id.tv_title_left_text);
        // Starts selected because the pager opens on page 0.
        leftTitleView.setSelected(true);
        leftTitleView.setText(R.string.mine_tab_title_qas);

        rightTitleView = (TextView) view.findViewById(R.id.tv_title_right_text);
        rightTitleView.setText(R.string.mine_tab_title_zhishi);

        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap on the left title when page 0 is already shown does nothing.
                if (index != 0) {
                    switchBtn(true);
                    viewPager.setCurrentItem(0);
                    index = 0;
                }

            }
        });

        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With only two pages this moves to page 1 only from page 0; a tap while page 1 is
                // shown is ignored.
                if (index <= 0) {
                    switchBtn(false);
                    viewPager.setCurrentItem(1);
                    index = 1;
                }
            }
        });
    }

    /**
     * Exactly one of the two titles ends up selected; passing true selects the left title and
     * clears the right one.
     */
    private void switchBtn(boolean isLeft) {
        leftTitleView.setSelected(isLeft);
        rightTitleView.setSelected(!isLeft);
        if(isLeft){
            leftTitleView.setBackgroundResource(R.drawable.title_switch_left_btn_select);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // This also fires when a click handler calls setCurrentItem and the page changes, so
            // after a tap index and the selection are written a second time with the same values.
            index = position;
            switchBtn(index == 0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Serves a fixed list of fragment instances; FragmentPagerAdapter keeps each created page in
     * the fragment manager, so getItem returns the prebuilt instance from the list for each
     * position.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under "BBSFragment"; the matching end is sent in onStop rather than
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
