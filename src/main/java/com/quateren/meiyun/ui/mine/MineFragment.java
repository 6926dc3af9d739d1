/*
 * Builds the "mine" profile tab: a header showing the logged-in user's name and round avatar,
 * three mode tabs, and a vertical menu of rows built by hand from MineAdapter. onCreateView
 * inflates the layout once and keeps it, and onActivityCreated finds the widgets, wires the
 * listeners and rebuilds the menu rows. Each row dispatches on its item id to open another screen,
 * often falling back to the login screen when GlobalManager has no user. onResume refreshes the
 * header, the selected mode and the bind label, and the selected mode is stored under the
 * "app_state" preference so it survives restarts.
 */
package com.quateren.meiyun.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.BluetoothChat;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.ui.shopping.MyOrderActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.beiyunda.darensd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment {
    private static final String tag = MineFragment.class.getSimpleName();

    protected TextView titleView;
    private TextView tv_mine_for_pregnancy, tv_mine_for_contraception, tv_mine_for_peroide;
    private View tv_mine_for_pregnancy_view, tv_mine_for_contraception_view, tv_mine_for_peroide_view;
    private ImageView headerView;
    private TextView nameView;
    private TextView statusView;
    private View view;
    /**
     * Mode indexes; their order must match the event, toast and view arrays in switchState and
     * changeState.
     */
    private static int state_pregnancy = 0;
    private static int state_contraception = 1;
    private static int state_menturals_day = 2;

    /**
     * Holds the menu rows in display order, so a row's child index equals its index in the list
     * from initMenuData.
     */
    private LinearLayout ll_parent;
    private SharedPreferencesUtil sp;

    /**
     * Builds the menu in display order: buy device, credit, menstrual data, reminder, favorites,
     * bind device, settings, advice. The first constructor argument is the action code read by the
     * click handler, so the list order sets the layout and the id sets the behavior. Moving the
     * bind item away from index 5 would break updateBindState, which reads child 5.
     */
    private List<MineMenuItem> initMenuData(Context context) {
        List<MineMenuItem> datas = new ArrayList<MineMenuItem>();

        String rememberTitle = context.getString(R.string.mine_sub_title_remember);
        MineMenuItem remember = new MineMenuItem(1, rememberTitle, R.drawable.record_reminder);

        String faqTitle = context.getString(R.string.mine_sub_title_advice);
        MineMenuItem faq = new MineMenuItem(4, faqTitle, R.drawable.meiyun_mine_faq);

        String favoritesTitle = context.getString(R.string.mine_item_my_favorites);
        MineMenuItem favorites = new MineMenuItem(6, favoritesTitle, R.drawable.meiyun_mine_like);

        String settingTitle = context.getString(R.string.mine_item_setting);
        MineMenuItem setting = new MineMenuItem(7, settingTitle, R.drawable.icon_setting);

        String menstrualTitle = context.getString(R.string.mine_item_mantrual_data);
        MineMenuItem mentural_peroide_data = new MineMenuItem(8, menstrualTitle, R.drawable.meiyun_mine_edit);

        String buyHardwareTitle = context.getString(R.string.mine_item_buy_device);
        MineMenuItem buy_hardware = new MineMenuItem(9, buyHardwareTitle, R.drawable.buy_hardware);

        String bindHardwareTitle = context.getString(R.string.mine_item_bind_device);
        MineMenuItem bind_hardware = new MineMenuItem(10, bindHardwareTitle, R.drawable.binderhardware);

        String integralTitle = context.getString(R.string.mine_item_myintegral);
        MineMenuItem my_integeral = new MineMenuItem(11, integralTitle, R.drawable.mine_item_myintegeral);

        datas.add(buy_hardware);
        datas.add(my_integeral);
        datas.add(mentural_peroide_data);
        datas.add(remember);
        datas.add(favorites);
        datas.add(bind_hardware);
        datas.add(setting);
        datas.add(faq);


        return datas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. On a later call it may still be attached to the
        // old container, so it is detached before being returned, because a view can have only one
        // parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_mine, null);
            // sp is set only on the first inflate; onResume relies on it being set, which holds
            // because onCreateView runs before onResume.
            sp = MeiyunApplication.getSharedPreferencesUtil();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = view;
        headerView = (ImageView) rootView.findViewById(R.id.iv_user_head_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_meiyu_name);
        tv_mine_for_pregnancy = (TextView) rootView.findViewById(R.id.tv_mine_for_pregnancy);
        tv_mine_for_contraception = (TextView) rootView.findViewById(R.id.tv_mine_for_contraception);
        tv_mine_for_peroide = (TextView) rootView.findViewById(R.id.tv_mine_for_peroide);

        tv_mine_for_pregnancy_view = (View) rootView.findViewById(R.id.tv_mine_for_pregnancy_view);
        tv_mine_for_contraception_view = (View) rootView.findViewById(R.id.tv_mine_for_contraception_view);
        tv_mine_for_peroide_view = (View) rootView.findViewById(R.id.tv_mine_for_peroide_view);
        headerView.setOnClickListener(userClickListener);
        nameView.setOnClickListener(userClickListener);
        // A default label; updateUserInfo replaces it right away when a user is present.
        nameView.setText(R.string.click_to_login);
        initListener();
        updateUserInfo();

        ll_parent = (LinearLayout) rootView.findViewById(R.id.ll_mine_parent);
        // onActivityCreated can run again on the cached view, so the old rows are removed first;
        // without this the menu would be added twice.
        ll_parent.removeAllViews();
        final List<MineMenuItem> menuItems = initMenuData(getActivity());
        final MineAdapter adapter = new MineAdapter(getActivity(), menuItems);

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // Rows are built directly from the adapter with no recycled view and no parent, then
            // added to the LinearLayout, so there is no ListView.
            View child = adapter.getView(i, null, null);
            final MineMenuItem item = menuItems.get(i);
            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // The action comes from the item's id, not from its row index; for example,
                    // the row at index 0 has id 9 and opens the order screen.
                    int position = item.id;

                    if (position == 0) {

                        // A null user bean is treated as logged out here and in the other guarded
                        // branches.
                        if (GlobalManager.getManager().getUserInfoBean() != null) {
                            Intent intent = new Intent(getActivity(), PasswordMgrActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getActivity().startActivity(intent);

                        } else {
                            enterLoginUI();
                        }

                    } else if (position == 1) {
                        MobclickAgent.onEvent(getActivity(), "Click_Clock_MyPage");
                        Intent intent = new Intent(getActivity(), AlarmSetActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);

                    } else if(position == 2) {

                        Intent intent = new Intent(getActivity(), CopyRightActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);

                    } else if (position == 3) {
                        // In debug builds this row opens the Bluetooth chat screen in place of the
                        // about page.
                        if (MyLog.isDebuging()) {
                            startActivity(new Intent(getActivity(), BluetoothChat.class));
                        } else {
                            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getActivity().startActivity(intent);
                        }
                    } else if (position == 4) {
                        MobclickAgent.onEvent(getActivity(), "Click_SubmitFeedback");
                        Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);
                    } else if (position == 5) {
// 跳转到android 应用商店

                        try {
                            // Tries three routes in turn: the market app, then a web page for the
                            // package in any browser, then a plain text share containing that web
                            // address. Each step runs only when starting the previous intent
                            // throws.
                            Uri uri = Uri.parse("market://details?id="
                                    + getActivity().getPackageName());
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, uri);

                            // NEW_TASK is added only to the market intent; the fallbacks are
                            // started from the fragment as they are.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyLog.i("没有找到android市场，");
                            e.printStackTrace();

                            String url = "http://sj.qq.com/myapp/detail.htm?apkName="
                                    + getActivity().getPackageName();
                            try {
                                Intent intent = new Intent(
                                        "android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                // 手机上根本就没有应用市场
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/*");
                                sendIntent
                                        .putExtra(
                                                android.content.Intent.EXTRA_TEXT,
                                                "美孕给你好孕，推荐备孕神器：" + url);
                                startActivity(sendIntent);
                            }
                        }


                    } else if (position == 6) {

                        MobclickAgent.onEvent(getActivity(), "Click_MyFavorite");
                        if (GlobalManager.getManager().getUserInfoBean() != null) {
                            Intent intent = new Intent(getActivity(), NewFavoritesActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getActivity().startActivity(intent);
                        } else {
                            enterLoginUI();
                        }
                    } else if (position == 7) {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);
                    } else if (position == 8) {
                        startActivity(new Intent(getActivity(), MentrualDaysActivity.class));
                    } else if (position == 9) {
                        if (GlobalManager.getManager().getUserInfoBean() != null) {
                            MobclickAgent.onEvent(getActivity(), "Click_MyOrder");
                            // Resets the saved order-list page to the first tab before opening the
                            // orders screen.
                            MeiyunApplication.getSharedPreferencesUtil().setValue("viewpager_current_item",0);
                            startActivity(new Intent(getActivity(), MyOrderActivity.class));
                        } else {
                            Intent intent = new Intent(getActivity(), LoginWithPwdActivity.class);
                            // This extra tells the login screen that the request came from
                            // shopping; a logged-out user goes to login instead of the orders
                            // screen.
                            intent.putExtra("shopping","shopping");
                            startActivity(intent);
                        }
                        // This event is sent on every click of this row, logged in or not, after
                        // the branch above.
                        MobclickAgent.onEvent(getActivity(), "Buy_Yuejing_MyPage");

                    } else if (position == 10) {

                        SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
                        final String key = "bluetooth_device_address";
                        // An empty stored address means no device is bound, so the device search
                        // opens at once; otherwise the user must confirm rebinding first.
                        String address = sp.getValue(key,"");
                        if(address.equals("")) {
                            Intent intent = new Intent(getActivity(), NewReadDeviceActivity.class);
                            intent.putExtra("bluetooth_device_address_bind_from","setting");
                            startActivity(intent);
                        } else {
                            UIUtils.builderAlert(getActivity(), getString(R.string.bluetooth_alert_title), "亲，重新绑定将会把以前的配对信息删除哦", "考虑一下", getString(R.string.alert_btn_ok), new UIUtils.AlertClickListener() {
                                @Override
                                public void onRightButtonClick() {
                                    // On confirm, the stored address is cleared first and then the
                                    // BLE connection is dropped and closed, so the search screen
                                    // starts with no bound device.
                                    MeiyunApplication.getSharedPreferencesUtil().setValue(key, "");
                                    GlobalManager.getManager().getBleService().disConnectDevice();
                                    GlobalManager.getManager().getBleService().closeDevice();
                                    Intent intent = new Intent(getActivity(), NewReadDeviceActivity.class);
                                    intent.putExtra("bluetooth_device_address_bind_from","setting");
                                    startActivity(intent);
                                    // The rows were built by hand and are not bound to the
                                    // adapter; the bind label is refreshed by updateBindState in
                                    // onResume when this screen comes back.
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onLeftButtonClick() {
                                }
                            });
                        }
                    } else if(position == 11) {
                        if (GlobalManager.getManager().getUserInfoBean() != null) {
                            Intent intent = new Intent(getActivity(), MyCreditActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getActivity().startActivity(intent);
                        } else {
                            enterLoginUI();
                        }
                    }
                }
            });

            // Spacing by row index: index 0 gets a twelve-dip top margin, indexes 2 and 4 get
            // fifteen dip to start a new group, and every other row gets one dip. The last row
            // also gets a twenty-dip bottom margin; with eight items that is index 7.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            if (i != 2 && i != 4 && i!=0) {
                params.topMargin = (int)getResources().getDimension(R.dimen.one_dip);
                if(i == count-1) {
                    params.bottomMargin = (int) getResources().getDimension(R.dimen.twenty_dip);
                }
                ll_parent.addView(child, params);
            } else if(i == 0) {
                params.topMargin = (int)getResources().getDimension(R.dimen.twelve_dip);
                ll_parent.addView(child, params);
            } else {
                params.topMargin = (int)getResources().getDimension(R.dimen.fifteen_dip);
                ll_parent.addView(child, params);
            }
        }

    }

    /**
     * Shows the logged-in state or the default login prompt. It runs in onActivityCreated and
     * again in each onResume, so a login or profile change made elsewhere shows up on return.
     */
    private void updateUserInfo() {
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        View iv_edit = view.findViewById(R.id.iv_edit);
        if (user != null) {
            iv_edit.setVisibility(View.VISIBLE);
            String username = user.getNickname();
            // A missing nickname, or the literal text "null", falls back to a fixed default name.
            nameView.setText((TextUtils.isEmpty(username) || username.equals("null")) ? "我" : username);
            String avatar = user.getAvatar();
            // With an empty avatar URL the header image is left as it was; otherwise the loaded
            // bitmap is cropped to a circle before it is shown.
            if (!TextUtils.isEmpty(avatar))
                ImageLoader.getInstance().displayImage(avatar, headerView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView) view).setImageBitmap(BitmapUtil.getCircleBitmap(loadedImage));
                    }
                });
        } else {
            iv_edit.setVisibility(View.GONE);
            nameView.setText(R.string.click_to_login);
            // Logging out resets the avatar, since a previously loaded image would otherwise stay.
            headerView.setImageResource(R.drawable.meiyun_profile_avatar);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onStop for page-time analytics.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        updateUserInfo();

        // Restores the saved mode, with 0 (pregnancy) as the default when nothing is stored.
        changeState(sp.getValue("app_state", 0));
        updateBindState();
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 更新绑定状态
     */
    private void updateBindState() {
        // Reads the row by a fixed child index, 5, which is the bind device item in initMenuData's
        // order. This depends on onActivityCreated having filled ll_parent first.
        View bindItemView = ll_parent.getChildAt(5);
        TextView bind_hardwre = (TextView) bindItemView.findViewById(R.id.bind_hardware);
        bind_hardwre.setVisibility(View.VISIBLE);
        String key = "bluetooth_device_address";
        String address = MeiyunApplication.getSharedPreferencesUtil().getValue(key,"");
        // Same empty-address test as the bind click handler: empty shows one underlined label, and
        // any stored address shows the other.
        if(address.equals("")) {
            bind_hardwre.setText(Html.fromHtml("<u>未绑定</u>"));
        } else {
            bind_hardwre.setText(Html.fromHtml("<u>已绑定</u>"));
        }

        // The bind row hides its trailing image so the status label takes its place.
        ImageView subNameV = (ImageView) bindItemView.findViewById(R.id.tv_item_sub_name);
        subNameV.setVisibility(View.GONE);
    }

    // 个人中心的内容选项子项
    public class MineMenuItem {
        public String title;
        public int id;
        public int imageUrl;

        public MineMenuItem(int id, String title, int imageUrl) {
            this.id = id;
            this.title = title;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * 点击头像，如果登录跳到个人资料，如果未登录去登录界面;
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GlobalManager.getManager().getUserInfoBean() != null) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            } else {
                enterLoginUI();
            }
        }
    };

    /**
     * 进入登录界面
     */
    private void enterLoginUI() {
        // SINGLE_TOP avoids stacking a second login screen if one is already on top.
        Intent intent = new Intent(getActivity(), LoginWithPwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Each mode tab passes its fixed index to switchState.
     */
    private void initListener() {
        tv_mine_for_pregnancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(state_pregnancy);
            }
        });
        tv_mine_for_contraception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(state_contraception);
            }
        });
        tv_mine_for_peroide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(state_menturals_day);
            }
        });
    }

    /**
     * Switches the app mode. State 0 selects the beiyun module set and states 1 and 2 select
     * biyun, then it updates the tab selection, logs events, saves "app_state" for onResume, and
     * shows a centered toast. state must be 0 to 2 because it indexes both arrays.
     */
    private void switchState(int state) {
        String envents[] = {"Click_PrePregnant_Mypage", "Click_Contraception_Mypage", "Click_PeriodManaging_Mypage"};
        int[] contents = {R.string.tv_mine_for_pregnancy, R.string.tv_mine_for_contraception, R.string.tv_mine_for_peroide};
        if (state == 0) {
            PlistLoader.modules = PlistLoader.beiyun_modules;
        } else {
            PlistLoader.modules = PlistLoader.biyun_modules;
        }
        changeState(state);
        // The analytics value is one-based, so contraception (index 1) is reported as "2".
        stateAgent(state + 1);
        MobclickAgent.onEvent(getActivity(), envents[state]);
        MeiyunApplication.getSharedPreferencesUtil().setValue("app_state", state);
        Toast toast = Toast.makeText(getActivity(), contents[state], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);//设置吐司的位置为居中显示
        toast.show();
    }

    private void stateAgent(int state) {
        // Sends the chosen mode as a string attribute on a single event.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("state", String.valueOf(state));
        MobclickAgent.onEvent(getActivity(), "user_app_state_select", map);
    }


    /**
     * Marks the tab and its underline view at index state as selected and clears the other two.
     * For example, state 2 selects the period tab. Any value outside 0 to 2 leaves all three tabs
     * unselected.
     */
    private void changeState(int state) {
        View[] stateView = {tv_mine_for_pregnancy_view, tv_mine_for_contraception_view, tv_mine_for_peroide_view};
        View[] indicator = {tv_mine_for_pregnancy, tv_mine_for_contraception, tv_mine_for_peroide};

        for (int i = 0; i < stateView.length; i++) {
            stateView[i].setSelected(i == state);
            indicator[i].setSelected(i == state);
        }
    }
}
