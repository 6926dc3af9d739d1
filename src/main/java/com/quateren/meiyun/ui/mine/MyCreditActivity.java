/*
 * Shows a two-tab screen: a coin tab backed by CreditFragment and a cash-coupon tab backed by
 * CashCouponFragment, both held in a NoScrollViewPager with swiping turned off. Tapping either tab
 * label calls upDateContent to repaint the labels, icons and indicator lines, then moves the pager
 * to the matching page without animation. onCreate must run initView before initListener, since
 * the listeners use the fields initView fills. Leaving by the back button or the back key reports
 * RESULT_OK to the caller.
 */
package com.quateren.meiyun.ui.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.view.NoScrollViewPager;
import com.quateren.yuejing.R;

//我的积分页面
public class MyCreditActivity extends BaseActivity {

	private TextView tv_yuejing_coin;
	private TextView tv_cash_coupon;
	private NoScrollViewPager noScrollViewPager;
	private MyAdapter adapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit);
		initTitlebar();
		initView();
		initListener();
	}
	
	private void initTitlebar(){
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.mine_item_myintegral);
		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	private void initView(){
		tv_yuejing_coin = (TextView) findViewById(R.id.tv_yuejing_coin);
		tv_cash_coupon = (TextView) findViewById(R.id.tv_cash_coupon);
		noScrollViewPager = (NoScrollViewPager) findViewById(R.id.noscrollviewpager);
		adapter = new MyAdapter(getSupportFragmentManager());
		// Swiping is disabled so the page can only change through the tab labels, which keeps the
		// highlighted tab in step with the visible page.
		noScrollViewPager.setNoScroll(true);
		noScrollViewPager.setAdapter(adapter);
		// Paints tab 0 as selected to match the pager's initial page.
		upDateContent(0);
	}
	
	private void initListener(){
		tv_yuejing_coin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDateContent(0);
				noScrollViewPager.setCurrentItem(0, false);
			}
		});
		
		tv_cash_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDateContent(1);
				noScrollViewPager.setCurrentItem(1, false);
			}
		});
	}
	
	/**
	 * Type 0 highlights the coin tab and greys the coupon tab, and type 1 does the reverse; any
	 * other value changes nothing.
	 */
	private void upDateContent(int type) {
		if (type == 0) {
			tv_yuejing_coin.setSelected(true);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_yuejing_coin);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is
			// first sized to its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_yuejing_coin.setCompoundDrawables(drawable, null, null, null);
			findViewById(R.id.view_indicate_line1).setSelected(true);
			findViewById(R.id.view_indicate_line2).setSelected(false);
			
			tv_cash_coupon.setSelected(false);
			drawable = getResources().getDrawable(R.drawable.ic_cash_coupon_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_cash_coupon.setCompoundDrawables(drawable, null, null, null);
			
		} else if (type == 1) {
			tv_yuejing_coin.setSelected(false);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_yuejing_coin_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_yuejing_coin.setCompoundDrawables(drawable, null, null, null);
			findViewById(R.id.view_indicate_line1).setSelected(false);
			findViewById(R.id.view_indicate_line2).setSelected(true);
			
			tv_cash_coupon.setSelected(true);
			drawable = getResources().getDrawable(R.drawable.ic_cash_coupon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_cash_coupon.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	 @Override
     public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
     }
	 
	 	/**
	 	 * getCount fixes the pages at two, so getItem only sees positions 0 and 1, and the else
	 	 * branch therefore serves position 1.
	 	 */
	 	class MyAdapter extends FragmentPagerAdapter{

			public MyAdapter(FragmentManager fm) {
				super(fm);
			}
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return CreditFragment.getInstance(position, true);
				}else{
					return CashCouponFragment.getInstance(position, false);
				}
			}

			@Override
			public int getCount() {
				return 2;
			}
		}
}
