/*
 * Onboarding screen where the user picks an app state (pregnancy, contraception or period
 * tracking), says whether periods are regular, and enters the last period start, period length and
 * cycle length. Each state button and the regularity switch write shared preferences as soon as
 * they are clicked. The three picker dialogs fill the startTime, days and peroid fields. The
 * commit button checks those fields and saves them, either to the server through the user bean or
 * straight into local preferences. It then records the period start and opens MainActivity.
 */
package com.quateren.meiyun.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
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
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择状态：怀孕、避孕、记经期
 */
public class SelectStateActivity extends BaseActivity {
	private View contraceptionBtn;
	private View pregnancyBtn;
	private TextView menturalDays;
	private PopupWindow popupWindow;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView periodInterValView;
	private TextView status_explain;
	/**
	 * State codes saved under "app_state": 0, 1 and 2, each written by the click handler of its
	 * button, with the same index used to pick the prompt text from R.array.state_prompt.
	 */
	private static int state_pregnancy = 0; // 易怀孕状态
	private static int state_contraception = 1; // 避孕状态
	private static int state_mentural_days = 2; // 记经期状态
	private TextView fastLoginBtn; // 快速登录
	/**
	 * Mirrors the "mentrual_regular" preference, which is rewritten on every switch toggle rather
	 * than on commit.
	 */
	private boolean isShowAlarm;
	/**
	 * Read once at creation; when null, commit skips the server request and writes the period
	 * values straight into local preferences.
	 */
	private UserInfoBean user;
	SharedPreferencesUtil sharedPreferencesUtil;

