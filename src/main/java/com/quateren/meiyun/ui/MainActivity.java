/*
 * MainActivity is the app's main screen: it builds a four-tab FragmentTabHost, sets up Umeng
 * analytics, feedback and push, runs the self-update check and may open the gesture-password
 * screen, all from onCreate. Tab switches log an analytics event and, while first-visit flags in
 * shared preferences are still false, open GuideCoverActivity. Each onStart syncs user data,
 * credits and the Qiniu token through GlobalManager's request client and uploads the push token.
 * onDestroy uploads pending records and shuts down the BLE device. A broadcast with the finish
 * action closes this activity from elsewhere.
 */
package com.quateren.meiyun.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.knowledge.NewKnowLedgeFragment;
import com.quateren.meiyun.ui.main.GuideCoverActivity;
import com.quateren.meiyun.ui.main.MeiyunFragment;
import com.quateren.meiyun.ui.mine.DrawPwdActivity;
import com.quateren.meiyun.ui.mine.MineFragment;
import com.quateren.meiyun.ui.shopping.ShoppingFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SelfUpdateCheck;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private FragmentTabHost tabHost;
    /**
     * tabIcons, tabStrings and fragments are parallel arrays: index i gives the icon, label and
     * fragment class of tab i, so they must keep the same order and length.
     */
    private int[] tabIcons;
    private String[] tabStrings;
    private Class[] fragments;
    /**
     * Assigned in initTabs; showGuesturePwd, onStart and the tab listener all read it, so initTabs
     * must run before any of them.
     */
    private SharedPreferencesUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initTabs has to come first because it assigns sp, which showGuesturePwd reads a few
        // lines later.
        initTabs();
        MyLog.i("create init start");
        //初始化
        umengInit();
        //升级检查
        SelfUpdateCheck.getInstance(this);
        SelfUpdateCheck.getInstance().update();
        //显示手势密码界面
        showGuesturePwd();
        MyLog.i("create init end");
    }


    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        sp = MeiyunApplication.getSharedPreferencesUtil();
        // Cleared each time the main screen is built, so any reader of first_in_app sees false
        // once this screen has opened.
        sp.setValue("first_in_app", false);
        tabStrings = new String[]{
                getString(R.string.tab_meiyun),
                getString(R.string.tab_knowledge),
                getString(R.string.tab_record),
                getString(R.string.tab_mine)
        };
        tabIcons = new int[]{
                R.drawable.tab_meiyun_bg,
                R.drawable.tab_lib_knowleage_bg,
                R.drawable.tab_record_bg,
                R.drawable.tab_mine_bg
        };
        fragments = new Class[]{
                MeiyunFragment.class,
                NewKnowLedgeFragment.class,
                ShoppingFragment.class,
                MineFragment.class
        };

        // setup must come before addTab, because it binds the host to this activity's fragment
        // manager and the tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabStrings.length; i++) {
            // The localized label is also the tab tag, which is why onTabChanged compares tabName
            // against tabStrings.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabStrings[i]);
            tabSpec.setIndicator(getTabItemView(inflater, i));
            tabHost.addTab(tabSpec, fragments[i], null);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabName) {
                MyLog.i("tabname = " + tabName);
                // Both flags default to false and are never set here, so the guide cover reopens
                // on every matching tab switch until other code stores true.
                boolean is_first_into_meiyunfragment = sp.getValue("Is_First_Into_MeiyunFragment1", false);
                boolean is_first_into_recordfragment = sp.getValue("Is_First_Into_RecordFragment1", false);
                if (tabStrings[0].equals(tabName)) {
                    MobclickAgent.onEvent(MainActivity.this, "click_main_page");
                    // 判断jumpGuideCover
                    if (!is_first_into_meiyunfragment) {
                        jumpGuideCover(1);
                    }
                } else if (tabStrings[1].equals(tabName)) {
                    MobclickAgent.onEvent(MainActivity.this, "Click_KnowledgePage");
                    // The knowledge, shopping and mine tabs all check the record flag. Knowledge
                    // and shopping open guide type 0 and mine opens type 2; on a fresh install,
                    // picking mine launches GuideCoverActivity with type 2.
                    if (!is_first_into_recordfragment) {
                        jumpGuideCover(0);
                    }
                } else if (tabStrings[2].equals(tabName)) {
                    MobclickAgent.onEvent(MainActivity.this, "Click_ShoppingMall");
                    if (!is_first_into_recordfragment) {
                        jumpGuideCover(0);
                    }
                } else if (tabStrings[3].equals(tabName)) {
                    MobclickAgent.onEvent(MainActivity.this, "Click_MyPage");
                    if (!is_first_into_recordfragment) {
                        jumpGuideCover(2);
                    }
                }
            }
        });
        // Runs after the tabs exist, so the launch intent's alarm or payment extras can select a
        // tab.
        setCurrentDisplay();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quateren.smartmami.finsh.main.activity");
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole activity lifetime.
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so any component that sends it closes the main
            // screen.
            if (intent.getAction().equals("com.quateren.smartmami.finsh.main.activity")) {
                MainActivity.this.finish();
            }
        }
    };

    /***
     * umeng 初始化
     */
    private void umengInit() {
        // 在线参数
        MobclickAgent.updateOnlineConfig(this);
        // Turns off encryption of the analytics log data sent to Umeng.
        AnalyticsConfig.enableEncrypt(false);
        // 友盟反馈
        setUpUmengFeedback();
        //推送注册
        PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String token) {
                MyLog.i("regisiter  token umeng " + token);
            }
        });
        String registerToken = PushAgent.getInstance(this).getRegistrationId();
        MyLog.i("regisiter token= " + registerToken);
        //小米推送注册
        String miPushToken = MiPushClient.getRegId(this);
        MyLog.i("miPushToken regId= " + miPushToken);

    }

    /**
     * 友盟反馈功能初始化
     */
    private void setUpUmengFeedback() {
        final FeedbackAgent fb = new FeedbackAgent(this);
        fb.sync();
        // sync and the two open calls run on the calling thread; only updateUserInfo below is
        // moved to a background thread.
        fb.openAudioFeedback();
        fb.openFeedbackPush();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fb.updateUserInfo();
            }
        }).start();
    }

    private void showGuesturePwd() {
        // With no stored user id, uid is "", so the password key falls back to plain
        // "user_draw_pwd".
        String uid = sp.getValue("user_id", "");
        boolean isLocusPwdAvailable = sp.getValue("open_draw_pwd", false);
        // DrawPwdActivity opens only when the switch is on and a pattern is stored for this user.
        // For example, open_draw_pwd=true with an empty "user_draw_pwd42" value opens nothing.
        if (isLocusPwdAvailable) {
            String pwd = sp.getValue("user_draw_pwd" + uid, "");
            if (!TextUtils.isEmpty(pwd)) {
                Intent intent = new Intent(this, DrawPwdActivity.class);
                startActivity(intent);
            }
        }
    }

    private View getTabItemView(LayoutInflater inflater, int i) {
        // Inflated without a parent; the tab widget attaches the view when setIndicator and addTab
        // use it.
        View view = inflater.inflate(R.layout.main_tab_spec, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_tab_icon);
        ivIcon.setImageResource(tabIcons[i]);

        TextView tvText = (TextView) view.findViewById(R.id.tv_tab_text);
        tvText.setText(tabStrings[i]);

        return view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first launch intent, and
        // setCurrentDisplay would ignore the new extras.
        setIntent(intent);
        setCurrentDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so the guide cover and syncData
        // repeat on each return to the screen, not just on creation.
        boolean is_first_into_meiyunfragment = sp.getValue("Is_First_Into_MeiyunFragment1", false);
        if (!is_first_into_meiyunfragment) {
            jumpGuideCover(1);
        }
        syncData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i("onResume init start");
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        MobclickAgent.onResume(this);
        MyLog.i("onResume init start");


        // The new-user GIF appears only after the main guide has been seen. Because new_user is
        // then set to false, it plays once.
        if (sp.getValue("Is_First_Into_MeiyunFragment1", false))
        {
            if (MeiyunApplication.getSharedPreferencesUtil().getValue("new_user", false)) {
                Intent intent = new Intent(this, GifActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                MeiyunApplication.getSharedPreferencesUtil().setValue("new_user", false);
            }

        }

    }

    /***
     * 根据闹铃和支付判断当前应该显示的界面
     */
    private void setCurrentDisplay() {
        //闹铃提示
        String s = getIntent().getStringExtra("from");
        // Both extras are checked in turn; if an intent carries from=alarm and
        // pay_Success=success, the tab ends on index 2 because the payment check runs second.
        if (s != null && s.equals("alarm")) {
            tabHost.setCurrentTab(0);
        }
        //支付请求
        String s2 = getIntent().getStringExtra("pay_Success");
        if (s2 != null && s2.equals("success")) {
            tabHost.setCurrentTab(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Pending record data is uploaded and the BLE device is disconnected and closed before the
        // activity is torn down.
        GlobalManager.getManager().getSyncRecordData().uploadData();
        GlobalManager.getManager().getBleService().disConnectDevice();
        GlobalManager.getManager().getBleService().closeDevice();
        super.onDestroy();
        // Matches the registerReceiver call in initTabs.
        unregisterReceiver(receiver);
    }

    /**
     * super is not called, so the framework does not store the view or fragment state in outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /***
     * 打开引导页；type 为 1 时附带注册成功标记
     *
     * @param type 引导页类型
     */
    private void jumpGuideCover(int type) {
        Intent intent = new Intent(MainActivity.this, GuideCoverActivity.class);
        intent.putExtra("type", type);
        // Only type 1, the main-page guide, carries the register_succeed marker.
        if (type == 1) {
            intent.putExtra("register_succeed", "register_succeed");
        }
        startActivity(intent);
    }

    /**
     * 每次进入app,同步用户资料、日常生理数据、积分和七牛token,并上传推送token.
     */
    private void syncData() {
        final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        // Without a logged-in user all four user requests are skipped, but the push-token block
        // below still runs, passing getUserInfoBean(), which may then be null.
        if (user != null) {
            // 上传用户资料
            if (!sp.getValue("user_update_select_data", false)) {
                GlobalManager.getManager().getRequestClient().modifyUserInfo(GlobalManager.getManager().getUserInfoBean(), IRequestClient.ModifyUserInfoType.modifyMantrual, new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        MyLog.i("msg = " + obj.toString());
                        sp.setValue("user_update_select_data", true);
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        MyLog.i("strMsg = " + strMsg);
                    }
                });
            }
            // 日常生理数据同步
            int ver = GlobalManager.getManager().getUserDataMgr().getMaxVerion(user.getUserId());
            String version = String.valueOf(ver);
            GlobalManager.getManager().getRequestClient().syncDailyPhysiology(user, version, new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(final Object obj) {
                    MyLog.i("sync suessfual" + obj);
                    if (obj != null) {
                        // Records are saved on a new thread so the callback returns at once; obj
                        // is cast to List<DataRecord> with no type check.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final List<DataRecord> records = (List<DataRecord>) obj;
                                for (DataRecord record : records) {
                                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    MyLog.i("sync fail code =" + errorNo + ", error=" + strMsg);
                    // Every sync failure code is handed to UIUtils.kickOut together with this
                    // activity.
                    UIUtils.kickOut(MainActivity.this, errorNo);
                }
            });

            //获取当前用户的积分数目
            GlobalManager.getManager().getRequestClient().getCreditsCount(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object obj) {
                    // The response text must be a plain integer, or Integer.valueOf throws
                    // NumberFormatException. Credits are stored per user; user id 42 writes key
                    // "total_credits42".
                    final int allPoint = Integer.valueOf(obj.toString());
                    MeiyunApplication.getSharedPreferencesUtil().setValue("total_credits" + user.getUserId(), allPoint);
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {

                }
            });

            //获取七牛token
            GlobalManager.getManager().getRequestClient().getQiniuToken(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object obj) {
                    MyLog.i("qiniu token received");
                    JSONObject object = (JSONObject) obj;
                    String qiniuToken = object.optString("token");
                    // The domain value is read but discarded; only the token is kept under
                    // "qiniuToken".
                    object.optString("domain");
                    MeiyunApplication.getSharedPreferencesUtil().setValue("qiniuToken", qiniuToken);
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    MyLog.i(errorNo + "result = " + strMsg);
                }
            });
        }
        // 推送注册token
        final String registerToken = PushAgent.getInstance(this).getRegistrationId();
        if (!TextUtils.isEmpty(registerToken)) {
            MyLog.i("regisiter token= " + registerToken);
            // 上传Device Token,
            GlobalManager.getManager()
                    .getRequestClient()
                    .uploadDeviceToken(GlobalManager.getManager().getUserInfoBean(),
                            registerToken, new IRequestClient.RequestListener() {
                                @Override
                                public void onRequestSucceed(Object obj) {
                                    MyLog.i("result = " + obj.toString());
                                    // The token is remembered only after the server has accepted
                                    // it.
                                    sp.setValue("regisiter_token", registerToken);
                                }

                                @Override
                                public void onRequestFailed(int errorNo, String strMsg) {
                                    MyLog.i("error message =" + strMsg);
                                }
                            });

            // The stored value is four comma-separated numbers: int, long, long, int, for example
            // "3,100,200,5". Fewer than four fields throw ArrayIndexOutOfBoundsException, and
            // non-numeric fields throw NumberFormatException.
            String failedInfo = sp.getValue("upload_mentural_info_fail", "");
            if (!TextUtils.isEmpty(failedInfo)) {
                String[] split = failedInfo.split(",");

                MyLog.i("analysis = " + registerToken + "," + Integer.valueOf(split[0]) + "," + Long.valueOf(split[1])
                        + "," + Long.valueOf(split[2]) + "," + Integer.valueOf(split[3]));
                // This runs only when a push token exists. The stored string is cleared on success
                // and kept on failure, so the report is retried on the next onStart.
                GlobalManager.getManager().getRequestClient().analysisPredictionAccuracy(GlobalManager.getManager().getUserInfoBean(), registerToken, Integer.valueOf(split[0]), Long.valueOf(split[1]), Long.valueOf(split[2]), Integer.valueOf(split[3]), new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        MyLog.i("result = " + obj.toString());
                        sp.setValue("upload_mentural_info_fail", "");
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        MyLog.i("error message =" + strMsg);
                    }
                });
            }
        }


    }
}
