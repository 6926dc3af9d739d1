/*
 * Lists the days of one month so the user can enter a basal temperature per day, or clear one in
 * edit mode, paging back through months but never past the current one. Rows are "month-day"
 * strings from initData, and the adapter calls click, which opens the two-wheel dialog through
 * forTodayAddCredit or clears a day through updateTemp. Each save goes through temperature and
 * updateTemp, which find or create the DataRecord for that date and the user id, or the device id
 * for a guest. The year and month fields are the shared state: the arrows change them, and
 * updateData, the dialog and updateTemp read them, so the title, rows and saved dates agree.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordMoreTempActivity extends BaseDeviceActivity implements MyRecordMoreTempAdapter.CallBack {
    private ListView listView;
    private MyRecordMoreTempAdapter adapter;
    /**
     * Captured once at creation and used as "now": it picks the starting month, hides the next
     * arrow on the current month and limits which days can be entered.
     */
    private Calendar calendar = Calendar.getInstance();
    private int year, month, totalDay;
    private ImageView last_month, next_month;
    private TextView tv_title, tv_update;
    /**
     * Whole-degree wheel bounds: the wheel offers 34 up to 42, since the upper value is exclusive.
     */
    private int PERIOD_MAX_DAY = 43;
    private int PERIOD_MIN_DAY = 34;
    /**
     * Request code for the login screen.
     */
    private int LOGIN_SUCCESS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_record_more_temp);
    }

    @Override
    public void initView() {
        MyLog.i("date :" + calendar.get(Calendar.DAY_OF_MONTH));
        listView = findViewById(R.id.record_more_temp_listview);
        last_month = findViewById(R.id.last_month);
        tv_title = findViewById(R.id.record_year_month);
        next_month = findViewById(R.id.next_month);
        tv_update = findViewById(R.id.update);
        year = calendar.get(calendar.YEAR);
        month = calendar.get(calendar.MONTH) + 1;
        tv_title.setText(year + "年" + month + "月");
        tv_update.setText("编辑");
        next_month.setVisibility(View.INVISIBLE);
        adapter = new MyRecordMoreTempAdapter(this);
        adapter.setCallBack(this);
        // Rows carry only month and day, so the year is passed separately; false starts the list
        // outside edit mode.
        adapter.setData(initData(month, DateCommonUtils.getMonthTotaDay(year,month)), false,year);
        listView.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        last_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // January wraps to December of the previous year.
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
                updateData(false);
            }
        });

        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // December wraps to January of the next year; the arrow is hidden on the current
                // month, so this never moves past it.
                month++;
                if (month == 13){
                    month = 1;
                    year++;
                }
                updateData(false);
            }
        });

        // Edit mode is read from the button text; the adapter gets isSet true while the button
        // reads 完成 (done).
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_update.getText().toString().equals("编辑")) {
                    // updateData resets the text to 编辑, so 完成 must be set after it.
                    updateData(true);
                    tv_update.setText("完成");
                }else {
                    updateData(false);
                    tv_update.setText("编辑");
                }
            }
        });

        findViewById(R.id.record_more_temp_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * One row per day, 1-based: month 2 with 28 days gives 2-1 through 2-28.
     */
    private List<String> initData(int month, int day) {
        List<String> miniList = new ArrayList<>();
        for (int i = 0; i < day; i++) {
            String miniCao = month + "-" + (i + 1);
            miniList.add(miniCao);
        }
        return miniList;
    }


    /**
     * Every reload also resets the button to 编辑. The next arrow is shown for any month but the
     * current one.
     */
    private void updateData(boolean isSet) {
        tv_update.setText("编辑");
        if(year == calendar.get(calendar.YEAR) && month == calendar.get(calendar.MONTH) + 1) {
            next_month.setVisibility(View.INVISIBLE);
            adapter.setData(initData(month, DateCommonUtils.getMonthTotaDay(year, month)), isSet, year);
        } else {
            next_month.setVisibility(View.VISIBLE);
            adapter.setData(initData(month, DateCommonUtils.getMonthTotaDay(year, month)), isSet, year);
        }
        tv_title.setText(year + "年" + month + "月");
    }

    @Override
    public void click(int po, int type) {
        if (type == 1) {
            forTodayAddCredit(po);
        }
        if (type == 2) {
            // getChildAt counts visible rows only: po 12 with row 10 at the top gives child 2.
            View view = listView.getChildAt(po - listView.getFirstVisiblePosition());
            TextView textView = view.findViewById(R.id.record_temp);
            TextView tv_delet = view.findViewById(R.id.record_delete);
            updateTemp(po, 0);
            textView.setVisibility(View.INVISIBLE);
            tv_delet.setVisibility(View.GONE);
        }
    }


    /**
     * A guest opening today's row while today has no temperature is first asked to log in, since
     * updateTemp grants credit only to a logged-in user; the right button goes on to the dialog,
     * and the left one starts login for a result.
     */
    private void forTodayAddCredit(final int valueOf) {

        final String item = (String) adapter.getItem(valueOf);
        UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
        String userId = userInfoBean == null ? GlobalManager.getManager().getDeviceUuid() : userInfoBean.getUserId();
        // The row text M-D with the year prefix forms the date string that is parsed.
        final Date date = DateCommonUtils.getDateFromString(year + "-" + adapter.getData().get(valueOf));
        DataRecord dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, date);
        if (DateCommonUtils.isToday(date) && userInfoBean == null && (dataRecord == null || dataRecord.getBbt() == 0)) {
            UIUtils.builderAlert(this, getString(R.string.bluetooth_alert_title),
                    "为确保积分能顺利记录到你的账号，请您先登录", "火速登录", "放弃积分", new UIUtils.AlertClickListener() {
                        @Override
                        public void onRightButtonClick() {
                            // The text after the dash is the day number used in the title.
                            String day_str = item.substring(item.indexOf("-") + 1, item.length());
                            setTemplatureAlert("记录" + month + "月" + day_str + "日体温", valueOf);
                        }

                        @Override
                        public void onLeftButtonClick() {
                            Intent intent = new Intent(RecordMoreTempActivity.this, LoginWithPwdActivity.class);
                            startActivityForResult(intent, LOGIN_SUCCESS);
                        }
                    });
        } else {
            String day_str = item.substring(item.indexOf("-") + 1, item.length());
            setTemplatureAlert("记录" + month + "月" + day_str + "日体温", valueOf);
        }
    }

    /**
     * The left wheel picks whole degrees and the right one picks hundredths. 完成 saves; the
     * positive button depends on the row, and a future day in the current month gets a toast
     * instead of a dialog.
     */
    private void setTemplatureAlert(final String title, final int index) {
        LayoutInflater inflater = LayoutInflater.from(RecordMoreTempActivity.this);
        View view = inflater.inflate(R.layout.menstruation_dialog, null);
        final WheelView w1 = (WheelView) view.findViewById(R.id.leftWv);

        // Maps wheel position to degrees: position 2 is 36, and the nine entries match the adapter
        // range.
        final Integer[] left = new Integer[PERIOD_MAX_DAY- PERIOD_MIN_DAY];
        for(int i = PERIOD_MIN_DAY; i < PERIOD_MAX_DAY; i++){
            left[i-PERIOD_MIN_DAY] = i;
        }

        w1.setViewAdapter(new NumericWheelAdapter(RecordMoreTempActivity.this,PERIOD_MIN_DAY,PERIOD_MAX_DAY-1));
        w1.setCyclic(true);
        w1.setLabel("  .");
        // Untouched wheels give 36.05.
        w1.setCurrentItem(36 - PERIOD_MIN_DAY);

        final WheelView w2 = (WheelView) view.findViewById(R.id.rightWv);
        w2.setVisibility(View.VISIBLE);

        final int[] point = new int[100];
        for(int i = 0; i < 100; i++){
            point[i] = i;
        }
        w2.setViewAdapter(new NumericWheelAdapter(RecordMoreTempActivity.this,0,99,".%02d"));
        w2.setCyclic(true);
        w2.setLabel(getString(R.string.temperlature_unit_text));
        w2.setCurrentItem(5);


        MyAlertDialog adialog = new MyAlertDialog(RecordMoreTempActivity.this).builder().setTitle(title)
                .setView(view).setNegativeButton("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        temperature(w2,left,w1,point,index);
                        MobclickAgent.onEvent(RecordMoreTempActivity.this,"Click_FinishBatchEntryTemperature");
                    }
                });

        // Matching the title against the current year and month tells whether the current month is
        // shown.
        String strTitle = tv_title.getText().toString().trim();
        String strTitle1 = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";

        if (!strTitle1.equals(strTitle)){
            // Past month: any day may be entered, so save-and-next is offered except on the
            // month's last day.
            if (index != adapter.getData().size() - 1) {
                adialog.setPositiveButton("保存，下一天", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MobclickAgent.onEvent(RecordMoreTempActivity.this,"Click_SaveNextDay_BatchEntryTemperature");
                        temperature(w2,left,w1,point,index);
                        // Row index + 1 exists here because the last day gets plain save instead.
                        String item = (String) adapter.getItem(index + 1);
                        String day_str = item.substring(item.indexOf("-") + 1, item.length());
                        setTemplatureAlert("记录" + month + "月" + day_str + "日体温", index + 1);
                    }
                });
            } else {
                adialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        temperature(w2,left,w1,point,index);
                    }
                });
            }
        }else {
            // Current month with today the 15th: index 13 gets save-and-next, index 14 (today)
            // gets plain save, and index 15 onward gets the toast and no dialog.
            if (index + 1 < calendar.get(calendar.DAY_OF_MONTH)) {
                MyLog.i("date :" + index);
                adialog.setPositiveButton("保存，下一天", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MobclickAgent.onEvent(RecordMoreTempActivity.this,"Click_SaveNextDay_BatchEntryTemperature");
                        temperature(w2, left, w1, point, index);
                        // Going through forTodayAddCredit lets reaching today still raise the
                        // guest login prompt.
                        forTodayAddCredit(index + 1);
                    }
                });
            } else {
                if (index + 1 == calendar.get(calendar.DAY_OF_MONTH)) {
                    MyLog.i("date :" + index);
                    adialog.setPositiveButton("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            temperature(w2, left, w1, point, index);

                        }
                    });
                } else {
                    Toast.makeText(this, "无法穿越到未来记录!", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        }
        adialog.show();
    }


    /**
     * Hundredths below 10 are zero-padded, so 37 and 7 give 37.07, not 37.7; 37 and 50 give 37.50.
     */
    private void temperature(WheelView w2, Integer[] left, WheelView w1, int[] point, int index) {
        float temperature;
        if(w2.getCurrentItem()<10) {
            temperature = Float.valueOf(left[w1.getCurrentItem()] + ".0" + point[w2.getCurrentItem()]);
        }else {
            temperature = Float.valueOf(left[w1.getCurrentItem()] + "." + point[w2.getCurrentItem()]);
        }
        updateTemp(index, temperature);
    }

    /**
     * Keys the record by user id, or by device id for a guest, creating it if missing; 0 is the
     * cleared value. Only today's entry sets today_add_credit when nonzero and asks for credit for
     * a logged-in user; other days are stored negated. notifyDataSetChanged then asks the list to
     * redraw.
     */
    private void updateTemp(int val, float temperature) {
        Date date = DateCommonUtils.getDateFromString(year + "-" + adapter.getData().get(val));
        UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
        final String userId = userInfoBean != null ? userInfoBean.getUserId() : GlobalManager.getManager().getDeviceUuid();
        DataRecord dataRecordByDate = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, date);
        if (dataRecordByDate == null) {
            dataRecordByDate = new DataRecord(userId, date);
        }
        if (DateCommonUtils.isToday(date)) {
            dataRecordByDate.setBbt(temperature);
            if (temperature != 0) {
                MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit", true);
                MyLog.i("add_credit =" + String.valueOf("today_add_credit"));
            }
            if (userInfoBean != null) {
                GlobalManager.getManager().getCreditOperate().addCredit(userInfoBean, DateCommonUtils.format(dataRecordByDate.getRecordDate()));
            }
        } else {
            // temperatures entered for past days are stored negated
            dataRecordByDate.setBbt(-temperature);
        }
        GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecordByDate);
        adapter.notifyDataSetChanged();
    }
}