	/**
	 * Activity Override methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_state);
		sharedPreferencesUtil = MeiyunApplication.getSharedPreferencesUtil();
		// Defaults to true when the key was never written, so the switch starts in the regular
		// position.
		isShowAlarm = sharedPreferencesUtil.getValue(
				"mentrual_regular", true);
		ViewUtils.inject(this);
		user = GlobalManager.getManager().getUserInfoBean();
		// Must run before the listeners below are attached, because the view fields stay null
		// until initView assigns them.
		initView();
		MySlipSwitch switchBtn = (MySlipSwitch) findViewById(R.id.switch_btn_regular);
		switchBtn.setImageResource(R.drawable.mentrual_regular_bg,
				R.drawable.mentrual_no_regular_bg, R.drawable.switch_button);
		switchBtn.setSwitchState(isShowAlarm);
		switchBtn
				.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
					@Override
					public void onSwitched(boolean isSwitchOn) {
						if (isSwitchOn) {
							isShowAlarm = true;
							sharedPreferencesUtil.setValue(
									"mentrual_regular",
									true);
							MobclickAgent.onEvent(SelectStateActivity.this,"CLick_Record_RegularMenstruation");
						} else {
							isShowAlarm = false;
							sharedPreferencesUtil
									.setValue(
											"mentrual_regular",
											false);
							MobclickAgent.onEvent(SelectStateActivity.this,"Click_Record_IrregularMenstruation");
						}
						
					}
				});

		contraceptionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SelectStateActivity.this,"Click_Contraception");
				// Contraception and pregnancy both also swap PlistLoader.modules; the
				// period-tracking handler below leaves modules as they were.
				MeiyunApplication.getSharedPreferencesUtil().setValue(
						"app_state", state_contraception);
				PlistLoader.modules = PlistLoader.biyun_modules;
				pregnancyBtn.setSelected(false);
				contraceptionBtn.setSelected(true);
				menturalDays.setSelected(false);
				status_explain.setText(getResources().getStringArray(
						R.array.state_prompt)[1]);
			}

		});

		pregnancyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SelectStateActivity.this,"Click_PrePregnant");
				MeiyunApplication.getSharedPreferencesUtil().setValue(
						"app_state", state_pregnancy);
				PlistLoader.modules = PlistLoader.beiyun_modules;
				pregnancyBtn.setSelected(true);
				contraceptionBtn.setSelected(false);
				menturalDays.setSelected(false);
				status_explain.setText(getResources().getStringArray(
						R.array.state_prompt)[0]);
			}
		});

		menturalDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SelectStateActivity.this,"Click_PeriodManaging");
				MeiyunApplication.getSharedPreferencesUtil().setValue(
						"app_state", state_mentural_days);
				pregnancyBtn.setSelected(false);
				contraceptionBtn.setSelected(false);
				menturalDays.setSelected(true);
				status_explain.setText(getResources().getStringArray(
						R.array.state_prompt)[2]);
			}
		});

		findViewById(R.id.ll_start_time_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Type 1 makes the date picker also fill in the default period length and
						// cycle length once a date is confirmed.
						showTimeAlert(getString(R.string.start_time), 1,
								startTimeView);
					}
				});

		findViewById(R.id.ll_end_time_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Offers 3 to 15 days, because max_interval is exclusive; type 1 stores
						// the choice in days.
						setMentrualIntervalAlert(getString(R.string.end_time),
								max_interval, min_interval, endTimeView, 1);
					}
				});

		findViewById(R.id.ll_period_interval_set).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Offers 15 to 60 days; type 0 stores the choice in peroid.
						setMentrualIntervalAlert(
								getString(R.string.peroid_interval),
								PERIOD_MAX_DAY, PERIOD_MIN_DAY,
								periodInterValView, 0);
					}
				});

		findViewById(R.id.tv_commit_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						saveMentrualInfoByUserSet();
					}
				});
		
		fastLoginBtn = (TextView) findViewById(R.id.tv_fast_login);
		// A caller passing -1 hides the link; when the extra is missing it defaults to 0 and the
		// link stays visible.
		if(getIntent().getIntExtra("login_succeeed", 0) == -1){
			fastLoginBtn.setVisibility(View.INVISIBLE);
		}
		SpannableString spanStr = new SpannableString("已有账号立即登录");
		int color2 = getResources().getColor(R.color.circle_progress_color);
		// Colours characters 4 to 7 (end index exclusive), which are the last four of the
		// eight-character text.
		spanStr.setSpan(new ForegroundColorSpan(color2),4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fastLoginBtn.setText(spanStr);
		fastLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SelectStateActivity.this, LoginWithPwdActivity.class);
				intent.putExtra(MyConstants.WHERE_TO_LOGIN, MyConstants.from_selectState);
				startActivity(intent);
				// Finishing here means pressing back from the login screen does not return to this
				// screen.
				finish();
			}
		});
		
		
	}

	public void initView() {
		pregnancyBtn = findViewById(R.id.tv_state_for_pregnancy);
		// Pregnancy is highlighted by default, but "app_state" is not written until one of the
		// state buttons is clicked.
		pregnancyBtn.setSelected(true);
		contraceptionBtn = findViewById(R.id.tv_state_for_contraception);
		menturalDays = (TextView) findViewById(R.id.tv_state_for_mentural_days);
		status_explain = (TextView) findViewById(R.id.status_explain);
		periodInterValView = (TextView) findViewById(R.id.tv_period_interval_value);
		startTimeView = (TextView) findViewById(R.id.tv_start_time_value);
		endTimeView = (TextView) findViewById(R.id.tv_end_time_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The broadcast is sent before the default back handling runs.
			sendBroadcast(new Intent("com.quateren.smartmami.finsh.main.activity"));
		}
		return super.onKeyUp(keyCode, event);
	}

	public void saveMentrualInfoByUserSet() {

		MyLog.i("startTime =" + startTime + ",days= " + days + ",peroid ="
				+ peroid);
		// Null or 0 means the value was never picked. Confirming a start date sets days to 5 and
		// peroid to 28, so in practice this branch fires whenever no start date has been chosen.
		if (TextUtils.isEmpty(startTime) || days == 0 || peroid == 0) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.warning_not_finish_endtime_or_starttime),
					Toast.LENGTH_SHORT).show();
		} else {
			Date startDate = DateCommonUtils.getDateFromString(startTime);
			int dateBetween = DateCommonUtils.daysBetween(startDate, DateCommonUtils.getToday());
			// A zero or negative day count from the start date to today is rejected with the
			// start-after-today warning.
			if (dateBetween <= 0){
				Toast.makeText(this.getApplicationContext(), getString(R.string.warning_starttime_after_today),
						Toast.LENGTH_SHORT).show();
			}else if(menturalDays.getText().equals("未填写")){
				Toast.makeText(this.getApplicationContext(),"请填写经期是否规律",
						Toast.LENGTH_SHORT).show();
			}else {
				SharedPreferencesUtil sp = MeiyunApplication
						.getSharedPreferencesUtil();
				// 先更新服务器，然后更新本地
				if (user != null) {
					user.setStartMentrualTime(startTime);
					user.setMentrualDays(days);
					user.setMentralPeriod(peroid);
					GlobalManager
							.getManager()
							.getRequestClient()
							.modifyUserInfo(
									user,
									IRequestClient.ModifyUserInfoType.modifyMantrual,
									new IRequestClient.RequestListener() {

										@Override
										public void onRequestSucceed(
												Object object) {
											MyLog.i("msg = " + object.toString());
											// 刷新本地SP
											int auntCycle = user
													.getMentrualDays();
											if (auntCycle > 0) {
												MeiyunApplication
														.getSharedPreferencesUtil()
														.setValue(
																"mentruation_days",
																auntCycle);
											}
											int menstrualCycle = user
													.getMentralPeriod();
											if (menstrualCycle > 0) {
												MeiyunApplication
														.getSharedPreferencesUtil()
														.setValue(
																"mentruation_interval_day",
																menstrualCycle);
											}
											String auntStartTime = user
													.getStartMentrualTime();
											if (!TextUtils.isEmpty(auntStartTime)
													&& !auntStartTime
															.equals("null")) {
												MeiyunApplication
														.getSharedPreferencesUtil()
														.setValue(
																"mentruation_start_day",
																auntStartTime);
											}
											// Records whether the server update succeeded, true
											// here and false in the failure callback.
											sp.setValue(
													"user_update_select_data",
													true);
										}

										@Override
										public void onRequestFailed(
												int errorType, String strMsg) {
											MyLog.i("strMsg = " + strMsg);
											sp.setValue(
													"user_update_select_data",
													false);
										}

									});
				} else {
					// 更新本地SP
					sp.setValue(
							"mentruation_start_day",
							startTime);
					sp.setValue(
							"mentruation_interval_day",
							peroid);
					sp.setValue("mentruation_days",
							days);
				}
				// 首次设置为false
				sp.setValue("first_set_menstrual", false);

				MyLog.i("经期是否规律 = "+ sp.getValue("mentrual_regular", true));
				// Runs in both branches, and nothing after this point depends on the outcome of
				// the server request.
				String uid = GlobalManager.getManager()
						.getDeviceUuid();
				DataRecord dataRecord = new DataRecord(uid,
						startTime);
				dataRecord.setMenstrualCycle(peroid);
				dataRecord.setAuntStartTime(startTime);
				DataRecordDao.markAuntDay(dataRecord,
						DataRecordDao.RecordSaveState.mentrual_come_deselect);

				Intent intent = new Intent(SelectStateActivity.this,
						MainActivity.class);
				// Passes the registration extra through to MainActivity only when the caller
				// supplied a non-empty value.
				if(!TextUtils.isEmpty(getIntent().getStringExtra("register_succeed")))
					intent.putExtra("register_succeed", getIntent().getStringExtra("register_succeed"));
				// CLEAR_TOP reuses a MainActivity already in the task, removing the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				SelectStateActivity.this.setResult(Activity.RESULT_OK);
				SelectStateActivity.this.finish();
			}
		}
		
	}

	/**
	 * Shared between the picker dialogs and commit. Null and 0 mean "not set", which
	 * saveMentrualInfoByUserSet checks before saving.
	 */
	String startTime = null;
	int peroid = 0, days = 0;

