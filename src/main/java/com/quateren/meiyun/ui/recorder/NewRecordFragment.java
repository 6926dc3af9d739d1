/*
 * Shows a month calendar above a status panel for one day's record, and lets the user edit that
 * day's entries. The record being edited is held in the static `dataRecord`. It is loaded for the
 * signed-in user's id, or the device uuid when nobody is signed in, and is replaced whenever
 * another date is chosen. `updateRecordState` rebuilds the seven status rows from `dataRecord`,
 * and each row's click listener writes back into that same object. Most edits are saved at once,
 * and the six change flags make pending edits get saved before the record is swapped and in
 * `onPause`. `updateCalendar` reads calendar data on a worker thread and posts the drawing back
 * through `handler`. The menstruation row also works as a small state machine through the `state`
 * field, and `analitysisPeriod` sends prediction data through the request client.
 */
package com.quateren.meiyun.ui.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.bluetoothdevice.RecordNoBindDeviceActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.CalendarView;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.MyScrollView;
import com.quateren.meiyun.view.StatusItemView;
import com.quateren.meiyun.view.pickerview.ArrayWheelAdapter;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.List;

/**
 * Fragment whose views are inflated once and cached in `view`, so state such as the selected date
 * and `dataRecord` survives when the fragment's view is recreated.
 */
public class NewRecordFragment extends BaseFragment {

    private static final String yearUnit = "年";
    private static final String monthUnit = "月";
    private static final String dateUnit = "日";

    /**
     * Read from a string resource in `onCreateView`; `updateRecordState` appends it to the
     * temperature text, so it must be set before the first rebuild.
     */
    private static String templetrueUnit;

    private static final String bleedTitle = "姨妈血量";

    /**
     * The row index into this array is the row's id everywhere else: 0 is the menstruation row, 1
     * bleeding amount, 2 `whetherCold`, 3 `whetherLove`, 4 `whetherSleepLate`, 5 leucorrhea and 6
     * weight.
     */
    private static final String[] statusString = {"来姨妈了", bleedTitle,
            "发烧了", "爱爱了", "熬夜了", "白带", "体重"};

    /**
     * Option labels for the picker dialogs. The record stores the chosen index plus one, so 0
     * means nothing recorded, and a stored 2 is shown as `bleedStr[1]`.
     */
    private static final String[] bleedStr = {"较少", "适中", "较多"};
    /**
     * Six entries. `setMentrualIntervalAlert` tells the arrays apart only by length (3, 4 or
     * other), so no two of them may have the same length.
     */
    private static final String[] leucorrhea = {"无色透明", "透明拉丝状", "黄稠状",
            "粘稠状", "血丝状", "豆腐渣状"};
    private static final String[] love = {"无措施", "避孕套", "避孕药", "体外排精"};

    /**
     * Icons parallel to `statusString`, indexed by the same row id, so both arrays must stay the
     * same length.
     */
    private static final int[] statuesImages = {
            R.drawable.records_status_icon_mentural,
            R.drawable.records_status_icon_blood,
            R.drawable.records_status_icon_cold,
            R.drawable.records_status_icon_aiai,
            R.drawable.record_status_icon_sleeplater,
            R.drawable.records_status_icon_baidai,
            R.drawable.records_status_icon_weight};

    private View view;

    /**
     * The record the panel shows and edits. Listeners read this field when they run, not when they
     * were created, so they always act on the currently selected date.
     */
    public static DataRecord dataRecord = null;
    /**
     * Not read or written by the code in this fragment.
     */
    public boolean isAuntCome = false;
    private LinearLayout ll_parent;

    private String uid = null;
    /**
     * Fixed when the fragment is created; every today comparison (`diffDay`, `hideToday`, back to
     * today) uses this instant.
     */
    private Date today = new Date();

    private TextView temperature;
    /**
     * Created when the fragment is built, so it posts onto that thread's looper; `updateCalendar`
     * relies on this to return to the UI thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout rl_cover;
    private View statePanel;
    private CalendarView calendarView;
    /**
     * Prediction written by the worker in `updateCalendar` and read later by `analitysisPeriod`,
     * which returns early while it is still null.
     */
    private PreDiction outPut;
    private MyScrollView scrollView;
    private SharedPreferencesUtil sp;
    private TextView todayView;
    private View today_below_view;
    private boolean showCalender;
    /**
     * Mode of the menstruation row. `updateRecordState` sets it from stored data, and the row-0
     * click branches on it and moves it to the next mode.
     */
    private DataRecordDao.RecordSaveState state = null;
    /**
     * Edit flags checked by `isHasChanged`; setting any one of them makes the record be saved
     * again before a date switch or on pause. Menstruation edits are not tracked here.
     */
    private boolean changeBleedingAmount = false;
    private boolean changeWhetherCold = false;
    private boolean changeWhetherSleepLate = false;
    private boolean changeWhetherLove = false;
    private boolean changeLeucorrheaSituation = false;
    private boolean changeWeight = false;
    private TextView mMonthTextView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still be attached to the previous container, and Android refuses to
        // add a child that already has a parent, so it is detached before being returned.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        } else {
            // First creation only. `initView` must run first because it sets `dataRecord` and the
            // row container, which `updateRecordState` uses.
            view = inflater.inflate(R.layout.fragment_record_and_calendar, null);
            templetrueUnit = getString(R.string.temperlature_unit_text);

