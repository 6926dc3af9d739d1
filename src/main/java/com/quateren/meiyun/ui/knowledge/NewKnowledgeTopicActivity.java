/*
 * Shows a tabbed pager of knowledge lists built from the intent: a title, parallel arrays of label
 * names and label ids, and subId and count values. Tab 0 lists all knowledge, and each later tab
 * stands for one label, so page position p maps to index p-1 in both arrays. Each page is a
 * NewKnowledgeTopicFragment that gets the same subId and count, plus the label id on label tabs
 * only.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.view.PagerSlidingTabStrip;
import com.quateren.yuejing.R;

public class NewKnowledgeTopicActivity extends BaseActivity{

	private ViewPager viewpager;
	private PagerSlidingTabStrip tabs;
	private String[] mTitle;
	private int[] mId;
	private NewKnowledgeTopicFragment newKnowledgeTopicFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_knowledge_topic);
		initTitlebar();
		
		// mTitle and mId are read as parallel arrays, so mId must hold at least as many entries as
		// mTitle.
		mTitle = getIntent().getStringArrayExtra("subItemLabelName");
		mId = getIntent().getIntArrayExtra("subItemLabelId");
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyFragmentPagerAdapter());
		viewpager.setCurrentItem(0);
		
		tabs	= (PagerSlidingTabStrip) findViewById(R.id.knowledge_top_tabs);
		// The pager already has its adapter here, and the tab strip reads it for the tab count and
		// titles.
		tabs.setViewPager(viewpager);
		
	}
	
	private void initTitlebar() {
		TextView  topicTv = (TextView) findViewById(R.id.tv_title_text);
		
		topicTv.setText(getIntent().getStringExtra("subItemTitle"));
        
		View topicBack = findViewById(R.id.iv_back_btn);
		topicBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds one fragment per tab. With three labels getCount is 4, and position 2 gets title
	 * mTitle[1] and label id mId[1].
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// page 0 is the "all" tab, the label pages follow it
			return position == 0 ? "所有知识" : mTitle[position-1];
		}
		
		@Override
		public Fragment getItem(int position) {
			
			// Position 0 passes a null label id and label tabs pass their id as a string. Every
			// page shares subId and count, which default to 0 when the extra is missing.
			Intent intent = getIntent();
			if(null != intent) {
				
				if(position == 0) {
					 
					 newKnowledgeTopicFragment = NewKnowledgeTopicFragment.newInstance(null, 
							 intent.getIntExtra("subId", 0), intent.getIntExtra("count", 0));
				}else {
					
					newKnowledgeTopicFragment = NewKnowledgeTopicFragment.newInstance(String.valueOf(mId[position -1]), 
							intent.getIntExtra("subId", 0), intent.getIntExtra("count", 0));
				}
						 
				return newKnowledgeTopicFragment;
				
			}
			else {
				return null;
			}
			
		}

		@Override
		public int getCount() {
			return mTitle == null ? 1 : mTitle.length + 1;
		}
		

	}
}