	private void showTimeAlert(String str, final int type,
			final TextView showView) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.timepicker, null);
		ScreenInfo sscreenInfo = new ScreenInfo(this);
		WheelMain wheelMain = new WheelMain(view, this);
		wheelMain.screenheight = sscreenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, and one is subtracted here. In January, 0 - 1 gives -1,
		// so the year drops by one and the month wraps to 11.
		int month = calendar.get(Calendar.MONTH) - 1;
		int year = month >= 0 ? calendar.get(Calendar.YEAR) : calendar.get( Calendar.YEAR) - 1;
		month = month >= 0 ? month : month + 12;
		MyLog.i("month = " + month);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		MyAlertDialog dialog = new MyAlertDialog(this)
				.builder()
				.setTitle(str)
				.setView(view)
				.setCanceledOnTouchOutside(false)
				.setNegativeButton(getString(R.string.first_set_period_commit),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The chosen date is shown for any type, but only type 1 stores it
								// and resets the dependent values.
								showView.setText(wheelMain.getTime());
								if (type == 1) {// 经期起始时间
									MyLog.i("month time = "
											+ wheelMain.getTime());

									startTime = wheelMain.getTime();
									// Choosing a start date overwrites any period length or cycle
									// length picked earlier with the defaults of 5 and 28.
									days = 5;

									endTimeView
											.setText(days
													+ getString(R.string.text_day));
									peroid = PERIOD_DEFAULT_DAY;
									// 周期
									periodInterValView
											.setText(peroid
													+ getString(R.string.text_day));
								}
							}
						});
		dialog.show();
	}

	private void setMentrualIntervalAlert(String title, int maxNumber,
			int minNumber, final TextView showView, final int type) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.menstruation_dialog,
				null);

		final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
		// Holds the values minNumber through maxNumber - 1. For example, 3 and 16 give 13 entries,
		// 3 to 15.
		final Integer[] left = new Integer[maxNumber - minNumber];
		for (int i = minNumber; i < maxNumber; i++) {
			left[i - minNumber] = i;
		}

		// The adapter range matches the array, so wheel index i always shows left[i].
		leftView.setViewAdapter(new NumericWheelAdapter(this, minNumber,
				maxNumber - 1));
		leftView.setCyclic(true);
		if (type == 0) {
			// The initial index is the default minus the minimum. For the cycle wheel, 28 - 15 =
			// 13 selects 28; for the period wheel, 5 - 3 = 2 selects 5.
			leftView.setCurrentItem(PERIOD_DEFAULT_DAY - minNumber);
		} else
			leftView.setCurrentItem(5 - minNumber);
		MyAlertDialog dialog = new MyAlertDialog(this)
				.builder()
				.setTitle(title)
				.setView(view)
				.setCanceledOnTouchOutside(false)
				.setNegativeButton(getString(R.string.first_set_period_commit),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showView.setText(left[leftView.getCurrentItem()]
										+ getString(R.string.text_day));
								MeiyunApplication
										.getSharedPreferencesUtil();
								// The same index is read again to store the numeric value
								// alongside the text already shown.
								int value = left[leftView.getCurrentItem()];
								if (type == 1) {// 经期天数
									days = value;
								} else {// 经期间隔
									peroid = value;
								}
							}
						});
		dialog.show();
	}

	/**
	 * Bounds for the cycle wheel, where the maximum is exclusive, and the default cycle also
	 * applied by the date picker.
	 */
	private int PERIOD_MIN_DAY = 15, PERIOD_MAX_DAY = 61, PERIOD_DEFAULT_DAY = 28;

	/**
	 * Exclusive upper and lower bounds for the period-length wheel.
	 */
	private int max_interval = 16;

	private int min_interval = 3;

	private String[] regularLabels = { "规律", "不规律" };

}