            sp = MeiyunApplication.getSharedPreferencesUtil();
            initView(view);
            initCalendarView(view);
            updateRecordState();
            updateCalendar();
        }
        return view;
    }

    private void initView(View rootView) {
        // With no logged-in user, the device uuid stands in as the user id for all record lookups
        // and for new records.
        UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
        if (userInfoBean != null) {
            uid = userInfoBean.getUserId();
        } else {
            uid = GlobalManager.getManager().getDeviceUuid(); // get deviceId as uid;
        }
        dataRecord = GlobalManager.getManager().getUserDataMgr()
                .getDataRecordByDate(uid, today);

        // An empty in-memory record for today; it is written to storage only when some edit saves
        // it.
        if (dataRecord == null) {
            dataRecord = new DataRecord(uid, DateCommonUtils.getDateString(today));
        }
        calendarView = (CalendarView) rootView.findViewById(R.id.calendar);
        scrollView = (MyScrollView) rootView.findViewById(R.id.hs_scrollView);
        todayView = (TextView) rootView.findViewById(R.id.tv_back_today);
        today_below_view = rootView.findViewById(R.id.today_below_view);
        todayView.setOnClickListener(backTodayListener);
        temperature = (TextView) rootView.findViewById(R.id.tv_record_temperature);
        temperature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A nonzero `bbt` means a temperature is already stored, so the user confirms
                // before going to the device screens to measure again.
                if (dataRecord.getBbt() != 0) {
                    UIUtils.builderAlert(getActivity(), getString(R.string.bluetooth_alert_title),
                            getString(R.string.alert_modify_tempelature_again),
                            getString(R.string.cancel), getString(R.string.alert_btn_ok), new UIUtils.AlertClickListener() {
                                @Override
                                public void onRightButtonClick() {
                                    enterRecordView();
                                }

                                @Override
                                public void onLeftButtonClick() {
                                }
                            });
                } else {
                    enterRecordView();
                }
            }
        });
        ll_parent = (LinearLayout) rootView
                .findViewById(R.id.ll_change_statu_parent);
        rl_cover = (RelativeLayout) rootView.findViewById(R.id.rl_record_cover);
        statePanel = rootView.findViewById(R.id.ll_state_panel);
        mMonthTextView = (TextView) rootView.findViewById(R.id.calendar_month);
        // The date string is split on "-" into year, month and day. Month and day go through
        // `addZero`, so a month of "3" is shown as "03".
        String[] day = DateCommonUtils.getDateString(today).split("-");
        String date = day[0] + yearUnit + addZero(day[1]) + monthUnit + addZero(day[2]) + dateUnit;
        mMonthTextView.setText(date);
        View backToday =  rootView.findViewById(R.id.bt_back_today);
        backToday.setOnClickListener(backTodayListener);
        View showTendencyView = rootView.findViewById(R.id.iv_show_temperature_line);
        showTendencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TemperlatureLineActivity.class);
                startActivity(intent);
            }
        });
        // About 100 ms after setup this only clears the `showCalender` flag.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideCalender();
            }

        }, 100);
    }

    private void showCalender() {
        showCalender = true;
    }

    private void hideCalender() {
        showCalender = false;
    }

    /**
     * Scrolls the scroll view to vertical offset `y`, sets the calendar's visibility, and asks for
     * a redraw.
     */
    private void showCalenderView(int y, int visibility, int id) {
        scrollView.smoothScrollTo(0, y);
        calendarView.setVisibility(visibility);
        scrollView.invalidate();
    }

    private void initCalendarView(View rootView) {
        View mLastMonthLayout = rootView.findViewById(R.id.calendar_last_month);
        View mNextMonthLayout = rootView.findViewById(R.id.calendar_next_month);
        // The arrow buttons only page the calendar. The selected record and the status panel stay
        // unchanged until a day is clicked.
        mLastMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRecordFragment.this.calendarView.lastMonth();

            }
        });

        mNextMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRecordFragment.this.calendarView.nextMonth();
            }
        });

        this.calendarView.setOnCalendarDateChangedListener(new CalendarView.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month, int day) {
                // Header after paging: the month is zero-padded but the day is not, unlike the
                // other header builders.
                String date = "" + year + yearUnit + addZero("" + month) + monthUnit + day + dateUnit;
                mMonthTextView.setText(date);
                hideToday(month, day);

            }
        });
        this.calendarView.setOnCalendarClickListener(new CalendarView.OnCalendarClickListener() {

            @Override
            public void onCalendarClick(int row, int col, String dateFormat, int state) {

                // An empty date string, such as from a cell that has no date, is ignored before
                // any parsing.
                if (TextUtils.isEmpty(dateFormat)) {
                    return;
                }
                String[] sd = dateFormat.split("-");
                int month = Integer.parseInt(sd[1]);
                int currentDay = Integer.parseInt(sd[2]);
                // Only the sign of `diffDay` is used below: zero loads today, negative loads the
                // clicked date, and positive shows the cover instead of the panel.
                int diffDay = DateCommonUtils.daysBetween(today, DateCommonUtils.getDateFromString(dateFormat));
                hideToday(month, currentDay);
                // Pending edits belong to the record about to be replaced, so they are saved and
                // the flags reset before `dataRecord` is reassigned.
                if (isHasChanged()) {
                    dataRecord.setUploadState(0);
                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                    clearChange();
                }
                // Month difference with year wrap. If the calendar shows month 1 and a cell from
                // month 12 is clicked, 1 − 12 = −11, so it pages back. If it shows 12 and month 1
                // is clicked, 1 − 12 = −11 in the second test, so it pages forward. Such clicks
                // only page and do not select the day.
                if (calendarView.getCalendarMonth() - month == 1
                        || calendarView.getCalendarMonth() - month == -11) {// day of the previous month
                    calendarView.lastMonth();

                } else if (month - calendarView.getCalendarMonth() == 1
                        || month - calendarView.getCalendarMonth() == -11) {// day of the next month

                    calendarView.nextMonth();

                } else {

                    // The cover and panel visibility must be set in every branch, because a
                    // previous click may have left the cover showing.
                    if (diffDay == 0) {
                        dataRecord = GlobalManager.getManager().getUserDataMgr()
                                .getDataRecordByDate(uid, today);
                        if (dataRecord == null) {
                            dataRecord = new DataRecord(uid,
                                    DateCommonUtils.getDateString(today));
                        }
                        rl_cover.setVisibility(View.GONE);
                        statePanel.setVisibility(View.VISIBLE);

                    } else if (diffDay < 0) {
                        Date recordDate = DateCommonUtils.getDateFromString(dateFormat);
                        dataRecord = GlobalManager.getManager().getUserDataMgr()
                                .getDataRecordByDate(uid, recordDate);

                        if (dataRecord == null) {
                            dataRecord = new DataRecord(uid,
                                    DateCommonUtils.getDateString(recordDate));
                        }
                        rl_cover.setVisibility(View.GONE);
                        statePanel.setVisibility(View.VISIBLE);

                    } else {
                        rl_cover.setVisibility(View.VISIBLE);
                        statePanel.setVisibility(View.GONE);
                    }

                    String date = "";
                    // With three parts the header uses the clicked parts as they are; the else
                    // branch rebuilds it from the calendar's own year and day.
                    if(sd.length == 3) {
                         date = sd[0] + yearUnit + sd[1] + monthUnit + sd[2] + dateUnit;
                    } else {
                        date = "" + NewRecordFragment.this.calendarView.getCalendarYear() + yearUnit + addZero("" + month) +
                                monthUnit + addZero(""+(NewRecordFragment.this.calendarView.getCalendarDate() + 1)) + dateUnit;
                    }
                    mMonthTextView.setText(date);
                    // Rebuilds the rows from the newly loaded `dataRecord`, then moves the
                    // highlight from the previous day to the clicked one.
                    updateRecordState();
                    calendarView.removeAllBgColor();
                    calendarView.setCalendarDayBgColor(dateFormat,
                            R.drawable.calendar_select_forecast);
                }
            }

        });
        // Today starts out highlighted.
        calendarView.setCalendarDayBgColor(DateCommonUtils.getTodayStr(),
                R.drawable.calendar_select_forecast);
    }

    /**
     * Pads a one-character string with a leading zero: "7" becomes "07", while "12" and the empty
     * string are returned unchanged.
     */
    public static String addZero(String dateStr) {

        if (dateStr.length() == 1) {
            return "0" + dateStr;
        }

        return dateStr;
    }


    /**
     * `Date.getMonth()` is zero-based, hence the +1. Only the day and month are compared, and the
     * back-to-today controls are hidden when they match today's.
     */
    private void hideToday(int month, int currentDay) {
        if (today.getDate() == currentDay && today.getMonth() + 1 == month) {
            todayView.setVisibility(View.INVISIBLE);
            today_below_view.setVisibility(View.INVISIBLE);
        } else {
            todayView.setVisibility(View.VISIBLE);
            today_below_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A saved Bluetooth address picks the device-reading screen; without one the no-bound-device
     * screen opens.
     */
    private void enterRecordView() {
        String deviceId = MeiyunApplication.getSharedPreferencesUtil()
                .getValue("bluetooth_device_address", "");
        if(!TextUtils.isEmpty(deviceId)){
            startActivity(new Intent(getActivity(), NewReadDeviceActivity.class));
        }else{
            startActivity(new Intent(getActivity(), RecordNoBindDeviceActivity.class));
        }

    }

    /**
     * The storage and prediction reads run off the UI thread. The results are captured in final
     * locals (or `outPut`) and applied to `calendarView` inside `handler.post`, because views may
     * only be touched on the UI thread.
     */
    private void updateCalendar() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<DataRecord> records = GlobalManager.getManager().getUserDataMgr().getAllRecords(uid);
                final List<String> mentrualDays = DataRecordDao.allAuntDays(uid);
                outPut = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);
                handler.post(new Runnable() {


                    @Override
                    public void run() {
                        calendarView.fillData(outPut);
                        calendarView.setRecordedDate(records);
                        calendarView.setUserData(mentrualDays);
                        // The data setters come before `setCalendarDate` and `invalidate`, so the
                        // redraw sees all three data sets.
                        calendarView.setCalendarDate();
                        calendarView.invalidate();

                    }

                });
            }
        }).start();
    }

    /**
     * Rebuilds every status row from `dataRecord`. Each iteration creates a fresh
     * `record`/`statusItem` pair that its click listener captures, so a listener changes only its
     * own row.
     */
    private void updateRecordState() {
        if(dataRecord.getBbt() != 0){
            // Prints the absolute value with one decimal, so 36.52 becomes "36.5" followed by the
            // unit.
            temperature.setText(String.format("%.1f%s", Math.abs(dataRecord.getBbt()), templetrueUnit));
        }else{
            temperature.setText(getString(R.string.base_template_title));
        }
        ll_parent.removeAllViews();
        sp.getValue("user_set_start_day", "");
        sp.getValue("user_set_end_day", "");
        for (int i = 0; i < statusString.length; i++) {
            final StatusItemView statusItem = new StatusItemView(getActivity());
            final RecordStatus record = new RecordStatus(i, statusString[i]);
            // Only rows 2 and 4 take a checked state straight from a stored 0/1 flag.
            if (i == 2) {
                record.isSelected = dataRecord.getWhetherCold() == 1;

            } else if (i == 4) {

                record.isSelected = dataRecord.getWhetherSleepLate() == 1;
                statusItem.setChecked(record.isSelected);
                statusItem.invalidate();
            }

            // The menstruation row has two modes. If the DAO says to show the "came" option,
            // selection reflects whether the date is a period day. Otherwise it becomes the
            // "ended" option, checked only when the date is a period day and the next day
            // (`getOneDay(1, …)`) is not, that is, the last day of the period.
            if (i == 0) {
                String name = "";
                if (DataRecordDao.isDisplayAuntCome(dataRecord.getUserid(),
                        dataRecord.getRecordDate())) {
                    name = record.name;
                    record.isSelected = DataRecordDao.isAuntComeCurrent(dataRecord.getUserid(), dataRecord.getRecordDate());
                    state = record.isSelected ? DataRecordDao.RecordSaveState.mentrual_come_select : DataRecordDao.RecordSaveState.mentrual_come_deselect;

                } else {

                    name = getString(R.string.mentrual_day_go);
                    if (!DataRecordDao.isAuntComeCurrent(dataRecord.getUserid(),
                            DateCommonUtils.getOneDay(1, dataRecord
                                    .getRecordDate()))
                            && DataRecordDao.isAuntComeCurrent(
                            dataRecord.getUserid(),
                            dataRecord.getRecordDate())) {
                        record.isSelected = true;
                        state = DataRecordDao.RecordSaveState.mentrual_go_select;
                    } else {
                        record.isSelected = false;
                        state = DataRecordDao.RecordSaveState.mentrual_go_deselect;
                    }

                }
                statusItem.setChecked(record.isSelected);
                statusItem.setItemName(name);
                statusItem.setIcon(statuesImages[i]);

            } else {
                statusItem.setChecked(record.isSelected);
                statusItem.setItemName(record.name);
                statusItem.setIcon(statuesImages[i]);
                if (i == 1) {
                    // Stored values 1 to 3 index `bleedStr` after subtracting one, and 0 shows the
                    // not-recorded text. The same rule holds for weight, leucorrhea and love.
                    if (dataRecord.getBleedingAmount() == 0) {
                        statusItem.setOtherView("未记录");
                    } else {
                        statusItem.setOtherView(bleedStr[dataRecord
                                .getBleedingAmount() - 1]);
                    }
                }
                if (i == 6) {
                    if (dataRecord.getWeight() == 0) {
                        statusItem.setOtherView("未记录");
                    } else {
                        statusItem.setOtherView(dataRecord.getWeight() + "kg");

                    }

                } else if (i == 5) {
                    if (dataRecord.getLeucorrheaSituation() == 0) {
                        statusItem.setOtherView("未记录");
                    } else {
                        statusItem.setOtherView(leucorrhea[dataRecord
                                .getLeucorrheaSituation() - 1]);
                    }
                } else if (i == 3) {
                    if (dataRecord.getWhetherLove() == 0) {
                        statusItem.setOtherView("未记录");
                    } else {
                        statusItem.setOtherView(love[dataRecord
                                .getWhetherLove() - 1]);
                    }
                }

            }
            ll_parent.addView(statusItem);
            statusItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (record.id == 0) {//点击姨妈

                        // Each case checks its rule, updates the checkmark through
                        // `changeMentrualDay`, and moves `state` on, so the next click on this row
                        // takes the opposite branch.
                        switch (state) {

                            case mentrual_go_deselect:

                                // Marking an end day is refused with an alert when the date 12
                                // days earlier is already a period day.
                                if (!DataRecordDao.isAuntComeCurrent(uid, DateCommonUtils.getOneDay(-12, dataRecord.getRecordDate()))) {
                                    record.isSelected = true;
                                    changeMentrualDay(record, statusItem);
                                    dataRecord.setWhetherAuntlsCome(0);
                                    state = DataRecordDao.RecordSaveState.mentrual_go_select;
                                } else {
                                    UIUtils.builderAlert(getActivity(), getString(R.string.alert_title), getString(R.string.modify_mentrual_extend_max_interval),
                                            getString(R.string.alert_btn_ok), null, null);
                                }

                                break;
                            case mentrual_go_select:
                                // Only `onLeftButtonClick`, whose button is given the OK text
                                // here, acts. It clears the flag, saves and refreshes the
                                // calendar, but it does not change `state` or the checkmark.
                                UIUtils.builderAlert(getActivity(), getString(R.string.alert_title), getString(R.string.modify_mentrual_end_time_msg),
                                        getString(R.string.alert_btn_ok), getString(R.string.cancel), new UIUtils.AlertClickListener() {
                                            @Override
                                            public void onRightButtonClick() {
                                            }

                                            @Override
                                            public void onLeftButtonClick() {
                                                dataRecord.setWhetherAuntlsCome(0);
                                                dataRecord.setUploadState(0);
                                                GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                                                updateCalendar();
                                            }

                                        });
                                break;

                            case mentrual_come_deselect:

                                // When the DAO reports the date needs combining with a nearby
                                // period, the date 12 days later is checked first. If it is a
                                // period day the user gets the max-interval alert; otherwise they
                                // must confirm before the day is marked.
                                if (DataRecordDao.needCombine(dataRecord.getUserid(), dataRecord.getRecordDate())) {

                                    if (DataRecordDao.isAuntComeCurrent(uid, DateCommonUtils.getOneDay(12, dataRecord.getRecordDate()))) {
                                        UIUtils.builderAlert(getActivity(), getString(R.string.alert_title), getString(R.string.modify_mentrual_extend_max_interval),
                                                getString(R.string.alert_btn_ok), null, null);
                                        break;
                                    }
                                    UIUtils.builderAlert(getActivity(), getString(R.string.alert_title), getString(R.string.alert_ahead_mentrual_day_msg, dataRecord.getRecordDate()),
                                            getString(R.string.alert_btn_ok), getString(R.string.cancel), new UIUtils.AlertClickListener() {
                                                @Override
                                                public void onLeftButtonClick() {
                                                    record.isSelected = true;
                                                    dataRecord.setWhetherAuntlsCome(1);
                                                    changeMentrualDay(record, statusItem);
                                                    state = DataRecordDao.RecordSaveState.mentrual_come_select;


                                                    MyConstants.userChangedMenstrualDate = true;
                                                }

                                                @Override
                                                public void onRightButtonClick() {
                                                }
                                            });
                                    break;

                                }

                                // On the path without combining, the prediction report is sent
                                // first, then the day is marked and the global changed-date flag
                                // is raised.
                                record.isSelected = true;
                                analitysisPeriod(dataRecord);
                                dataRecord.setWhetherAuntlsCome(1);
                                changeMentrualDay(record, statusItem);
                                state = DataRecordDao.RecordSaveState.mentrual_come_select;
                                MyConstants.userChangedMenstrualDate = true;
                                break;

                            case mentrual_come_select:
                                // Unmarking also reports through `analitysisPeriod`, while the
                                // record still holds the earlier aunt-come value, and then clears
                                // the flag.
                                record.isSelected = false;
                                analitysisPeriod(dataRecord);
                                dataRecord.setWhetherAuntlsCome(0);
                                changeMentrualDay(record, statusItem);
                                state = DataRecordDao.RecordSaveState.mentrual_come_deselect;
                                MyConstants.userChangedMenstrualDate = true;
                                break;
                        } //点击姨妈end

                    } else if (record.id == 2) { //click cold
                        // The boolean rows toggle directly. The change flag is set in addition to
                        // the immediate save below, so the save is repeated before any record
                        // swap.
                        record.isSelected = !record.isSelected;
                        dataRecord.setWhetherCold(record.isSelected ? 1 : 0);

                        statusItem.setChecked(record.isSelected);
                        statusItem.invalidate();
                        changeWhetherCold = true;

                    } else if (record.id == 4) {//click sleep late
                        record.isSelected = !record.isSelected;
                        dataRecord.setWhetherSleepLate(record.isSelected ? 1
                                : 0);
                        statusItem.setChecked(record.isSelected);
                        statusItem.invalidate();
                        changeWhetherSleepLate = true;
                    } else if (record.id == 1) {//click bleedLevel
                        // Rows 1, 3, 5 and 6 open pickers; their values are applied and saved only
                        // when the dialog's OK handler runs.
                        setMentrualIntervalAlert("记录姨妈血量情况", statusItem, bleedStr, 1);
                    } else if (record.id == statusString.length - 1) {//体重
                        setTemplatureAlert("记录体重(kg)", statusItem);
                    } else if (record.id == 3) {//click loveStatus
                        setMentrualIntervalAlert("记录爱爱情况", statusItem, love, 2);
                    } else {
                        setMentrualIntervalAlert("记录白带情况", statusItem, leucorrhea, 3);
                    }

                    // Only rows 2 and 4 are saved here. Dialog rows save in their OK handlers, and
                    // row 0 saves through `DataRecordDao.markAuntDay`.
                    if (record.id != 0 && record.id != 1 && record.id != 3 &&
                            record.id != 5 && record.id != 6) {
                        dataRecord.setUploadState(0);
                        GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                        updateCalendar();
                    }
                }
            });
        }
    }

    /**
     * Sends prediction data only when the record is for today and a prediction has been loaded;
     * otherwise it logs and returns. `lastDelta` is a day offset from the record time to the
     * reported prediction.
     */
    private void analitysisPeriod(DataRecord dataRecord) {
        long currentTime = dataRecord.getRecordTime();
        if (DateUtils.isToday(currentTime) == false) {
            MyLog.i("error message ,not today");
            return;
        }

        if (outPut == null) {
            MyLog.i("error message = perdiction is null");
            return;
        }

        // The preference values fall back to 5 days and a 28-day interval when they are not set.
        int lastAuntDays = sp.getValue("mentruation_days", 5);
        final int sampleInterval = sp.getValue("mentruation_interval_day", 28);
        int lastDelta = 0;
        int[] lastStates = outPut.getLastPysicalStates();
        int[] currentOutPut = outPut.getForecastPysicalStates();

        // When the first last-state entry is 0, the first index i in 1..`lastAuntDays` holding 3
        // gives `lastDelta` = 1 − i; for example, i = 3 gives −2. If none holds 3, the delta stays
        // 0.
        if (lastStates[0] == 0) {
            for (int i = 1; i <= lastAuntDays; i++) {
                if (lastStates[i] == 3) {
                    lastDelta = 0 - i + 1;
                    break;
                }
            }

        } else {
            // Otherwise the first zero after index 0 is found in both arrays. Take the forecast at
            // index 10 and the last states at index 4 with `lastAuntDays` 5: `lastDistance` is 9,
            // 10 ≥ 9, so `lastDelta` is −9. A forecast distance below 9 would be used as a
            // positive delta.
            int currentDistance = 0;
            int lastDistance = 0;
            for (int i = 1; i < currentOutPut.length; i++) {
                if (currentOutPut[i] == 0) {
                    currentDistance = i;
                    break;
                }
            }

            for (int i = 1; i < lastStates.length; i++) {
                if (lastStates[i] == 0) {
                    lastDistance = i + lastAuntDays;
                    break;
                }
            }
            if (currentDistance >= lastDistance) {
                lastDelta = 0 - lastDistance;
            } else {
                lastDelta = currentDistance;
            }
        }
        // The push registration id is sent as the identifier; this local `uid` hides the field of
        // the same name.
        String id = PushAgent.getInstance(getActivity()).getRegistrationId();

        final String uid = id;
        final int perDelta = lastDelta;
        final long recordTime = currentTime;
        // Example: with `lastDelta` −2, `prediction` is the record time minus two days in
        // milliseconds.
        final long prediction = recordTime + DateUtils.DAY_IN_MILLIS * lastDelta;
        // Without a registration id nothing is sent, and the four values are stored as one
        // comma-separated preference string, the same as on a failed request.
        if (TextUtils.isEmpty(id)) {

            sp.setValue("upload_mentural_info_fail", sampleInterval + "," + recordTime + "," + prediction + "," + perDelta);

        } else {
            MyLog.i("analysis = " + sampleInterval + "," + recordTime
                    + "," + prediction + "," + perDelta);
            GlobalManager.getManager().getRequestClient().analysisPredictionAccuracy(GlobalManager.getManager().getUserInfoBean(), uid, sampleInterval, recordTime,
                    prediction, lastDelta, new IRequestClient.RequestListener() {

                        @Override
                        public void onRequestSucceed(Object t) {
                            MyLog.i("result = " + t.toString());
                        }

                        @Override
                        public void onRequestFailed(int errorNo, String strMsg) {
                            MyLog.i("error message =" + strMsg);

                            sp.setValue("upload_mentural_info_fail", sampleInterval + "," + recordTime + "," + prediction + "," + perDelta);

                        }
                    });
        }
    }


    /**
     * `markAuntDay` receives `state` as it was before the click, because every caller changes
     * `state` only after this call returns; the calendar is then reloaded to show the change.
     */
    private void changeMentrualDay(RecordStatus record, StatusItemView statusItem) {
        statusItem.setChecked(record.isSelected);
        statusItem.invalidate();
        DataRecordDao.markAuntDay(dataRecord, state);
        MyLog.i("mark aunt day");
        updateCalendar();
    }


    /**
     * Rows are rebuilt on every resume so that data changed by other screens, such as a new
     * temperature, is shown. The calendar reloads only when the global flag is set, and the flag
     * is cleared here so each change is handled once.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRecordState();
        if(MyConstants.userManstrualInfoChanged){
            MyConstants.userManstrualInfoChanged = false;
            updateCalendar();
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Flushes pending edits when the fragment leaves the foreground, so selections are kept even
     * if no date switch happens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isHasChanged()) {
            dataRecord.setUploadState(0);
            GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
            clearChange();
        }
    }

    private boolean isSelectMore(DataRecord dataRecord) {
        return false;
    }

    /**
     * Returns false while there is no record, even if flags are set, so callers never save a null
     * record.
     */
    private boolean isHasChanged() {
        if (dataRecord != null) {
            if (changeBleedingAmount || changeWhetherCold || changeWhetherSleepLate
                    || changeWhetherLove || changeLeucorrheaSituation
                    || changeWeight) {
                return true;
            }
        }
        return false;
    }

    private void clearChange() {
        changeBleedingAmount = false;
        changeWhetherCold = false;
        changeWhetherSleepLate = false;
        changeWhetherLove = false;
        changeLeucorrheaSituation = false;
        changeWeight = false;
    }


    /**
     * Resets header, panel, record and highlight to today. Pending edits of the old record are
     * saved before it is replaced. `setDates` is passed the full year (`getYear()` + 1900) and the
     * zero-based month.
     */
    private View.OnClickListener backTodayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String[] split = DateCommonUtils.getDateString(today).split("-");
            String date = split[0] + yearUnit + split[1] + monthUnit + split[2] + dateUnit;
            mMonthTextView.setText(date);
            rl_cover.setVisibility(View.GONE);
            statePanel.setVisibility(View.VISIBLE);
            if (isHasChanged()) {
                dataRecord.setUploadState(0);
                GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
            }
            dataRecord = GlobalManager.getManager().getUserDataMgr()
                    .getDataRecordByDate(uid, today);
            if (dataRecord == null) {
                dataRecord = new DataRecord(uid,
                        DateCommonUtils.getDateString(today));
            }

            updateRecordState();
            calendarView.removeAllBgColor();
            calendarView.setCalendarDayBgColor(DateCommonUtils.getDateString(today),
                    R.drawable.calendar_select_mentrual);
            calendarView.setDates(today.getYear() + 1900,
                    today.getMonth());
            todayView.setVisibility(View.INVISIBLE);
            today_below_view.setVisibility(View.INVISIBLE);
        }

    };

    /**
     * Weight picker. The left wheel covers whole kilograms 35 to 100, with wheel index k meaning
     * 35 + k through `left[k]`, and the right wheel gives one decimal digit 0 to 9. The value is
     * built as text and parsed, so 56 and 5 give 56.5.
     */
    private void setTemplatureAlert(String title, final StatusItemView statusItem) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.menstruation_dialog, null);
        final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
        final Integer[] left = new Integer[171];
        for (int i = 35; i < 101; i++) {
            left[i - 35] = i;
        }
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 35, 100);
        leftView.setViewAdapter(adapter);
        leftView.setCyclic(true);
        leftView.setLabel(".");
        leftView.setCurrentItem(6);

        final WheelView rightView = (WheelView) view.findViewById(R.id.rightWv);
        rightView.setVisibility(View.VISIBLE);
        final int[] point = new int[10];
        for (int i = 0; i < 10; i++) {
            point[i] = i;
        }
        NumericWheelAdapter p = new NumericWheelAdapter(getActivity(), 0, 9);
        rightView.setViewAdapter(p);
        rightView.setCyclic(true);
        rightView.setLabel("kg");
        rightView.setCurrentItem(5);
        // The cancel text goes on the positive button with no handler; the OK text is on the
        // negative button, which writes the weight, saves and refreshes.
        new MyAlertDialog(getActivity()).builder().setTitle(title)
                .setView(view).setPositiveButton(getString(R.string.cancel), null)
                .setNegativeButton(getString(R.string.alert_btn_ok), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        float selectMenstruationDay = Float
                                .valueOf(String.valueOf(left[leftView.getCurrentItem()]) + "." + point[rightView.getCurrentItem()]);

                        statusItem.setOtherView(selectMenstruationDay + "kg");
                        dataRecord.setWeight(selectMenstruationDay);

                        changeWeight = true;
                        dataRecord.setUploadState(0);
                        GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                        updateCalendar();

                    }
                }).show();
    }

    /**
     * Option picker shared by rows 1, 3 and 5, with `currentItem` as the preselected index. On OK
     * the chosen label is shown and index + 1 is stored, with the target field chosen by the
     * array's length.
     */
    private void setMentrualIntervalAlert(String title, final StatusItemView statusItem, final String[] strs, int currentItem) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.menstruation_dialog, null);
        final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
        ArrayWheelAdapter<String> leftAdapter = new ArrayWheelAdapter<String>(getActivity(),
                strs);
        leftView.setViewAdapter(leftAdapter);
        leftView.setCyclic(false);
        leftView.setCurrentItem(currentItem);
        new MyAlertDialog(getActivity()).builder().setTitle(title).setView(view)
                .setPositiveButton(getString(R.string.cancel), null)
                .setNegativeButton(getString(R.string.alert_btn_ok), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        statusItem.setOtherView(strs[leftView
                                .getCurrentItem()]);
                        // Length 3 means `bleedStr`, 4 means `love`, and any other length is
                        // treated as `leucorrhea`.
                        if (strs.length == 3) {//setBloodAmout
                            dataRecord.setBleedingAmount(leftView
                                    .getCurrentItem()
                                    + 1);
                            changeBleedingAmount = true;

                        } else if (strs.length == 4) {//setLoveStatus
                            dataRecord.setWhetherLove(leftView
                                    .getCurrentItem()
                                    + 1); //爱爱
                            changeWhetherLove = true;

                        } else {//setLeucorrheaSituation
                            dataRecord.setLeucorrheaSituation(leftView
                                    .getCurrentItem()
                                    + 1);
                            changeLeucorrheaSituation = true;
                        }
                        // Saved immediately with upload state 0, alongside the change flag, and
                        // the calendar is reloaded.
                        dataRecord.setUploadState(0);
                        GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
                        updateCalendar();

                    }
                }).show();
    }

}
