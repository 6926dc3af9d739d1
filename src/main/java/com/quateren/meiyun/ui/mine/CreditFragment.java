/*
 * Shows the user's points as a total line above a list of point records fetched from the server.
 * The inflated view is kept in a field and reused on later onCreateView calls, so initView and its
 * request run only on the first inflation. With a signed-in user, the total first shows the credit
 * operator's figure and is then replaced by the sum of the fetched records. Without a user, a zero
 * total and an empty-list view are shown. Analytics page timing starts in onResume and ends in
 * onStop.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CreditInfo;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.shopping.GetCouponRuleActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类描述的是：我的金币总金币
 */
public class CreditFragment extends BaseFragment {
	private TextView tv_total_credit;
	private View view;
	private ListView listView;
	private SimpleAdapter adapter;


	/**
	 * Builds a fragment with position and is_show arguments; nothing in this class reads them.
	 */
	public static CreditFragment getInstance(int position, boolean isPrepare) {
		CreditFragment fragment = new CreditFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putBoolean("is_show", isPrepare);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
		// A cached view may still be attached to its old parent. It is detached before being
		// returned, because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_credit, null);
			initView();
		}

		return view;
	}

	private void initView() {

		final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		listView=(ListView) view.findViewById(R.id.my_credit_listview);
		tv_total_credit=(TextView)view.findViewById(R.id.my_total_credit);

		if(user!=null){
			// This figure is shown only until the network reply arrives and overwrites it.
			tv_total_credit.setText(getString(R.string.credits_total, GlobalManager.getManager().getCreditOperate().getTotalCredits(user.getUserId())));
			initData(user);
		}else{//初始化空界面
			tv_total_credit.setText(getString(R.string.credits_total, 0));
			//设置空页面
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// The empty view is added to the list's own parent so it has a place in the layout.
			// setEmptyView then shows it whenever the list has no items.
			View emptyView = inflater.inflate(R.layout.mycredit_list_empty, null);
			((ViewGroup)listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}

		view.findViewById(R.id.rl_get_rule).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), GetCouponRuleActivity.class));
					}
				});

	}

	//填充列表数据,从网络获取
	private void initData(final UserInfoBean user) {
		GlobalManager.getManager().getRequestClient().getCredits(user.getUserId(), user.getToken(),
				new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						MyLog.i("result" + result);
						// The reply may come after the fragment's activity is gone. Without this
						// check, getString and the adapter would lack a live context.
						if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
							return;
						List<CreditInfo> creditInfos = (List<CreditInfo>) result;

						ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
						if (creditInfos != null) {
							// The total is summed from the fetched records and replaces the
							// earlier figure. For example, records of 5, 10 and 3 points give 18.
							int totalPoint = 0;
							for (int i = 0; i < creditInfos.size(); i++) {
								CreditInfo creditInfo = creditInfos.get(i);
								Map<String, String> map = new HashMap<>();
								map.put("credit_record", DateCommonUtils.formatDate(creditInfo.date));
								map.put("credit_reason", creditInfo.desc);
								map.put("credit_number", String.valueOf(creditInfo.point));
								totalPoint += creditInfo.point;
								list.add(map);
							}

							// The three map keys are bound in order to the date, reason and number
							// views of each row.
							adapter = new SimpleAdapter(
									getActivity(),
									list,
									R.layout.my_credit_listitem,
									new String[]{"credit_record", "credit_reason", "credit_number"},
									new int[]{R.id.credit_date, R.id.credit_reason, R.id.credit_number});

							listView.setAdapter(adapter);
							tv_total_credit.setText(getString(R.string.credits_total, totalPoint));

						} else {//设置空页面
							LayoutInflater inflater = LayoutInflater.from(getActivity());
							View emptyView = inflater.inflate(R.layout.mycredit_list_empty, null);
							((ViewGroup) listView.getParent()).addView(emptyView);
							listView.setEmptyView(emptyView);
							tv_total_credit.setText(getString(R.string.credits_total, 0));
						}

					}

					@Override
					public void onRequestFailed(int errorNo, String strMsg) {

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onStop, using the class name as the page name.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	}

	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
