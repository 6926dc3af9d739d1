/*
 * Drives the home screen: a horizontally scrolling strip of 61 day circles (30 past days, today,
 * 30 forecast days) above a header that shows one day's record. update() builds the day list on a
 * worker thread from the user-data manager's prediction and hands it to the main-thread handler,
 * which fills the strip and the header's week lists. Scrolling, the two observers and onStart all
 * feed a DataRecord into the header, looked up by the current uid. getTodayRecord must run before
 * update() because it is what sets uid. onDestroy unregisters both observers and drops any pending
 * handler work.
 */
package com.quateren.meiyun.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.api.IUserDataManager;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.calendar.CalendarActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.CircleProgressBar;
import com.quateren.meiyun.view.CustomScrollView;
import com.quateren.meiyun.view.HeartView;
import com.quateren.meiyun.view.ItemView;
import com.quateren.meiyun.view.NewHomeHeader;
import com.quateren.meiyun.view.ShaderView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered in onCreate as a record-change observer with the user-data manager, and unregistered
 * in onDestroy.
 */
public class MeiyunFragment extends BaseFragment implements IUserDataManager.DataRecordChangedObserver {

    // 每一类状态对应的颜色
    private int[] colors = {R.color.period_mentrual, R.color.period_safe, R.color.period_easy, R.color.period_safe, R.color.period_forecast};

    // 备孕阶段事件key集合
    private String[] prePregnant_event_keys = {"Click_PregnantNutritionKnowledge_MainPage",
            "Click_PreconceptionLifeKnowledge",
            "Click_PregnantCommonKnowledge",
            "Click_PreconceptionCheckKnowledge_MainPage"};

    // 避孕阶段时间key结合
    private String[] contraception_event_keys = {"Click_PeriodKnowledge_MainPage",
            "Click_SafePeriodKnowledge_MainPage",
            "Click_OvulationKnowledge_MainPage",
            "Click_ContraceptionKnowledge_MainPage"};
    /**
     * 变量声明
     */
    private int appState = -1;
    /**
     * Either the logged-in user's id or the device uuid, assigned only inside getTodayRecord; null
     * until that first runs.
     */
    private String uid = null;
    /**
     * Refreshed at the start of every getTodayRecord call, so its lookups use the current day.
     */
    private Date today = new Date();
    private NewHomeHeader header;
    /**
     * The record the header is showing: today's at creation, then whichever day the strip last
     * stopped on.
     */
    private DataRecord dataRecord;
    private View view;
    /**
     * 监听
     */
    private GlobalManager.UserInfoChangedObserver observer = new GlobalManager.UserInfoChangedObserver() {
        @Override
        public void onUserInfoChanged() {
            // A change in user info may change the uid, so the record is looked up again through
            // getTodayRecord rather than reusing dataRecord.
            header.updateView(getTodayRecord());
        }
    };

    private CustomScrollView circleParentView;
    private ShaderView shaderView;
    private TextView tv_title;
    /**
     * 父容器
     */
    private LinearLayout listParentView;
    private SharedPreferencesUtil sp;
    /**
     * Created when the fragment object is built, so its posted runnables run on the main thread;
     * ScrollRunnable and UpdateHeaderRunnable both go through it.
     */
    private Handler handler = new Handler();
    /**
     * Replaced as a whole by UpdateHeaderRunnable; index size/2 is today, e.g. 61 entries put
     * today at 30.
     */
    private List<CylinderData> cylinderDatas = new ArrayList<>();
    private ProgressDialog pd;
    private PopupWindow popupWindow;

