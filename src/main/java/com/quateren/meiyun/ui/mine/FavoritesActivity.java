/*
 * Shows the user's favourites as a two-page ViewPager: FavoritesFragment.newInstance(1) at
 * position 0 and FavoriteKnowledgeFragment at position 1. Two title text views act as tab
 * switches, each with an indicator bar below it. The field index holds the current page. Tapping a
 * title restyles the tabs, moves the pager and sets index; swiping sets index and restyles through
 * MyOnPageChangeListener. Both paths style the tabs with switchBtn.
 */
package com.quateren.meiyun.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity {
	/**
	 * 0 means the left (topic) page and 1 the right (article) page; it starts at 0 to match the
	 * pager's first item.
	 */
	private int index =0;
	protected TextView leftTitleView;
	protected TextView rightTitleView;
	private View leftindicator;
	private View rightindicator;
	private ViewPager viewPager;
	FragmentTabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		initTitlebar();
		// initSwitchBtn runs before initViewpager; its click handlers read viewPager only when
		// tapped, by which time it has been assigned.
		initSwitchBtn();
		initViewpager();

	}
	/**
	 * 通过inflate来填充一个View，然后返回该View
	 */
	private View getTabItemView(LayoutInflater inflater, String text, int resId) {
		// Inflates favories_tab_spec with no parent and fills in its icon and text.
		View view = inflater.inflate(R.layout.favories_tab_spec, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_tab_icon);
		iv.setImageResource(resId);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab_text);
		textView.setText(text);
		return view;
	}	
	private void initTitlebar() {
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(R.string.mine_item_my_favorites);
		View back = findViewById(R.id.iv_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		BaseFragment leftFragment = FavoritesFragment.newInstance(1);
		BaseFragment rightFragment = new FavoriteKnowledgeFragment();
		// The list order fixes the pager positions, which must line up with the titles array in
		// MyFragmentPagerAdapter and the 0/1 checks in the title click handlers.
		list.add(leftFragment);
		list.add(rightFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
    	 List<BaseFragment> list;
    	 /**
    	  * titles[position] is read in getPageTitle, so this array needs at least as many entries
    	  * as the fragment list, two here.
    	  */
    	 String[] titles = new String[]{getString(R.string.favorites_type_topic),getString(R.string.favorites_type_article)};
    	 public MyFragmentPagerAdapter(FragmentManager fm,List<BaseFragment> list) {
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
		@Override
		public String getPageTitle(int position) {
			return titles[position];
		}        
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        public void onPageScrollStateChanged(int arg0) {        
        }
        /**
         * Moving the pager with setCurrentItem from a title tap also lands here, so switchBtn may
         * run twice with the same value, which only re-applies the same colours.
         */
        public void onPageSelected(int position) {
        	index = position;
        	switchBtn(index==0);
        	
        }
    }
	private void initSwitchBtn(){
		
		leftTitleView = ((TextView) findViewById(R.id.tv_title_left_text));
		// The starting styles match switchBtn(true), so the left tab looks selected before any
		// page change fires.
		leftTitleView.setTextColor(Color.BLACK);
		leftTitleView.setText(R.string.favorites_type_topic);
		leftindicator =findViewById(R.id.iv_left_tab_icon);
		rightindicator =findViewById(R.id.iv_right_tab_icon);
		leftindicator.setBackgroundColor(getResources().getColor(R.color.home_pager_up_bg_color));
        rightindicator.setBackgroundColor(Color.WHITE);        
        rightTitleView = ((TextView) findViewById(R.id.tv_title_right_text));
        rightTitleView.setTextColor(getResources().getColor(R.color.circle_progress_color));
        rightTitleView.setText(R.string.favorites_type_article);
        leftTitleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The left title acts only when another page is showing; tapping it while on page
				// 0 does nothing.
				if(index !=0){
					switchBtn(true);
					viewPager.setCurrentItem(0);
					index=0;
					}
				}
			});
        rightTitleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The right title acts only when index is 0 or less, so a tap while already on
				// page 1 is ignored.
				if(index <=0){
					switchBtn(false);
					viewPager.setCurrentItem(1);
					index=1;
				}
				}       	
        });
	}
	/**
	 * true selects the left tab: black text and the home_pager_up_bg_color indicator go to the
	 * left, while the right takes circle_progress_color text and a white indicator; false mirrors
	 * this.
	 */
	private void switchBtn(boolean type){
		if (type) {
			leftTitleView.setTextColor(Color.BLACK);
			rightTitleView.setTextColor(this.getResources().getColor(R.color.circle_progress_color));
			leftindicator.setBackgroundColor(this.getResources().getColor(R.color.home_pager_up_bg_color));
			rightindicator.setBackgroundColor(Color.WHITE);
		} else {
			rightTitleView.setTextColor(Color.BLACK);
			leftTitleView.setTextColor(this.getResources().getColor(R.color.circle_progress_color));
			rightindicator.setBackgroundColor(this.getResources().getColor(R.color.home_pager_up_bg_color));
			leftindicator.setBackgroundColor(Color.WHITE);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
		
	}
}
