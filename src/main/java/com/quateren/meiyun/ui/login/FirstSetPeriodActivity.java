/*
 * First-run screen where the user enters a period start date, period length and cycle length
 * before reaching the main screen. Three click handlers open picker dialogs that write into the
 * startTime, days and peroid fields and echo each choice into a text view; confirming a start date
 * also resets days to 5 and peroid to 28. The commit button runs saveMentrualInfoByUserSet, which
 * checks those fields, stores them in shared preferences and as a DataRecord, then opens
 * MainActivity and finishes. The back key opens SelectStateActivity.
 */
package com.quateren.meiyun.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户首次登录要求设置生理周期的页面
 *
 */
public class FirstSetPeriodActivity extends BaseActivity {

	private float startX;
	/**
	 * Stays null until a date is confirmed in showTimeAlert; days and peroid stay 0 until a dialog
	 * sets them, and 0 blocks the save.
	 */
	String startTime = null;
	int peroid = 0;
	int days = 0; 
	private boolean startWelcomePage;
	private TextView endTimeView;
	private TextView startTimeView;
	private TextView periodInterValView;
	/**
	 * Cycle-length picker bounds; the max is exclusive, so the wheel offers 15 to 60.
	 */
	private int PERIOD_MIN_DAY = 15;
	private int PERIOD_MAX_DAY = 61; 
	private int PERIOD_DEFAULT_DAY = 28;
	private int PER_PERIOD_DAY = 4; // 经期按一般推算是4天。 
	/**
	 * The upper bound is exclusive in setMentrualIntervalAlert, so the period-length wheel offers
	 * 3 to 15.
	 */
	private int max_interval = 16; // 经期天数
	private int min_interval = 3; // 经期天数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_set_day);
		findViewById(R.id.rootView).setBackgroundResource(R.drawable.welcome_bg);
		periodInterValView = (TextView)findViewById(R.id.tv_period_interval_value);
		startTimeView = (TextView)findViewById(R.id.tv_start_time_value);
		endTimeView = (TextView)findViewById(R.id.tv_end_time_value);
		findViewById(R.id.ll_start_time_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Type 1 marks the start-date picker, whose confirm also fills in the
						// default length and cycle.
						showTimeAlert(getString(R.string.start_time), 1, startTimeView);
					}
				});
		findViewById(R.id.ll_end_time_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Type 1 writes the chosen number to days; the cycle handler below passes
						// type 0, which writes to peroid.
						setMentrualIntervalAlert(
								getString(R.string.end_time), max_interval, min_interval, endTimeView, 1);
						
					}
				});
		findViewById(R.id.ll_period_interval_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setMentrualIntervalAlert(
								getString(R.string.peroid_interval), PERIOD_MAX_DAY,
								PERIOD_MIN_DAY, periodInterValView, 0);
					}
				});
		findViewById(R.id.tv_commit_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						saveMentrualInfoByUserSet();
					}
				});
	}
	

	/**
	 * Needs a start date and nonzero days and peroid; otherwise only a warning toast is shown and
	 * nothing is stored.
	 */
	public void saveMentrualInfoByUserSet() {
		MyLog.i("startTime =" + startTime + ",days= " + days + ",peroid =" + peroid);
		if (!TextUtils.isEmpty(startTime) && days != 0 && peroid != 0) {
			Date startDate = DateCommonUtils.getDateFromString(startTime);
			int diffStartDay = DateCommonUtils.daysBetween(startDate, DateCommonUtils.getToday());
			// When DateCommonUtils.daysBetween from the chosen start to today is zero or less, a
			// warning is shown and nothing is saved.
			if(diffStartDay <= 0){
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.warning_starttime_after_today),
						Toast.LENGTH_SHORT).show();
			}else{
				SharedPreferencesUtil preferences = MeiyunApplication
						.getSharedPreferencesUtil();
				// The three values go under fixed preference keys, and first_set_menstrual is set
				// to false so the first-run setup counts as done.
				preferences.setValue("mentruation_start_day", startTime);
				preferences.setValue("mentruation_interval_day", peroid);
				preferences.setValue("mentruation_days", days);
				preferences.setValue("first_set_menstrual",false);
				// The record is keyed by device uuid and start date, carries the cycle length, and
				// is passed to markAuntDay with the mentrual_come_deselect state.
				String uid = GlobalManager.getManager().getDeviceUuid();
				DataRecord dr = new DataRecord(uid, startTime);
				dr.setMenstrualCycle(peroid);
				dr.setAuntStartTime(startTime);
				DataRecordDao.markAuntDay(dr, DataRecordDao.RecordSaveState.mentrual_come_deselect);
				Intent intent = new Intent(FirstSetPeriodActivity.this,
						MainActivity.class);
				// CLEAR_TOP together with finish below leaves MainActivity as the next screen;
				// RESULT_OK tells a caller the setup completed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}
		} else {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.warning_not_finish_endtime_or_starttime),
					Toast.LENGTH_SHORT).show();
		}
	}

	private Dialog dialog;
	/**
	 * Opens a date wheel in a dialog whose single button confirms; the confirmed text goes to
	 * showView, and for type 1 it also becomes startTime.
	 */
	private void showTimeAlert(String title, final int type, final TextView showView) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview,this);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		// 86400000 ms is one day, so the wheel starts 30 days before now.
		date.setTime(System.currentTimeMillis() - 86400000L * 30); //  减去30天
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) - 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(title).setView(timepickerview).setCanceledOnTouchOutside(false);
		
		dialog.setNegativeButton(getString(R.string.first_set_period_commit),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showView.setText(wheelMain.getTime());
						if(type ==1){
							startTime = wheelMain.getTime();
							// Confirming a start date overwrites any earlier length or cycle
							// choice with 5 and 28, so those dialogs take effect only when used
							// after the date.
							days = 5;
							endTimeView.setText(days + getString(R.string.text_day));
							peroid = PERIOD_DEFAULT_DAY;
							periodInterValView.setText(peroid+getString(R.string.text_day));
						}
						
					} 
				}).show();
	}
	
	

	// 设置月经间隔
	private void setMentrualIntervalAlert(String title, final int maxNumber,
			final int minNumber, final TextView showView, final int type) { // type 1: 经期天数，0: 月经间隔
		// Shows a number wheel from minNumber to maxNumber - 1 and stores the pick in days or
		// peroid, chosen by type.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = (View) inflater.inflate(R.layout.menstruation_dialog, null);
		final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
		// Maps wheel index to value: for the cycle picker index 0 is 15 and index 45 is 60,
		// matching the adapter range minNumber to maxNumber - 1.
		final Integer[] number = new Integer[maxNumber-minNumber];
		for(int i = minNumber; i< maxNumber;i++){
			number[i - minNumber] = i;
		}
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, minNumber,maxNumber-1);
		leftView.setViewAdapter(adapter);
		// Cyclic, so scrolling past the last value wraps to the first; the wheel then opens on the
		// default, index 28 - 15 = 13 for the cycle and 5 - 3 = 2 for the length.
		leftView.setCyclic(true);
		// 设置当前选中的value
		leftView.setCurrentItem(type ==0 ? (PERIOD_DEFAULT_DAY - minNumber) : (5 - minNumber));
		
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(title).setView(view).setCanceledOnTouchOutside(false);
		dialog.setNegativeButton(getString(R.string.first_set_period_commit),new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						// The shown text and the stored field both read the same wheel index
						// through number, so they always agree.
						showView.setText(String.valueOf(number[leftView.getCurrentItem()])+getString(R.string.text_day));						
						SharedPreferencesUtil preferences = MeiyunApplication
								.getSharedPreferencesUtil();
						int showContent = number[leftView.getCurrentItem()];
						if(type ==1){
							days = showContent;
						}else{
							peroid = showContent;
						}
					}
				}).show();

	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back opens SelectStateActivity and the key still passes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SelectStateActivity.class);
			startActivity(intent);
		}


		return super.onKeyUp(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		startWelcomePage = false;
	}
	
}
