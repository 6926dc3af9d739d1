/*
 * Shows the stored reminder rows, lets the user pick a time for a row, and arms an alarm for it.
 * The times are worked out from a 31-day cycle forecast. onCreate injects views, loads the rows
 * into the adapter and calls update(). update() fills cylinderDatas on a worker thread and, when
 * the table is empty, seeds five default rows. Tapping an open row shows a wheel dialog, and its
 * "完成" button calls setAlarmTime(). setAlarmTime() either arms the alarm directly (rows 0 and 3)
 * or first derives a date from cylinderDatas, then saves the row through upDb(), which also
 * refreshes the list.
 */
package com.quateren.meiyun.ui.mine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.CommonUtils;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.PushBroadcastReceiver;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmSetActivity extends BaseActivity {
    @ViewInject(R.id.iv_back_btn)
    private View leftBtn;
    @ViewInject(R.id.tv_title_text)
    private TextView titleView;
    @ViewInject(R.id.iv_title_right_btn)
    private ImageView rightBtn;
    @ViewInject(R.id.lv_common_list)
    private ListView timerListView;
    private TimerAdapter adapter;
    /**
     * Rows in database order. A row's list position doubles as its index into
     * PushBroadcastReceiver.actions, so row order and that array must line up.
     */
    private ArrayList<RemainTimes> times;
    /**
     * Forecast for today (index 0) through today plus 30, rebuilt by update() off the UI thread.
     * Until it is filled, every calculate method's loop body is skipped, so the row only gets its
     * days set and saved.
     */
    private List<CylinderData> cylinderDatas = new ArrayList<CylinderData>();
    private final int FORWARD_MENTRUALDAYS = 3;
    private final int FORWARD_OVULATIONNDAYS = 2;
    /**
     * Key for the prediction lookup: the logged-in user's id, or the device UUID when there is no
     * user.
     */
    private String uid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_remainder);
        // Injection must follow setContentView because the annotated fields are found in the
        // inflated layout, and initView and initListenr dereference those fields right away.
        ViewUtils.inject(this);
        initView();
        initListenr();
    }

    private void initView() {
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        uid = user == null ? GlobalManager.getManager().getDeviceUuid() : user.getUserId();
        titleView.setText("记录提醒");
        timerListView = (ListView) findViewById(R.id.lv_common_list);
        try {
            // Whatever the table holds now is shown at once. update() decides later whether
            // defaults must be seeded.
            times = (ArrayList<RemainTimes>) GlobalManager.getManager().getFinalDb().findAll(RemainTimes.class);
            adapter = new TimerAdapter(this, times);
            timerListView.setAdapter(adapter);
            update();
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private List<RemainTimes> initData() {
        List<RemainTimes> remainTimes = new ArrayList<AlarmSetActivity.RemainTimes>();
        // Seeds the five rows in the order the rest of the class indexes them: morning reminder,
        // menstrual (3 days ahead), ovulation (2 days ahead), a second 9:00 reminder, and folic
        // acid (10). The first three are open (isOpen 0) and the last two are closed. The morning
        // alarm is armed here, on the caller's thread, with the current time as its start.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    RemainTimes time = new RemainTimes("7:00", 0, 0);
                    time.setAlarmTimeMills((new Date()).getTime());
                    remainTimes.add(time);
                    CommonUtils.startAlarm(this, time, "com.quateren.smartmami.alarm_everyday_morning");
                    break;
                case 1:
                    remainTimes.add(new RemainTimes("9:00", 0, 3));
                    break;
                case 2:
                    remainTimes.add(new RemainTimes("9:00", 0, 2));
                    break;
                case 3:
                    remainTimes.add(new RemainTimes("9:00", 1, 0));
                    break;
                case 4:
                    RemainTimes remainTime = new RemainTimes("10:00", 1, 10);
                    remainTime.setAlarmTimeMills((new Date()).getTime());
                    remainTimes.add(remainTime);
                    break;
            }
        }
        return remainTimes;
    }

    private void initListenr() {
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only open rows open the dialog. Rows 0 and 3 get a time-only picker (type 0), and the
        // others also get the days-ahead wheel.
        timerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RemainTimes remainTimes = times.get(position);
                // isOpen follows the inverted convention used throughout: 0 is on, any other value
                // is off.
                if (times.get(position).getIsOpen() == 0) {//开
                    if (position == 0 || position == 3) {
                        showSetTimeAlert(0, position, remainTimes);
                    } else {
                        showSetTimeAlert(1, position, remainTimes);
                    }
                } else {
                    Toast.makeText(AlarmSetActivity.this, "该项记录提醒未开启", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Takes the first menstrual day (state 0) after today and sets the alarm date days before it.
     * If no such day lies within the 31-day window, the alarm time stays as it was, but days is
     * still stored and the row saved.
     */
    private void calculateMenstrualAlarmTime(int days, RemainTimes remainTimes) {
        MyLog.i("alarm date : calculateMenstrual");
        for (int i = 1; i < cylinderDatas.size(); i++) {
            MyLog.i("alarm date:" + cylinderDatas.get(i).state);
            if (cylinderDatas.get(i).state == 0) {
                MyLog.i("alarm date:" + i);
                // Example: the first menstrual day is at index 10 and days is 3, so the alarm goes
                // on the date at index 7.
                if (i >= days) {
                    String date = DateCommonUtils.getDateString(cylinderDatas.get(i - days).monthDay);
                    MyLog.i("alarm date:" + date);
                    remainTimes.setAlarmTimeMills(DateUtil.getDate(date, "yyyy-MM-dd"));
                } else {
                    int month = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day", 28);
                    int monthDays = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days", 5);
                    // Index 0 is also menstrual, so the found day belongs to the current period.
                    // It walks forward to the period's first non-menstrual day and moves ahead by
                    // interval minus duration minus days. Defaults 28 and 5 with days 3 give an
                    // offset of 20.
                    if (cylinderDatas.get(0).state == 0) {
                        for (int j = 1; j < monthDays; j++) {
                            if (cylinderDatas.get(i + j).state != 0) {
                                String date = DateCommonUtils.getDateString(cylinderDatas.get(i + j).monthDay);
                                remainTimes.setAlarmTimeMills(DateUtil.getDate(DateCommonUtils.getOneDay(month - monthDays - days, date), "yyyy-MM-dd"));
                                break;
                            }
                        }
                    } else {
                        // Today is not menstrual but the next period starts sooner than days
                        // ahead, so the next one is projected a full interval on. With i 2, days 3
                        // and interval 28, this calls getOneDay(27).
                        remainTimes.setAlarmTimeMills(DateUtil.getDate(DateCommonUtils.getOneDay((month + i - days)), "yyyy-MM-dd"));
                    }
                }
                break;
            }
        }
        remainTimes.setDays(days);
        upDb(remainTimes);
    }

    /**
     * Same scheme as the menstrual case, keyed on the first ovulation day (state 4). With no such
     * day, only days is updated and saved.
     */
    private void calculateOvulationAlarmTime(int days, RemainTimes remainTimes) {
        MyLog.i("alarm date : calculateOvulation");
        for (int i = 1; i < cylinderDatas.size(); i++) {
            MyLog.i("alarm date : " + cylinderDatas.get(i).state);
            if (cylinderDatas.get(i).state == 4) {
                MyLog.i("alarm date : " + i);
                // Example: ovulation first appears at index 6 with days 2, so the alarm date is
                // the day at index 4.
                if (i >= days) {
                    String date = DateCommonUtils.getDateString(cylinderDatas.get(i - days).monthDay);
                    MyLog.i("alarm date:" + date);
                    remainTimes.setAlarmTimeMills(DateUtil.getDate(date, "yyyy-MM-dd"));
                } else {
                    int month = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day", 28);
                    // Here i is less than days, so the next ovulation is projected one interval
                    // past day i. With i 1, interval 28 and days 2, this gives today plus 27.
                    String date = DateCommonUtils.getOneDay(i);
                    MyLog.i("alarm date:" + date);
                    remainTimes.setAlarmTimeMills(DateUtil.getDate(DateCommonUtils.getOneDay(month - days, date),"yyyy-MM-dd"));
                }
                break;
            }
        }
        remainTimes.setDays(days);
        upDb(remainTimes);
    }

    /**
     * Counts every forecast day after today whose state is 2 or 4, even when the runs are not
     * adjacent. The first such day becomes the alarm date. The count replaces days, so a value
     * picked on the wheel for this row is overwritten. Example: states 2 at indices 5 to 9 and 4
     * at 10 give getOneDay(5) and days 6. With no match, days becomes 0.
     */
    private void calculateEatFolicAcidAlarmTime(RemainTimes remainTimes) {
        int days = 0;
        boolean isInEatFolicacidTime = false;
        for (int i = 1; i < cylinderDatas.size(); i++) {
            MyLog.i("alarm date : " + cylinderDatas.get(i).state);
            if (cylinderDatas.get(i).state == 2 || cylinderDatas.get(i).state == 4) {
                if (!isInEatFolicacidTime) {
                    MyLog.i("alarm date:" + DateCommonUtils.getOneDay(i));
                    remainTimes.setAlarmTimeMills(DateUtil.getDate(DateCommonUtils.getOneDay(i), "yyyy-MM-dd"));
                }
                isInEatFolicacidTime = true;
                days++;
            }
        }
        remainTimes.setDays(days);
        upDb(remainTimes);
    }

    /**
     * Writes the row back by its id and refreshes the list. The refresh runs even when the write
     * throws, so the screen can show values the table does not hold.
     */
    private void upDb(RemainTimes remainTimes) {
        try {
            GlobalManager.getManager().getFinalDb().update(remainTimes);
        } catch (DbException e) {
            e.printStackTrace();

        }
        adapter.notifyDataSetChanged();
    }


    private void showSetTimeAlert(int type, final int position, final RemainTimes remainTimes) {
        final Integer[] rightTime = new Integer[10];
        for (int i = 0; i < rightTime.length; i++) {
            rightTime[i] = i;
        }

        final Integer[] leftTime = new Integer[24];
        for (int i = 0; i < leftTime.length; i++) {
            leftTime[i] = i;
        }

        final Integer[] middleTime = new Integer[60];
        for (int i = 0; i < middleTime.length; i++) {
            middleTime[i] = i;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View timePickerView = inflater.inflate(R.layout.alarm_dialog, null);

        final WheelView leftWv = (WheelView) timePickerView.findViewById(R.id.leftWv);
        // Days wheel shows 1 to 10. Starting at item 2 preselects 3 days.
        leftWv.setViewAdapter(new NumericWheelAdapter(this, 1, 10));
        leftWv.setCyclic(true);
        leftWv.setLabel("天");
        leftWv.setCurrentItem(2);

        final WheelView rightWv = (WheelView) timePickerView.findViewById(R.id.rightWv);
        rightWv.setVisibility(View.VISIBLE);
        // Minute wheel: the bounds come out as 0 (leftTime[0]) to 59 (middleTime[59]),
        // zero-padded.
        rightWv.setViewAdapter(new NumericWheelAdapter(this, leftTime[0], middleTime[middleTime.length - 1], "%02d"));
        rightWv.setCyclic(true);
        rightWv.setLabel("分");
        rightWv.setCurrentItem(0);

        final WheelView middleWv = (WheelView) timePickerView.findViewById(R.id.middleWv);
        middleWv.setVisibility(View.VISIBLE);
        // Hour wheel: the bounds come out as 0 to 23. Item 9 preselects 09.
        middleWv.setViewAdapter(new NumericWheelAdapter(this, middleTime[0], leftTime[leftTime.length - 1], "%02d"));
        middleWv.setCyclic(true);
        middleWv.setLabel("时");
        middleWv.setCurrentItem(9);
        // Type 0 only hides the days wheel. setAlarmTime still reads its current item.
        if (type == 0) {
            leftWv.setVisibility(View.GONE);
        } else {
            leftWv.setVisibility(View.VISIBLE);
        }
        // Only the "完成" button is wired, and it passes the three wheels so setAlarmTime can read
        // their positions. The chosen values are not applied unless it is pressed.
        final MyAlertDialog dialog = new MyAlertDialog(AlarmSetActivity.this).builder()
                .setTitle("选择提醒时间")
                .setView(timePickerView)
                .setNegativeButton("完成", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setAlarmTime(leftWv, middleWv, rightWv, remainTimes, position);
                    }
                });
        dialog.show();
    }


    /**
     * Turns wheel positions into values, then branches by row. Rows 0 and 3 are armed at once and
     * saved. Rows 1, 2 and 4 are saved inside their calculate method first, so startAlarm sees the
     * newly computed date.
     */
    private void setAlarmTime(WheelView leftWvLabel, WheelView middleWvLabel, WheelView rightWvLabel, RemainTimes remainTimes, int position) {
        // Maps a days-wheel index to its shown value: index 0 is 1 day and index 9 is 10 days.
        final Integer[] rightTime = new Integer[10];
        for (int i = 0; i < rightTime.length; i++) {
            rightTime[i] = i + 1;
        }

        final Integer[] leftTime = new Integer[24];
        for (int i = 0; i < leftTime.length; i++) {
            leftTime[i] = i;
        }

        final Integer[] middleTime = new Integer[60];
        for (int i = 0; i < middleTime.length; i++) {
            middleTime[i] = i;
        }

        // days is the value the days wheel shows (1..10). For positions 0 and 3 the hidden wheel
        // is still read here.
        remainTimes.setDays(rightTime[leftWvLabel.getCurrentItem()]);
        // Example: hour item 7 and minute item 30 give "07:30".
        remainTimes.setHourTime(String.format("%02d", leftTime[middleWvLabel.getCurrentItem()]) + ":" + String.format("%02d", middleTime[rightWvLabel.getCurrentItem()]));
        if (position == 0 || position == 3) {
            CommonUtils.startAlarm(this, remainTimes, PushBroadcastReceiver.actions[position]);
            upDb(remainTimes);
            return;
        }
        switch (position) {
            case 1:
                calculateMenstrualAlarmTime(remainTimes.getDays(), remainTimes);
                break;
            case 2:
                calculateOvulationAlarmTime(remainTimes.getDays(), remainTimes);
                break;
            // The folic acid row's time of day is also stored under the "ovulation_hour_time"
            // preference key.
            case 4:
                calculateEatFolicAcidAlarmTime(remainTimes);
                //到期时间叶酸信息设置
				MeiyunApplication.getSharedPreferencesUtil().setValue("ovulation_hour_time", remainTimes.getHourTime());
                break;
        }
        // Positions 1, 2 and 4 reach this line. Any other position would only have its days and
        // hourTime changed in memory.
        CommonUtils.startAlarm(this, remainTimes, PushBroadcastReceiver.actions[position]);
    }

    @SuppressWarnings("unused")
    private void testAlarm() {
        Intent intent = new Intent(PushBroadcastReceiver.actions[0]);
        intent.putExtra("msg", "测试闹钟，你该打酱油了");
        PendingIntent pi = PendingIntent.getBroadcast(AlarmSetActivity.this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 1000, pi);// 5秒一个周期，不停的发送广播
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm:ss");
        MyLog.i("action hour = " + sdf.format(System.currentTimeMillis()));
    }

    /**
     * Rebuilds the forecast and, only when no rows were loaded, seeds and schedules the defaults.
     * With existing rows it returns right after the forecast, so their stored alarms are left
     * untouched.
     */
    private void update() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                PreDiction preDiction = null;
                // The prediction is expected to be non-null and to carry at least 31 entries in
                // both arrays, since indices 0 to 30 are read without checks.
                preDiction = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);

                cylinderDatas.clear();
                int[] coneptionRate = preDiction.getForeCastConceptionRates();
                int[] pysicalData = preDiction.getForecastPysicalStates();
                // Each day pairs its date (today plus i) with that day's conception rate and
                // physical state. The days-to-ovulate value is the same for all days.
                for (int i = 0; i <= 30; i++) {
                    CylinderData data = new CylinderData(DateCommonUtils.getAnyDayFromToday(i), coneptionRate[i], pysicalData[i]);
                    data.setDayToOvulate(preDiction.getDayToOvulate());
                    cylinderDatas.add(data);
                    MyLog.i("Date Status : " + data.state + ":" + data.monthDay);
                }
                MyLog.i("times : " + times);
                try {
                    if (times != null && times.size() != 0) return;
                    times = (ArrayList<AlarmSetActivity.RemainTimes>) initData();
                    // Seed rows are saved and then read back, so the list holds the stored rows
                    // with their database ids, which upDb relies on to update them.
                    GlobalManager.getManager().getFinalDb().saveAll(times);
                    times = (ArrayList<AlarmSetActivity.RemainTimes>) GlobalManager.getManager().getFinalDb().findAll(RemainTimes.class);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on the UI thread after cylinderDatas is filled. Only the
                            // menstrual (1) and ovulation (2) rows are computed and armed, with
                            // explicit actions. The last row is computed and saved but not armed.
                            RemainTimes remainTimes = times.get(1);
                            calculateMenstrualAlarmTime(remainTimes.getDays(), remainTimes);
                            CommonUtils.startAlarm(AlarmSetActivity.this, remainTimes, "com.quateren.yuejing.action_for_menstrual_alarm");
                            RemainTimes ovulationRemainTime = times.get(2);
                            calculateOvulationAlarmTime(ovulationRemainTime.getDays(), ovulationRemainTime);
                            CommonUtils.startAlarm(AlarmSetActivity.this, ovulationRemainTime, "com.quateren.yuejing.action_for_ovulate_alarm");
                            RemainTimes eatFolicate = times.get(times.size() - 1);
                            calculateEatFolicAcidAlarmTime(eatFolicate);
                            // Rows seeded off (after a reset) drop any alarm armed before the reset.
                            for (int i = 0; i < times.size(); i++) {
                                if (times.get(i).getIsOpen() != 0) CommonUtils.cancleAlarm(AlarmSetActivity.this, PushBroadcastReceiver.actions[i]);
                            }
                            adapter.setTimes(times);
                        }
                    });
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Persisted reminder row. hourTime holds the time of day, alarmTimeMills the day, and days
     * means lead days for rows 1 and 2 but a day count for the folic acid row.
     */
    @Table(name = "RemainTimes")
    public static class RemainTimes {
        private int id;
        /**
         * Time of day as "HH:mm" from the picker, or the unpadded defaults such as "7:00".
         */
        private String hourTime;
        /**
         * Calculated rows set this from a "yyyy-MM-dd" date, so it marks a day. Seeded rows start
         * at the current time.
         */
        private long alarmTimeMills;
        /**
         * 0 means on. Other values disable clicks and cancel the row's alarm after seeding.
         */
        private int isOpen;
        private int days;

        /**
         * No-argument form, used when rows are read back from the database.
         */
        public RemainTimes() {
        }

        public RemainTimes(String hourTime, int isOpen, int days) {
            this.hourTime = hourTime;
            this.alarmTimeMills = System.currentTimeMillis();
            this.isOpen = isOpen;
            this.days = days;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHourTime() {
            return hourTime;
        }

        public void setHourTime(String hourTime) {
            this.hourTime = hourTime;
        }

        public void setAlarmTimeMills(long alarmTimeMills) {
            this.alarmTimeMills = alarmTimeMills;
        }

        public long getAlarmTimeMills() {
            return alarmTimeMills;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }

    }


    /**
     * General form of the menstrual and ovulation calculations for a given state. The direct
     * subtraction is used only when days is at least defaultDay and the day lies strictly more
     * than days ahead. Otherwise the date is projected from day i by the interval preference,
     * whose default here is 5.
     */
    private void upRemainTimes(int days, int state, int defaultDay, RemainTimes remainTimes) {
        for (int i = 1; i < cylinderDatas.size(); i++) {
            if (cylinderDatas.get(i).state == state) { //0:月经期  4: 排卵期
                // Example: state found at index 8 with days 3 and defaultDay 3: 3 is not below 3
                // and 8 > 3, so the alarm goes on the day at index 5.
                if (days >= defaultDay && i > days) {
                    String date = DateCommonUtils.getDateString(cylinderDatas.get(i - days).monthDay);
                    MyLog.i("========" + date);
                    remainTimes.setAlarmTimeMills(DateUtil.getDate(date, "yyyy-MM-dd"));
                    MyLog.i("========" + remainTimes.getAlarmTimeMills());
                } else {
                    // Base for the projection: the date i days from today, later shifted by
                    // defDays minus days.
                    String mentrualDate = DateCommonUtils.getOneDay(i);


                    int defDays = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day", 5);
                    String date = DateCommonUtils.getOneDay(defDays - days, mentrualDate);
                    if (state == 4) {
                        MyLog.i("========" + date);
                        remainTimes.setAlarmTimeMills(DateUtil.getDate(date, "yyyy-MM-dd"));
                        MyLog.i("======" + remainTimes.getAlarmTimeMills());
                    } else if (state == 0) {
                        //月经期
                        int mentrualDays = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days", 28);
                        // Steps back one day at a time from index i + defDays. The first
                        // non-menstrual day met sets the offset i + defDays - j - days, counted
                        // from the day at index i. The index must stay within cylinderDatas.
                        for (int j = 1; j <= mentrualDays; j++) {
                            if (cylinderDatas.get(i + defDays - j).state != 0) {
                                date = DateCommonUtils.getOneDay(i + defDays - j - days, mentrualDate);
                                remainTimes.setAlarmTimeMills(DateUtil.getDate(date, "yyyy-MM-dd"));
                                MyLog.i("======" + date);
                                MyLog.i("======" + remainTimes.getAlarmTimeMills());
                                break;
                            }


                        }

                    }

                }
                break;
            }
        }
        remainTimes.setDays(days);
        upDb(remainTimes);
    }

    /**
     * Routes by row type: 1 uses state 0 with a 3-day threshold, 2 uses state 4 with a 2-day
     * threshold, and 4 counts folic acid days. Other types change nothing.
     */
    private void upRemenderStatus(int preTime, int type, RemainTimes remainTimes) {
        if (type == 1) {
            upRemainTimes(preTime, 0, 3, remainTimes);//0:月经期
        } else if (type == 4) { //叶酸
            int preDays = 0;
            boolean isInEatFolicacidTime = false;
            for (int i = 1; i < cylinderDatas.size(); i++) {
                // This path counts state 3 days, where calculateEatFolicAcidAlarmTime counts
                // states 2 and 4. The first match sets the date and the count replaces days.
                if (cylinderDatas.get(i).state == 3) {
                    if (!isInEatFolicacidTime) {
                        remainTimes.setAlarmTimeMills(DateUtil.getDate(DateCommonUtils.getOneDay(i), "yyyy-MM-dd"));
                    }
                    isInEatFolicacidTime = true;
                    preDays++;
                }
            }
            remainTimes.setDays(preDays);
            upDb(remainTimes);

        } else if (type == 2) {
            upRemainTimes(preTime, 4, 2, remainTimes);//排卵期
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
