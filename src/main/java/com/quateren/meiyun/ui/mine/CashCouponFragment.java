/*
 * Shows the user's usable coupons in a list, with an entry that opens the coupon usage history.
 * getInstance stores position and is_show in the arguments, and initView passes them to
 * CouponAdapter. The inflated view is cached and reused when the view is re-created. Each onResume
 * fetches the coupon list again for the current user and replaces the adapter data.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserCouponList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.shopping.CouponAdapter;
import com.quateren.meiyun.ui.shopping.CouponUseingRecordActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

public class CashCouponFragment extends BaseFragment {

    private View view;
    private ListView listView;
    private CouponAdapter adapter;

    /**
     * initView reads position and is_show from the arguments, so the fragment must be created here
     * or getArguments returns null there.
     */
    public static CashCouponFragment getInstance(int position, boolean isShow) {
        CashCouponFragment CashCouponFragment = new CashCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("is_show", isShow);
        CashCouponFragment.setArguments(bundle);
        return CashCouponFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view is reused instead of re-inflated, keeping the adapter and its data. It is
        // first detached from its old parent, because a view with a parent cannot be added to
        // another.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Inflated with no root, so the container's layout params are not applied to the root of
        // the layout.
        view = inflater.inflate(R.layout.fragment_coupon, null);
        initView();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview_fragment_coupon);
        view.findViewById(R.id.rl_coupon_info_bottom).setVisibility(View.GONE);
        adapter = new CouponAdapter(getActivity(), getArguments().getInt("position"), getArguments().getBoolean("is_show"));
        listView.setAdapter(adapter);
        view.findViewById(R.id.rl_check_history).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_check_history).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CouponUseingRecordActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
        initData(userInfoBean);
        // onPageStart here is paired with onPageEnd in onStop for page-level analytics.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * When offline or without a logged-in user the fetch is skipped, and the list keeps its
     * earlier data. On success only useableList is shown; on failure the error code goes to
     * UIUtils.kickOut.
     */
    private void initData(UserInfoBean userInfoBean){
        if(NetworkUtil.isNetworkAvailable(getActivity()) && null != userInfoBean){
            GlobalManager.getManager().getRequestClient().getMycouponList(userInfoBean.getUserId(), userInfoBean.getToken(), new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object obj) {
                    MyLog.i(" useableList :" + obj.toString());
                    UserCouponList couponList = (UserCouponList) obj;
                    adapter.setData(couponList.useableList);
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    UIUtils.kickOut(getActivity(),errorNo);
                }
            });
        }
    }
}
