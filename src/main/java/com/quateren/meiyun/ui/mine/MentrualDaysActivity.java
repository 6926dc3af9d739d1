/*
 * Lets the user view and edit menstrual settings: the start date of the last period, the period
 * length, the cycle length, and a regular/irregular switch. initData loads the three values from
 * shared preferences into fields and labels. The date and number dialogs change only those fields
 * and labels; nothing is stored until the commit button calls saveMentrualInfoByUserSet. That
 * method refuses a start date that is not before today. Otherwise it writes preferences, sends the
 * values to the server when a user is logged in, marks the start day in the record store, clears
 * stored RemainTimes rows and raises global change flags before finishing.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.MySlipSwitch;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

/**
 * 经期起始日期和结束日期设置
 *
 */
public class MentrualDaysActivity extends BaseActivity {
	private ImageView iv_back_btn;
	private TextView tv_commit_btn;
	private TextView mine_tv_start_time_value;
	private TextView mine_tv_continue_time_value;
	private TextView mine_tv_period_interval_value;
	private MySlipSwitch switchBtn;

	/**
	 * Mirrors the "mentrual_regular" preference, which is read as true (regular) when nothing is
	 * stored.
	 */
	private boolean isShowAlarm;
	/**
	 * startTime, peroid and days hold the edited values between the dialogs and the commit;
	 * startTime is a date string read by DateCommonUtils.getDateFromString.
	 */
	String startTime = null;
	int peroid = 0;
	int days = 0;
	private SharedPreferencesUtil sp;
	//更新服务器用
	private UserInfoBean user = null;

