/*
 * Shows one of two coupon lists, chosen by the "position" argument: position 0 lists coupons that
 * can be bought with points and shows a bottom bar with the point balance and an exchange button,
 * while any other position lists the signed-in user's usable coupons. Each onResume reloads the
 * user from GlobalManager, fetches the list through initData and requests the point balance into
 * total_credit, which the exchange dialog compares with a coupon's exchange_point. The chosen
 * coupon is an index kept in the shared preference "select_coupon_info", where -1 means nothing is
 * chosen. Counts reach the host through the ShowIndicateDot and UpDateUseableCouponCount
 * callbacks, which are called without null checks, so the host sets them before the fragment
 * resumes.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CouponInfo;
import com.quateren.meiyun.engine.model.UserCouponList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CouponFragment extends BaseFragment {
    private PopupWindow popupWindow;
    private View view;
    private ListView listView;
    private UserInfoBean user;
    private CouponAdapter adapter;
    private int total_credit;
    private List<CouponInfo> couponInfoList;
    private TextView tv_prompt_left, tv_prompt_right, tv_convert;
    private ShowIndicateDot showIndicateDot;
    private UpDateUseableCouponCount upDateUseableCouponCount;

    /**
     * Arguments carry the mode: position 0 is the exchange list and anything else is the owned
     * list, and is_show is passed on to CouponAdapter.
     */
    public static CouponFragment getInstance(int position, boolean is_show) {
        CouponFragment couponFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("is_show", is_show);
        couponFragment.setArguments(bundle);
        return couponFragment;
    }

    public void setShowIndicateDot(ShowIndicateDot showIndicateDot) {
        this.showIndicateDot = showIndicateDot;
    }

    public void setUpDateUseableCouponCount(UpDateUseableCouponCount upDateUseableCouponCount) {
        this.upDateUseableCouponCount = upDateUseableCouponCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is rebuilt, so it is
        // first detached from its old parent, because a view that still has a parent cannot be
        // added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_coupon, null);
            initView();
            initListener();
        }
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview_fragment_coupon);
        tv_prompt_left = (TextView) view.findViewById(R.id.tv_prompt_left);
        tv_prompt_right = (TextView) view.findViewById(R.id.tv_prompt_right);
        tv_convert = (TextView) view.findViewById(R.id.tv_convert);
        adapter = new CouponAdapter(getActivity(), getArguments().getInt("position"), getArguments().getBoolean("is_show"));
        listView.setAdapter(adapter);
        // The balance and exchange bar appears only in the exchange list; owned lists hide the
        // whole bottom block.
        if (getArguments().getInt("position") == 0) {
            view.findViewById(R.id.rl_coupon_info_bottom).setVisibility(View.VISIBLE);
            tv_prompt_left.setVisibility(View.VISIBLE);
            tv_prompt_right.setVisibility(View.VISIBLE);
            tv_convert.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_coupon_info_bottom).setVisibility(View.GONE);
        }

        tv_prompt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens login only while signed out; once the user is known, the balance text
                // ignores taps.
                if (user == null) {
                    startActivity(new Intent(getActivity(), LoginWithPwdActivity.class));
                }
            }
        });
    }


    private void initListener() {
        tv_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read from GlobalManager at click time, not from the user field
                // cached in onResume.
                if (GlobalManager.getManager().getUserInfoBean() == null) {
                    Toast.makeText(getActivity(), "您还没有登陆", Toast.LENGTH_SHORT).show();
                } else if (MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1) == -1) {
                    Toast.makeText(getActivity(), "请选择要兑换的代金券", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored index selects from couponInfoList, the list last delivered by
                    // getcouponList.
                    initConvertCouponAlert(couponInfoList.get(MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1)));
                }
            }
        });
    }

    /**
     * This runs on every onResume. Without a network connection the exchange list keeps whatever
     * it showed before, and owned lists load only when a user is signed in.
     */
    private void initData() {
        if (getArguments().getInt("position", 0) == 0) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                //获取可兑换的代金券列表
                GlobalManager.getManager().getRequestClient().getcouponList(new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        final List<CouponInfo> couponInfos = (List<CouponInfo>) obj;
                        // A null reply leaves the previous list and tab count unchanged.
                        if (couponInfos != null) {
                            // The size goes to the host's first tab title, so 3 coupons show as
                            // "兑换代金券(3)".
                            showIndicateDot.upDateCanConvertCouponCount(couponInfos.size());
                            couponInfoList = couponInfos;
                            adapter.setData(couponInfoList);
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {

                    }
                });
            }
        } else {
            if (user != null) {
                upDateUseableCouponList();
            }
        }
    }

    /**
     * This is public so the host can reload the owned list each time its tab is opened. It reads
     * the user field, so it relies on onResume having set it.
     */
    public void upDateUseableCouponList() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            //获取当前用户可使用的代金券
            GlobalManager.getManager().getRequestClient().getMycouponList(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object obj) {
                    MyLog.i(" useableList :" + obj.toString());
                    final UserCouponList userCouponList = (UserCouponList) obj;
                    // The count comes from the server's useableCount, not from the length of
                    // useableList.
                    upDateUseableCouponCount.upDateUseableCouponCount(userCouponList.useableCount);
                    adapter.setData(userCouponList.useableList);
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {

                }
            });
        }
    }

    //确认兑换代金券提示框
    private void initConvertCouponAlert(final CouponInfo couponInfo) {
        // A single PopupWindow is kept and reused, and each call builds fresh content with new
        // listeners for it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
        }
        FragmentActivity context = getActivity();
        View view = View.inflate(context, R.layout.view_delete_address_popupwindow, null);
        TextView tv_alert_content = (TextView) view.findViewById(R.id.tv_alert_content);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        // When a coupon costs 500 points and total_credit is 300, the "not enough" variant with a
        // rules button is shown. total_credit stays 0 until the balance reply arrives, so any
        // positive cost takes this branch before then.
        if (couponInfo.exchange_point > total_credit) {
            tv_alert_content.setText("您没有足够的月精币");
            tv_left.setBackgroundResource(R.drawable.my_order_status_bg);
            tv_right.setText("获取规则");
            tv_right.setBackgroundResource(R.drawable.look_order_bg);
            tv_left.setText("返回");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "Click_VouchersRules");
                    closeAlert(popupWindow);
                    startActivity(new Intent(getActivity(), GetCouponRuleActivity.class));
                }
            });
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAlert(popupWindow);
                }
            });
        } else {
            // With exchange_point 200, the confirmation reads "确定使用200枚月精币兑换" followed by the
            // coupon name.
            tv_alert_content.setText("确定使用" + couponInfo.exchange_point + "枚月精币兑换" + couponInfo.coupon_name);
            tv_right.setBackgroundResource(R.drawable.my_order_status_bg);
            tv_left.setText("返回");
            tv_left.setTextColor(Color.parseColor("#999999"));
            tv_left.setBackgroundResource(R.drawable.look_order_bg);
            tv_right.setText("确定");
            tv_right.setTextColor(Color.WHITE);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAlert(popupWindow);
                }
            });
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> map = new HashMap<>();
                    map.put("CouponName",couponInfo.coupon_name);
                    MobclickAgent.onEvent(getActivity(), "Click_ExchangeVouchers",map);
                    // The cached user field gates the request, but the id and token sent come from
                    // GlobalManager's current user.
                    if (user != null) {
                        //兑换代金券
                        GlobalManager.getManager().getRequestClient().couponExchange(GlobalManager.getManager().getUserInfoBean().getUserId(), GlobalManager
                                .getManager().getUserInfoBean().getToken(), couponInfo.coupon_id, new IRequestClient.RequestListener() {
                            @Override
                            public void onRequestSucceed(Object obj) {
                                MyLog.i("obj : " + obj.toString());
                                JSONObject jsonObject = (JSONObject) obj;
                                // The reply's "points" value is the new balance after the
                                // exchange. It replaces both the shown text and total_credit, so
                                // the next dialog compares against it.
                                tv_prompt_right.setText(jsonObject.optString("points"));
                                total_credit = jsonObject.optInt("points");
                                // "coupon_num" becomes the owned-coupons tab count, and the host's
                                // dot marks that tab as having new content.
                                showIndicateDot.upDateUserableCouponCount(jsonObject.optInt("coupon_num"));
                                showIndicateDot.showIndicateDot();
                                closeAlert(popupWindow);
                                UIUtils.showPrompt("兑换成功", getActivity());
                                // Clearing the selection makes the next exchange tap ask for a
                                // coupon again.
                                MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", -1);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onRequestFailed(int errorNo, String strMsg) {
                            }
                        });
                    }
                }
            });
        }
        // The popup and its new content go to UIUtils.initPopupWindow only after every listener is
        // attached.
        UIUtils.initPopupWindow(popupWindow, view);
    }

    /**
     * dismiss is called only while the popup is showing.
     */
    private void closeAlert(PopupWindow popupWindow) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is refreshed on every resume, so a login done in LoginWithPwdActivity takes
        // effect when the user returns here.
        user = GlobalManager.getManager().getUserInfoBean();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        initData();

        MyLog.i("user :" + user);
        if (user != null) {
            tv_prompt_left.setText("月精币：");
            GlobalManager.getManager().getRequestClient().getCreditsCount(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object obj) {
                    MyLog.i("total credit ");
                    // The reply's text must parse as an int; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    total_credit = Integer.valueOf(obj.toString());
                    tv_prompt_right.setText(String.valueOf(obj));
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {

                }
            });
        } else {
            // While signed out, the two prompt texts together read as a tap-to-log-in hint, which
            // the listener in initView acts on.
            tv_prompt_left.setText("点击");
            tv_prompt_right.setText("登陆兑换");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This ends the analytics page opened in onResume under the same simple class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * The host implements this for the exchange list (position 0) to update tab titles and the
     * new-coupon dot.
     */
    public interface ShowIndicateDot {
        public void showIndicateDot();

        public void upDateCanConvertCouponCount(int couponCount);

        public void upDateUserableCouponCount(int userableCount);
    }

    /**
     * The host implements this for the owned list to keep the second tab's count current.
     */
    public interface UpDateUseableCouponCount {
        public void upDateUseableCouponCount(int userableCount);
    }
}
