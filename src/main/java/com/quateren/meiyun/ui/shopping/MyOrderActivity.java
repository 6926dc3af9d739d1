/*
 * Shows the user's orders in three swiped tabs, each backed by one MyOrderFragment. onCreate
 * builds the tab titles and the fragment array and shows a loading dialog. Every onResume fetches
 * the order list again. The reply is split across the three fragments in tab order before the
 * pager adapter is attached and the saved tab is restored. Without a network, a retry view
 * replaces the content and runs the same check again.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.OrderList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.meiyun.view.PagerSlidingTabStrip;
import com.quateren.yuejing.R;

public class MyOrderActivity extends ShopBaseActivity {
	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	
	private String[] order_status;
	private MyOrderAdapter adapter;
	private MyOrderFragment[] fragments;
	
	private LinearLayout ll_no_net;
	private RelativeLayout rl_content;
	private Dialog loadingDialog;
	
	private UserInfoBean user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		
		user = GlobalManager.getManager().getUserInfoBean();
		// Titles, fragments and MyOrderAdapter.getCount all assume exactly three tabs, indexed 0
		// to 2 in this order.
		order_status = new String[]{"待付款", "待发货", "已发货"};
		fragments = new MyOrderFragment[3];

		if(getIntent() != null){
			// When the screen is opened with the "Pay Fail" extra set to true, a broadcast is sent
			// through UIUtils before the page loads.
			if(getIntent().getBooleanExtra("Pay Fail", false)){
				UIUtils.sendBroadCast(this);
			}
		}
		
		loadingDialog = UIUtils.createLoadingDialog(this);
		loadingDialog.show();
		initTitleBar();
		initView();
	}
	
	private void initTitleBar(){
		

        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");

        // 返回按钮
        findViewById(R.id.image_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	
	private void initView(){

		viewPager = (ViewPager) findViewById(R.id.my_order_viewpager);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.my_order_top_tabs);
		rl_content = (RelativeLayout) findViewById(R.id.rl_my_order_content);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		adapter = new MyOrderAdapter();
		
		for (int i = 0; i < 3; i++) {
			// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
			// After the activity is recreated, it reuses the fragments it finds instead of calling
			// getItem. Looking them up here makes setData reach the fragments actually on screen,
			// not new ones that are never attached.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_order_viewpager + ":" + i);
			fragments[i] = restored instanceof MyOrderFragment ? (MyOrderFragment) restored : MyOrderFragment.newInstance(i); 
		}
	}
	
	private void initData(){
		// Nothing is loaded without a logged-in user. Both the content and the no-network view are
		// hidden while the request runs; the content appears only in the success callback.
		if(user != null){
			if(NetworkUtil.isNetworkAvailable(MyOrderActivity.this)){
				ll_no_net.setVisibility(View.INVISIBLE);
				rl_content.setVisibility(View.INVISIBLE);
				load_Data();
			}else{
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
				Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
				rl_content.setVisibility(View.INVISIBLE);
				ll_no_net.setVisibility(View.VISIBLE);
				// The retry button reruns this whole check, so the no-network view can appear
				// again.
				addNetWorkDisbleView(ll_no_net, new NetDisableView.ConnectBtnClickListener() {
					@Override
					public void onConnectBtnClicked(View v) {
						initData();	
					}
				});
			}
		}
		
	}
	private void load_Data(){
		GlobalManager.getManager().getRequestClient().getOrderList(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
			
			@Override
			public void onRequestSucceed(Object obj) {
				MyLog.i("My Order = " + obj.toString());
				final OrderList orderList = (OrderList)obj;

				// Lists go to fragments by index, matching the order of order_status.
				fragments[0].setData(orderList.needPayList);
				fragments[1].setData(orderList.needSendGoodsList);
				MyLog.i("fragment = " + fragments[2]);
				fragments[2].setData(orderList.alreadySentGoodsList);
				MyLog.i("needPayList=" + orderList.needPayList + ";needSendGoodsList=" + orderList.needSendGoodsList + ";alreadySentGoodsList=" + orderList.alreadySentGoodsList);
				
				// The adapter is set again on every successful load, since each onResume reloads.
				// The starting tab comes from the "viewpager_current_item" preference, with 0 as
				// the default.
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(MeiyunApplication.getSharedPreferencesUtil().getValue("viewpager_current_item", 0));
				pagerSlidingTabStrip.setViewPager(viewPager);
				
				if(loadingDialog != null)
					loadingDialog.dismiss();
				rl_content.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onRequestFailed(int errorNo, String strMsg) {
				if(loadingDialog != null)
					loadingDialog.dismiss();
				MyLog.i("errNo = " + errorNo + ":" + strMsg);
				// The error number goes to UIUtils.kickOut, and the content stays hidden.
				UIUtils.kickOut(MyOrderActivity.this, errorNo);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MyLog.i("MyOrderActivity onResume()");
		// Runs on every return to this screen, so the orders are fetched again each time.
		initData();
	}
	
	/**
	 * Serves the prebuilt fragments instead of creating them, so getItem returns the same instance
	 * that received its data in load_Data.
	 */
	public class MyOrderAdapter extends FragmentPagerAdapter{

		public MyOrderAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return order_status[position];
		}
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return 3;
		}
		
	}
}