	/**
	 * Bounds for the cycle-length wheel. The upper bound is exclusive, so the wheel offers 15 to
	 * 60 days.
	 */
	private int PERIOD_MIN_DAY = 15;
	private int PERIOD_MAX_DAY = 61;
	private int PERIOD_DEFAULT_DAY = 28;
	/**
	 * Bounds for the period-length wheel, also exclusive at the top: 3 to 15 days.
	 */
	private int max_interval = 16;
	private int min_interval = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mentural_days);
		//与服务器交互相关
		user = GlobalManager.getManager().getUserInfoBean();
		sp = MeiyunApplication.getSharedPreferencesUtil();
		// Read before initView, which sets the switch state from this value.
		isShowAlarm = sp.getValue("mentrual_regular", true);
		
		// initView must run first, because initListener calls initData, which fills the labels
		// initView looked up.
		initView();
		initListener();
	}

	public void initView() {
		mine_tv_start_time_value = (TextView) findViewById(R.id.mine_tv_start_time_value);
		mine_tv_continue_time_value = (TextView) findViewById(R.id.mine_tv_continue_time_value);
		mine_tv_period_interval_value = (TextView) findViewById(R.id.mine_tv_period_interval_value);
		iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
		tv_commit_btn = (TextView) findViewById(R.id.tv_commit_btn);
		switchBtn = (MySlipSwitch) findViewById(R.id.switch_btn_mentrual_day);

		switchBtn.setImageResource(R.drawable.mentrual_regular_bg, R.drawable.mentrual_no_regular_bg, R.drawable.switch_button);
		switchBtn.setSwitchState(isShowAlarm);
	}

	public void initListener() {
		// Stored values are loaded before any listener exists, so the first date dialog opens on
		// the saved start date.
		initData();
		mine_tv_start_time_value.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				showTimeAlert(getString(R.string.start_time), mine_tv_start_time_value);
			}
		});
		mine_tv_continue_time_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 marks the period-length dialog and 0 the cycle-length dialog; the confirm
				// handler uses it to pick which field to update.
				setMentrualIntervalAlert(getString(R.string.end_time), max_interval, min_interval, 
						mine_tv_continue_time_value,1);
			}
		});
		mine_tv_period_interval_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setMentrualIntervalAlert(getString(R.string.peroid_interval), PERIOD_MAX_DAY, PERIOD_MIN_DAY, 
						mine_tv_period_interval_value,0);
			}
		});
		iv_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_commit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveMentrualInfoByUserSet();
			}
		});

		switchBtn.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// The regularity choice is written to preferences at once, so leaving without
				// committing does not undo it.
				if (isSwitchOn){
					isShowAlarm = true;
					sp.setValue("mentrual_regular", true);
					MobclickAgent.onEvent(MentrualDaysActivity.this, "CLick_Record_RegularMenstruation");
				}else{
					isShowAlarm = false;
					sp.setValue("mentrual_regular", false);
					MobclickAgent.onEvent(MentrualDaysActivity.this, "Click_Record_IrregularMenstruation");
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void initData(){
		// Defaults when nothing is stored: a 28-day cycle, a 5-day period and an empty start date.
		peroid = sp.getValue("mentruation_interval_day", 28);
		days = sp.getValue("mentruation_days", 5);
		startTime = sp.getValue("mentruation_start_day", "");

		mine_tv_start_time_value.setText(startTime);
		mine_tv_continue_time_value.setText(days + "天");
		mine_tv_period_interval_value.setText(peroid + "天");
	}
	// 显示时间设置对话框
	private void showTimeAlert(String title, final TextView showView) {
		LayoutInflater inflater = LayoutInflater.from(MentrualDaysActivity.this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(MentrualDaysActivity.this);
		final WheelMain wheelMain = new WheelMain(timepickerview,MentrualDaysActivity.this);
		wheelMain.screenheight = screenInfo.getHeight();

		// The date wheel opens on the year, month and day parsed from the current startTime.
		Calendar calendar=Calendar.getInstance();
		Date date=DateCommonUtils.getDateFromString(startTime);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		wheelMain.initDateTimePicker(year, month, day);
		MyAlertDialog dialog = new MyAlertDialog(MentrualDaysActivity.this)
		.builder()
		.setTitle(title)
		.setView(timepickerview)
		.setCanceledOnTouchOutside(false);
		// Confirming a new start date also resets the period length to 5 and the cycle length to
		// the 28-day default, in both fields and labels, so earlier wheel choices are discarded.
		dialog.setNegativeButton(getString(R.string.first_set_period_commit), new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				showView.setText(wheelMain.getTime());
				startTime = wheelMain.getTime();
				days = 5;
				mine_tv_continue_time_value.setText(days + getString(R.string.text_day));
				peroid = PERIOD_DEFAULT_DAY;
				mine_tv_period_interval_value.setText(peroid +getString(R.string.text_day));
			}
		}).show();
	}

	// 显示天数选择对话框
		private void setMentrualIntervalAlert(String title,int maxNumber, int minNumber,
				final TextView showView, final int type) {
			LayoutInflater inflater = LayoutInflater.from(MentrualDaysActivity.this);
			View view = inflater.inflate(R.layout.menstruation_dialog, null);
			final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
			
			// left maps a wheel index to a day count: index i holds minNumber + i, covering
			// minNumber to maxNumber - 1, the same range as the NumericWheelAdapter. The cycle
			// wheel therefore has 61 - 15 = 46 entries.
			final Integer[] left = new Integer[maxNumber - minNumber];
			for (int i = minNumber; i < maxNumber; i++) {
				left[i - minNumber] = i;
			}
			leftView.setViewAdapter(new NumericWheelAdapter(this, minNumber, maxNumber -1));
			leftView.setCyclic(true);
			
			// The wheel opens on a fixed value, not on the current field value: 28 for cycle
			// length (index 28 - 15 = 13) and 5 for period length (index 5 - 3 = 2).
			int defaultVlaue = 28;
			if (type ==0) {
				defaultVlaue = 28 ; 
			} else {
				defaultVlaue = 5 ;
			}
			
			leftView.setCurrentItem(defaultVlaue - minNumber);
			
			MyAlertDialog dialog = new MyAlertDialog(MentrualDaysActivity.this)
					.builder().setTitle(title).setView(view).setCanceledOnTouchOutside(false);
			dialog.setNegativeButton(getString(R.string.first_set_period_commit),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The confirmed value is read back through left, so index 13 on the
							// cycle wheel gives 15 + 13 = 28 days.
							showView.setText(String.valueOf(left[leftView.getCurrentItem()]) + 
									getString(R.string.text_day));
							SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
							int currentValue = left[leftView.getCurrentItem()];
							if (type == 1) {
								days = currentValue ;
							} else {
								peroid = currentValue;
							}
						}
					}).show();
		}
	
	/**
	 * 保存经期信息
	 */
	public void saveMentrualInfoByUserSet() {
		
		MyLog.i("startTime =" + startTime + ",days= " + days +",peroid =" + peroid);
		// Only a positive day count from the start date to today is accepted; zero or less shows a
		// warning toast and saves nothing.
		int daysBetweenToday = DateCommonUtils.daysBetween(DateCommonUtils.getDateFromString(startTime), DateCommonUtils.getToday());
		if (daysBetweenToday <= 0) {
			Context ctx = getApplicationContext();
			Toast.makeText(ctx, getString(R.string.warning_starttime_after_today), Toast.LENGTH_SHORT).show();
		} else {
			sp.setValue("mentruation_start_day", startTime);
			sp.setValue("mentruation_interval_day", peroid);
			sp.setValue("mentruation_days", days);
			// The record owner defaults to the device id and is replaced by the user id when a
			// user is logged in.
			String uId = GlobalManager.getManager().getDeviceUuid();
			if (null != user) {

				// The user object is updated before modifyUserInfo is called, so the request is
				// given the new values.
				user.setStartMentrualTime(startTime);
				user.setMentrualDays(days);
				user.setMentralPeriod(peroid);
				
				uId = user.getUserId();
				//编辑资料
				GlobalManager
						.getManager()
						.getRequestClient()
						.modifyUserInfo(
								user,
								IRequestClient.ModifyUserInfoType.modifyMantrual,
								new IRequestClient.RequestListener() {
									@Override
									public void onRequestSucceed(Object paramObject) {
										MyLog.i("msg = " + paramObject.toString());
										// On success the values are read back from the user object
										// and written to preferences again, skipping non-positive
										// numbers and empty or "null" start dates.
										// user_update_select_data records whether the server
										// update succeeded.
										int auntCycle = user.getMentrualDays();
										if(auntCycle>0){
												MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_days", auntCycle);
										}
										
										int menstrualCycle =  user.getMentralPeriod();
										if(menstrualCycle>0){
												MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_interval_day", menstrualCycle);
										}
										
										String auntStartTime = user.getStartMentrualTime();
										if(!TextUtils.isEmpty(auntStartTime) && !auntStartTime.equals("null")){
												MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_start_day",auntStartTime);
										}
										MeiyunApplication.getSharedPreferencesUtil().setValue("user_update_select_data", true);
									}

									@Override
									public void onRequestFailed(int errorNo,
											String strMsg) {
										MyLog.i("strMsg = " + strMsg);
										MeiyunApplication.getSharedPreferencesUtil().setValue("user_update_select_data", false);
									}
								});
			}
			//标记默认的一天来姨妈
			MyLog.i("经期是否规律 = " + sp.getValue("mentrual_regular", true));
			// The start day is marked in the local record store together with the cycle length.
			// This happens whether or not a user is logged in, and it does not wait for the server
			// callback.
			DataRecord dataRecord = new DataRecord(uId, startTime); 
			dataRecord.setMenstrualCycle(peroid);
			dataRecord.setAuntStartTime(startTime); 
			DataRecordDao.markAuntDay(dataRecord, DataRecordDao.RecordSaveState.mentrual_come_deselect);
			
			// 通知准备一个月来的时间
			try {
				// All stored RemainTimes rows are deleted. A database error is only printed, and
				// the save continues.
				GlobalManager.getManager().getFinalDb().deleteAll(AlarmSetActivity.RemainTimes.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Static flags that tell other screens the menstrual data changed; they hold only
			// while the process lives.
			MyConstants.userManstrualInfoChanged = true;
			//更改月经相关时间需调用
			MyConstants.userChangedMenstrualDate =true;
			this.finish();
		}
	}
}