    @Override
    public void onDataChanged(final DataRecord dataRecord) {
        MyLog.i("onDataChanged" + dataRecord.getBbt());
        // A detached fragment has no activity to post to, so the change is dropped.
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread so the header is only touched there, whichever thread the
        // manager notifies on.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                header.updateView(dataRecord);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalManager.getManager().getUserDataMgr().addDataRecordChangedObserver(this);
        GlobalManager.getManager().addObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation; a View may have only one parent, so
        // it is detached from the old container before being returned again.
        if (view != null) {
            // 把当前view从他的父容器中移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // All setup runs only on first inflation, so listeners, the header and the day strip
            // are built exactly once per fragment instance.
            view = inflater.inflate(R.layout.new_fragment_main, null);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            sp = MeiyunApplication.getSharedPreferencesUtil();
            MyLog.i("onCreateView init start");


            shaderView = (ShaderView) view.findViewById(R.id.shaderView);
            // Needs view to be inflated already, since it looks up its buttons and the scroll
            // strip inside it.
            initHeadView();

            header = new NewHomeHeader(inflater);
            header.setOnThirdCircleClickListener(new NewHomeHeader.OnThirdCircleClickListener() {

                @Override
                public void onClicked() {
                    onThirdCircleClicked(false);
                }
            });

            listParentView = (LinearLayout) view.findViewById(R.id.ll_list_parent);
            // The header's view goes first into the list container.
            listParentView.addView(header.getHeadView());
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Loading ...");
            pd.setCanceledOnTouchOutside(false);

            // Must come before update(): getTodayRecord sets uid, which the worker thread in
            // update() passes to the prediction call.
            dataRecord = getTodayRecord();
            update();
            // The fetched texts are only written to shared preferences here, not shown directly.
            initMainAlertContent();

            MyLog.i("onCreateView init end");
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 初始化顶部View
     */
    public void initHeadView() {
        // Two back-to-today buttons share one handler; onScrollStop decides which is visible.
        final TextView backToday = (TextView) view.findViewById(R.id.tv_back_today);
        backToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backToday(view);
            }
        });
        final TextView backTodayRight = (TextView) view.findViewById(R.id.tv_back_today_right);
        backTodayRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backToday(view);
            }
        });
        // The strip reports scroll start, image switch and stop; the shader is in scroll mode
        // while moving and gets the day's color only after stopping.
        circleParentView = (CustomScrollView) view.findViewById(R.id.srcollView);
        circleParentView.setSwitchListener(new CustomScrollView.OnImageSwitchListener() {

            @Override
            public void onStartScroll() {
                shaderView.setScrollType(ScrollRunnable.SCROLL_VIEW);
                shaderView.invalidate();
            }

            @Override
            public void onImageSwitch(int currentImage) {
                shaderView.setScrollType(ScrollRunnable.SCROLL_VIEW);
                shaderView.invalidate();

            }

            @Override
            public void onScrollStop(final int currentImage) {
                // Child index minus half the child count gives the day offset: with 61 children,
                // index 35 maps to 35 - 30 = 5 days after today, index 0 to 30 days before.
                Date selDate = DateCommonUtils.getAnyDayFromToday(currentImage - circleParentView.getChildCount() / 2);

                if (DateCommonUtils.isToday(selDate)) {
                    backToday.setVisibility(View.GONE);
                    backTodayRight.setVisibility(View.GONE);
                } else {
                    backToday.setVisibility(View.VISIBLE);
                    // Only the left button is ever made visible; the right one stays hidden in
                    // both branches.
                    backTodayRight.setVisibility(View.GONE);
                }
                showShade(currentImage);
                // The title shows the selected day's year and month.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");

                String month = format.format(selDate);
                tv_title.setText(month);
                // A day with no stored record gets an empty record for that date so the header
                // always has something to display.
                dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, selDate);
                if (dataRecord == null) {
                    dataRecord = new DataRecord(uid, DateCommonUtils.getDateString(selDate));

                }
                header.updateView(dataRecord);
            }
        });
        setListener();
    }

    private void showShade(final int currentImage) {
        // Deferred by 5 ms through the handler; the runnable checks that the fragment is still
        // attached before touching views.
        handler.postDelayed(new ScrollRunnable(currentImage), 5);
    }

    /**
     * Switches the shader back to normal mode and colors it by the state of the day at
     * currentImage.
     */
    private class ScrollRunnable implements Runnable {

        public static final int NORMAL_VIEW = 0;
        public static final int SCROLL_VIEW = 1;
        private int currentImage;

        public ScrollRunnable(int currentImage) {
            this.currentImage = currentImage;
        }

        @Override
        public void run() {
            if (getActivity() == null)
                return;
            shaderView.setScrollType(NORMAL_VIEW);
            // The day's state indexes colors, so states must lie in 0..4; currentImage must also
            // be a valid index into cylinderDatas.
            shaderView.setTypeColor(getResources().getColor(colors[cylinderDatas.get(currentImage).state]));
            shaderView.invalidate();
        }
    }

    /**
     * Scrolls the strip back to today, hides the tapped button and recolors the shader for the
     * middle entry, which is today.
     */
    private void backToday(View view) {
        circleParentView.backToday();
        view.setVisibility(View.GONE);
        showShade(cylinderDatas.size() / 2);
    }

    /**
     * 给button设置事件监听器
     */
    private void setListener() {
        // 补充体温
        view.findViewById(R.id.bt_complain_temp).setOnClickListener(new View.OnClickListener() {

            // Logs an analytics event, then opens the basal temperature method screen.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "Click_BBT_Pregnant_Main_Page");
                startActivity(new Intent(getActivity(), BasicPregnantMethodActivity.class));
            }
        });

        // 补充记录
        view.findViewById(R.id.bt_set_alarm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "Click_RecordPage");
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                // Replaces the default transition with a push-left exit animation for this screen.
                getActivity().overridePendingTransition(0, R.anim.push_left_out);
            }
        });

    }

    /**
     * Returns early when detached and does nothing further.
     */
    private void loadCategory() {
        if (getActivity() == null)
            return;

    }

    @Override
    public void onStart() {
        super.onStart();
        MyLog.i("onStart init end");
        // Starting at -1, appState differs from any stored state other than -1, so the first
        // onStart normally refreshes the header and later ones refresh only after "app_state"
        // changes.
        if (appState != MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0)) {
            appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
            loadCategory();
            header.updateView(dataRecord);
        }
        // This local shadows the dataRecord field and always holds today's record, whatever day
        // the strip is showing.
        DataRecord dataRecord = getTodayRecord();
        // A temperature saved from the header counts only once today's record carries a positive
        // bbt; the flag is then cleared so the recompute and upload happen once.
        if (header.isSavedTemp() && dataRecord != null && dataRecord.getBbt() > 0) {
            header.setSavedTemp(false);
            update();
            GlobalManager.getManager().getSyncRecordData().uploadTodayData(dataRecord);

        }
        // These global flags are set elsewhere and consumed here: both are reset before
        // recomputing so one change triggers one update.
        if (MyConstants.userChangedMenstrualDate || MyConstants.loginHasRecordTodayTemp) {
            MyConstants.userChangedMenstrualDate = false;
            MyConstants.loginHasRecordTodayTemp = false;
            update();
        }
        MyLog.i("onStart init end");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; openRecordCompleteScreen clears "today_add_credit", so the
        // completion screen appears once per set flag.
        initRecordCompleteAlert();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * 赋值下面的circularControl
     */

    private void setOutputData(List<CylinderData> datas) {
        MyLog.i("cicle view init start");
        // Nothing to lay out without an activity or data, and the strip keeps whatever it showed
        // before.
        if (getActivity() == null || datas == null || datas.size() == 0) {
            return;
        }
        MyLog.i("MeiyunFragment Datas:" + datas);

        DisplayMetrics dms = getResources().getDisplayMetrics();
        int screeWidth = dms.widthPixels;
        // Each circle is a square one sixth of the screen width, e.g. 180 px on a 1080 px wide
        // screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screeWidth / 6, screeWidth / 6);
        // First fill creates one ItemView per day; later calls reuse the existing children and
        // only rebind their data.
        if (circleParentView.getChildCount() == 0) {
            for (int i = 0; i < datas.size(); i++) {
                CylinderData data = datas.get(i);
                ItemView itemView = new ItemView(getActivity());
                itemView.setLayoutParams(params);
                itemView.setData(data);
                circleParentView.addView(itemView);
            }
        } else if (circleParentView.getChildCount() >= datas.size()) {
            // childCount - delta equals datas.size(), so only the first datas.size() children are
            // rebound and any extra children keep their previous data.
            int delta = circleParentView.getChildCount() - datas.size();
            for (int i = 0; i < circleParentView.getChildCount() - delta; i++) {
                ItemView itemView = (ItemView) circleParentView.getChildAt(i);
                CylinderData data = datas.get(i);
                itemView.setData(data);
            }
        } else if (circleParentView.getChildCount() < datas.size()) {
            for (int i = 0; i < circleParentView.getChildCount(); i++) {
                ItemView itemView = (ItemView) circleParentView.getChildAt(i);
                CylinderData data = datas.get(i);
                itemView.setData(data);
            }
        }
        // After binding, the strip is scrolled to today's circle.
        circleParentView.backToday();
        MyLog.i("cicle view init end");
    }

    /**
     * Builds three lists on a new thread: the 61-day strip, the next seven days and the last eight
     * days.
     */
    private void update() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Needs uid to have been set by getTodayRecord beforehand.
                PreDiction data = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);
                // Built apart and handed to the UI thread whole, so a second update never changes a list the screen is reading.
                List<CylinderData> datas = new ArrayList<CylinderData>(61);
                // Read as indexed by days before today, so index i is i days ago; each past and
                // forecast array must have at least 31 entries.
                int[] lastPysicalStates = data.getLastPysicalStates();
                int[] lastConceptionRates = data.getLastConceptionRates();
                List<CylinderData> nextWeekDatas = new ArrayList<CylinderData>(7);
                List<CylinderData> lastWeekDatas = new ArrayList<CylinderData>(8);
                CylinderData cylinder = null;
                // Oldest first: i = 30 is 30 days ago, placed at index 0, down to i = 1 at index
                // 29.
                for (int i = 30; i > 0; i--) {
                    cylinder = new CylinderData(DateCommonUtils.getAnyDayFromToday(-i), lastConceptionRates[i],
                            lastPysicalStates[i]);
                    cylinder.setDayToOvulate(data.getDayToOvulate());
                    datas.add(cylinder);
                }
                CylinderData cylinderData = null;

                // Forecast arrays start at today: index 0 is today and lands at index 30 of the
                // strip, index 30 is 30 days ahead.
                int[] conceptionRates = data.getForeCastConceptionRates();
                int[] pysicalStates = data.getForecastPysicalStates();

                for (int i = 0; i <= 30; i++) {
                    cylinderData = new CylinderData(DateCommonUtils.getAnyDayFromToday(i), conceptionRates[i],
                            pysicalStates[i]);
                    cylinderData.setDayToOvulate(data.getDayToOvulate());
                    datas.add(cylinderData);
                    // Only i from 0 to 6 pass, giving today plus the next six days.
                    if (i < 0 || i >= 7)
                        continue;
                    nextWeekDatas.add(cylinderData);
                }

                // Eight entries from today back to seven days ago, taken from the past arrays, so
                // today here uses the past values at index 0 while the strip uses the forecast
                // ones.
                for (int i = 0; i < 8; i++) {
                    cylinder = new CylinderData(DateCommonUtils.getAnyDayFromToday(-i), lastConceptionRates[i],
                            lastPysicalStates[i]);
                    cylinder.setDayToOvulate(data.getDayToOvulate());
                    lastWeekDatas.add(cylinder);
                }

                // The lists are finished before posting, so the main thread only receives
                // completed data.
                handler.post(new UpdateHeaderRunnable(datas, nextWeekDatas, lastWeekDatas));
            }

        }).start();
    }

    /**
     * Applies a finished update on the main thread: it swaps in the day list, rebinds the strip
     * and fills the header's week lists.
     */
    private class UpdateHeaderRunnable implements Runnable {
        List<CylinderData> datas;
        List<CylinderData> nextWeekDatas;
        List<CylinderData> lastWeekDatas;

        public UpdateHeaderRunnable(List<CylinderData> datas, List<CylinderData> nextWeekDatas, List<CylinderData> lastWeekDatas) {
            this.datas = datas;
            this.nextWeekDatas = nextWeekDatas;
            this.lastWeekDatas = lastWeekDatas;
        }

        @Override
        public void run() {
            // The worker thread may finish after the fragment detaches; nothing is applied then.
            if (getActivity() == null)
                return;
            // Assigned before setOutputData so ScrollRunnable and the alert read the same list the
            // strip was bound with.
            cylinderDatas = datas;
            setOutputData(cylinderDatas);
            header.fillData(nextWeekDatas, lastWeekDatas);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending scroll and update runnables so none runs against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistered from the same managers as in onCreate so they no longer hold or call this
        // fragment.
        GlobalManager.getManager().removeObserver(observer);
        GlobalManager.getManager().getUserDataMgr().removeDataRecordChangedObserver(this);

    }

    /**
     * Sets the uid and today fields as a side effect, then returns today's stored record or a new
     * empty one for today's date string.
     */
    private DataRecord getTodayRecord() {
        UserInfoBean userInfo = GlobalManager.getManager().getUserInfoBean();
        // Without user info the device uuid stands in as the id, so records are still stored per
        // device.
        uid = userInfo == null ? GlobalManager.getManager().getDeviceUuid() : userInfo.getUserId();
        today = new Date();
        DataRecord record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, today);
        if (record == null) {
            record = new DataRecord(uid, DateCommonUtils.getDateString(today));
        }
        return record;
    }

    /**
     * 获取主页短信息
     */
    public void initMainAlertContent() {
        // On success the reply's keys "1", "2" and "3" go to three preference entries; optString
        // stores an empty string for a missing key. Failures are ignored and the old values stay.
        GlobalManager.getManager().getRequestClient().fetchMainAlertMsg(new IRequestClient.RequestListener() {

            @Override
            public void onRequestSucceed(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                MeiyunApplication.getSharedPreferencesUtil().setValue("main_first_alert", jsonObject.optString("1"));
                MeiyunApplication.getSharedPreferencesUtil().setValue("main_second_alert", jsonObject.optString("2"));
                MeiyunApplication.getSharedPreferencesUtil().setValue("main_third_alert", jsonObject.optString("3"));

            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * Shows the record-complete screen when the "today_add_credit" flag is set.
     */
    private void initRecordCompleteAlert() {
        MyLog.i("add credit : " + MeiyunApplication.getSharedPreferencesUtil().getValue("today_add_credit", false));

        if (MeiyunApplication.getSharedPreferencesUtil().getValue("today_add_credit", false)) {
            openRecordCompleteScreen(true);
        }

    }

    /**
     * Third-circle taps open the screen with isAdd false, so the three circle alert flags are left
     * unchanged.
     */
    private void onThirdCircleClicked(boolean isAdd) {
        openRecordCompleteScreen(isAdd);
    }

    /**
     * Opens the animated screen with type 1 and the header's recorded dates, then clears the
     * credit flag so onResume does not open it again.
     */
    private void openRecordCompleteScreen(boolean isAdd) {
        Intent intent = new Intent(getActivity(), GifActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("record_dates", header.recordDates());


        startActivity(intent);
        MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit", false);
        // With isAdd, all three circle alert flags are set before the header redraws its red
        // points.
        if (isAdd) {
            MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_first_circle", true);
            MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_second_circle", true);
            MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_thied_circle", true);

        }
        // The header exists only after onCreateView, so this call is guarded.
        if (header != null) {
            header.updateRedPoint();
        }
    }


    /**
     * Builds a popup from the strip's middle entry (today): ovulation countdown, state text,
     * pregnancy chance as a percentage and progress, and the user's recorded day count.
     */
    private void showRecordCompleteAlert(final boolean isAdd) {
        // One PopupWindow is created lazily and reused; each call inflates fresh content for it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.view_record_temp_complete_layout, null);
        TextView tv_add_credit = (TextView) view.findViewById(R.id.tv_add_yeujing_coin);

        TextView tv_today_pregancy = (TextView) view.findViewById(R.id.tv_today_pregancy);
        tv_today_pregancy.setTextColor(Color.parseColor("#fd9420"));

        TextView tv_date_ovulate = (TextView) view.findViewById(R.id.tv_date_ovulate);
        tv_date_ovulate.setTextColor(Color.parseColor("#fd9420"));

        TextView tv_record_days = (TextView) view.findViewById(R.id.tv_record_days);
        tv_record_days.setTextColor(Color.parseColor("#fd9420"));

        TextView tv_mentrual_days = (TextView) view.findViewById(R.id.tv_mentrual_days);

        // 获取距离排卵日的天数

        HeartView ovalateDaysView = (HeartView) view.findViewById(R.id.tv_date_ovulate_value);
        ovalateDaysView.setBitmap(BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.ic_rate_heart));
        // size / 2 selects today, e.g. index 30 of 61.
        CylinderData data = cylinderDatas.get(cylinderDatas.size() / 2);
        ovalateDaysView.setText(String.valueOf(data.dayToOvulate));

        if (cylinderDatas != null) {
            tv_mentrual_days.setText(MyConstants.stateStr[data.state]);
            ovalateDaysView.setRate(data.dayToOvulate);
        }

        TextView tv_record_days_value = (TextView) view.findViewById(R.id.tv_record_days_value);
        // The day count comes from the data layer for the current uid, counted up to today.
        tv_record_days_value.setText(String.valueOf(DataRecordDao.recordDays(uid, today)));

        TextView tv_today_pregancy_value = (TextView) view.findViewById(R.id.tv_today_pregancy_value);
        tv_today_pregancy_value.setText(data.pregnantPossible + "%");
        CircleProgressBar pb_pregancy = (CircleProgressBar) view.findViewById(R.id.pb_pregancy);
        pb_pregancy.setProgress(data.pregnantPossible);
        // Closing clears the credit flag and, with isAdd, sets the same three circle flags as
        // openRecordCompleteScreen.
        view.findViewById(R.id.image_close_alert).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit", false);
                    if (isAdd) {
                        MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_first_circle", true);
                        MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_second_circle", true);
                        MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_thied_circle", true);

                    }
                    if (header != null) {
                        header.updateRedPoint();
                    }
                }
            }
        });
        // Logged-in users get a message about earning 10 coins; guests get a message about giving
        // up the points.
        if (GlobalManager.getManager().getUserInfoBean() != null) {
            tv_add_credit.setText("恭喜您获得10枚月精币");
        } else {
            tv_add_credit.setText("您忍痛割爱放弃了积分");
        }

        UIUtils.initPopupWindow(popupWindow, view);
    }

}
