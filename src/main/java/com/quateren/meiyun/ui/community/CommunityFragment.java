/*
 * Community screen with four tab headers (hot, recommend, care, discover) above a ViewPager of
 * four pages. Tapping a header and swiping the pager both go through refreshUI, which marks the
 * chosen header's text and indicator as selected and moves the pager to the matching page, so the
 * headers and the pages stay in step. The inflated view is cached and reused across onCreateView
 * calls. onResume and onStop report page start and page end to Umeng analytics.
 */
package com.quateren.meiyun.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

public class CommunityFragment extends BaseFragment {	
	
	/**
	 * Cached root view; because it is kept between calls, initView and initListener run only on
	 * the first inflate.
	 */
	private View view;
	private RelativeLayout rl_hotFeed;
	private TextView tv_hotFeed;
	private View view_hotFeed;
	private RelativeLayout rl_recommendFeed;
	private TextView tv_recommendFeed;
	private View view_recommendFeed;
	private RelativeLayout rl_careFeed;
	private TextView tv_careFeed;
	private View view_careFeed;
	private RelativeLayout rl_discoverFeed;
	private TextView tv_discoverFeed;
	private View view_discoverFeed;
	private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		// A reused view may still be attached to its previous container, and a view can have only
		// one parent, so it is detached before it is returned.
		if(view!=null){
		    ViewGroup parent = (ViewGroup)view.getParent();
	        if(parent!=null)
	            parent.removeView(view);
		}else{
			view=inflater.inflate(R.layout.fragment_community, null);
			initView();
			initListener(); 
		}
		
		return view;
	}
	
	private void initView() {
		rl_hotFeed = (RelativeLayout) view.findViewById(R.id.rl_hot_feed);
		tv_hotFeed = (TextView) view.findViewById(R.id.tv_hot_feed);
		view_hotFeed = view.findViewById(R.id.view_hot_feed);
		rl_recommendFeed = (RelativeLayout) view.findViewById(R.id.rl_recommend_feed);
		tv_recommendFeed = (TextView) view.findViewById(R.id.tv_recommend_feed);
		view_recommendFeed = view.findViewById(R.id.view_recommend_feed);
		rl_careFeed = (RelativeLayout) view.findViewById(R.id.rl_care_feed);
		tv_careFeed = (TextView) view.findViewById(R.id.tv_care_feed);
		view_careFeed = view.findViewById(R.id.view_care_feed);
		rl_discoverFeed = (RelativeLayout) view.findViewById(R.id.rl_discover_feed);
		tv_discoverFeed = (TextView) view.findViewById(R.id.tv_discover_feed);
		view_discoverFeed = view.findViewById(R.id.view_discover_feed);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_community);
		
		//添加myadapter
		viewPager.setAdapter(new MyAdapter());
		// Starts on the first tab, which keeps the header highlight in line with the pager's
		// initial page.
		refreshUI(0);
	}
	
	private void initListener() {
		rl_hotFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshUI(0);
			}
		});
		rl_recommendFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshUI(1);
			}
		});
		rl_careFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshUI(2);
			}
		});
		rl_discoverFeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshUI(3);
			}
		});
		// Routing swipes into refreshUI keeps the header highlight in step with the page shown;
		// the setCurrentItem call inside refreshUI then targets the page that is already selected.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshUI(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}
		});
		
	}

	/**
	 * The index follows the tab order 0 hot, 1 recommend, 2 care, 3 discover, and both arrays use
	 * that order; for example, currentIndext 2 selects only the care text and the care indicator
	 * and then jumps to page 2 without animation.
	 */
	private void refreshUI(int currentIndext) {
		View[] statusView = {tv_hotFeed,tv_recommendFeed,tv_careFeed,tv_discoverFeed};
		View[] indicateView = {view_hotFeed,view_recommendFeed,view_careFeed,view_discoverFeed};
		for(int i=0;i<statusView.length; i++){
			statusView[i].setSelected(i==currentIndext);
			indicateView[i].setSelected(i==currentIndext);
		}
		
		//切换，不带动画
		viewPager.setCurrentItem(currentIndext, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 友盟的页面统计 */
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
	}

	@Override
	public void onStop() {
		super.onStop();
		// Uses the same simple class name as onPageStart in onResume, so the analytics start and
		// end calls pair up under one page key.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Uses the child fragment manager because its pages are nested inside this fragment. Each page
	 * is a HotFeedFragment created from its position.
	 */
	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(){
			super(getChildFragmentManager());
		}
		@Override
		public Fragment getItem(int arg0) {
			return HotFeedFragment.getInstance(arg0);
			
		}
		@Override
		public int getCount() {
			// Must match the four tab headers that refreshUI handles, or a header index would
			// point at a page that does not exist.
			return 4;
		}
	}


}
