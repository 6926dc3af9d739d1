/*
 * Builds and drives the home-screen header: the constructor inflates the header layout, wires its
 * click handlers and prepares one full-screen PopupWindow that every alert reuses. fillData takes
 * the forecast lists and starts a worker thread that posts the record-day count and then a
 * step-by-step progress animation through the Handler, so views are only touched on the handler's
 * thread. updateView refreshes the record button and day count from a DataRecord; the record click
 * handler does nothing until it has been called. The label alerts read the lists stored by
 * fillData, and the shared-preference value "app_state" picks the label text, red points and
 * prompt wording.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.bluetoothdevice.RecordNoBindDeviceActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.ui.login.PhysicalTestResultActivity;
import com.quateren.meiyun.ui.main.MainFirstAlertAdapter;
import com.quateren.meiyun.ui.mine.MyCreditActivity;
import com.quateren.meiyun.ui.recorder.NewTemperlatureLineActivity;
import com.quateren.meiyun.ui.testpaper.TestPagerRecordActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewHomeHeader {

	private HeartView ovalateDaysView;// 排卵距离日期
	private TextView propertityView;// 今日怀孕概率
	private TextView recordDaysView;// 记录天数
	private TextView recordBtn;
	private View headerView;
	private Context context;
	private List<CylinderData> cylinderDatas;
	public CircleProgressBar progressView;
	public TextView plainTextView;// 怀孕率标签
	private static final int[] stateStr = new int[] {R.string.period_mentrual,R.string.period_safe,R.string.period_ovulation,R.string.period_safe,R.string.ovulate};
	protected static final int UPDATE_PROGRESS = 0;
	protected static final int UPDATE_RECORD_DAYS = 1;
	/**
	 * Set by updateView and read by the record click handler, which returns early while it is
	 * still null.
	 */
	DataRecord dataRecord = null;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this header. msg.arg1 carries the value: a percentage for UPDATE_PROGRESS, shown both as
	 * "n%" text and as bar progress, or a day count for UPDATE_RECORD_DAYS.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case UPDATE_PROGRESS:
				propertityView.setText(msg.arg1 + "%");
				progressView.setProgress(msg.arg1);
				break;
			case UPDATE_RECORD_DAYS:
				recordDaysView.setText(msg.arg1 + "");
				break;

			default:
				break;
			}

		}

	};
	private LayoutInflater inflater;

	/**
	 * context must be read from the inflater before initPopupWindow, which builds the PopupWindow
	 * from it.
	 */
	public NewHomeHeader(LayoutInflater inflater) {
		this.inflater = inflater;
		context = inflater.getContext();
		headerView = initView();
		initPopupWindow();
	}
	// 第三个圆圈点击监听
	private OnThirdCircleClickListener onThirdCircleClickListener;

	public void setOnThirdCircleClickListener(OnThirdCircleClickListener onThirdCircleClickListener) {
		this.onThirdCircleClickListener = onThirdCircleClickListener;
	}

	public View getHeadView() {
		return headerView;
	}

	private List<CylinderData> lastWeekDatas;

	/**
	 * Index 0 of nextWeekDatas is treated as today's data, so an empty list throws here. When no
	 * user is logged in the device UUID is used as the record owner id.
	 */
	public void fillData(List<CylinderData> nextWeekDatas, List<CylinderData> lastWeekDatas) {

		final CylinderData data = nextWeekDatas.get(0);
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		final String uid = user==null?GlobalManager.getManager().getDeviceUuid():user.getUserId();
		// The record-days query and the animation run off the calling thread; only messages reach
		// the views.
		new Thread(new Runnable() {

			@Override
			public void run() {

				int progress = data.pregnantPossible;
				Message msg = handler.obtainMessage(UPDATE_RECORD_DAYS);
				msg.arg1 = DataRecordDao.recordDays(uid, new Date());
				handler.sendMessage(msg);
				// Inclusive bound: for pregnantPossible 30 this posts 31 updates (0 to 30), 50 ms
				// apart, about 1.5 s in total.
				for (int i = 0; i <= progress; i++) {
					msg = handler.obtainMessage(UPDATE_PROGRESS);
					msg.arg1 = i;
					handler.sendMessage(msg);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		// This only turns red points on; firstAlert and secondAlert are what hide them and clear
		// their flags.
		updateRedPoint();

		ovalateDaysView.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rate_heart));
		ovalateDaysView.setText(data.dayToOvulate + "");
		ovalateDaysView.setRate(data.dayToOvulate);

		// Kept for the alerts: cylinderDatas feeds the first alert's grid and today's value,
		// lastWeekDatas the first alert's prompt.
		this.cylinderDatas = nextWeekDatas;
		this.lastWeekDatas = lastWeekDatas;
	}

	/**
	 * Red points apply only when app_state is 0 (the default when unset); in any other state the
	 * images are left as they are.
	 */
	public void updateRedPoint() {
		int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
		if (appState == 0) {
			if (MeiyunApplication.getSharedPreferencesUtil().getValue("main_alert_first_circle", false)) {
				first_alert_image.setVisibility(View.VISIBLE);
			}
			if (MeiyunApplication.getSharedPreferencesUtil().getValue("main_alert_second_circle", false)) {
				second_alert_image.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * A bbt of 0 means nothing is recorded for that day. Stored temperatures can be negative (the
	 * manual-entry path saves -templature), so the display uses the absolute value: -36.5 shows as
	 * "36.50" followed by the unit.
	 */
	public void updateView(DataRecord dataRecord){
		boolean pregnancy = false;
		int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
		if (appState == 0) {
			pregnancy = true;
		}
		plainTextView.setText(pregnancy? R.string.new_main_first_label:R.string.new_main_first_label_for_biyun);
		
		
		this.dataRecord = dataRecord;
		if (dataRecord.getBbt() == 0) {
			Date date = new Date(dataRecord.getRecordTime());
			// For an unrecorded past day the button reads, for example, "记录03月07日基础体温" for the
			// seventh of March.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			if(DateCommonUtils.isToday(date)){
				recordBtn.setText(R.string.not_record_text);
			}else{
				recordBtn.setText("记录" + sdf.format(date) + "基础体温");
			}

		} else {
			String temp = String.format("%.2f", Math.abs(dataRecord.getBbt()));
			String tempMsg = context.getString(R.string.already_record) + " " + temp + context.getString(R.string.temperlature_unit_text);
			recordBtn.setText(tempMsg);
		}
		// Unlike fillData, this count is queried synchronously on the calling thread.
		int recordTimes = DataRecordDao.recordDays(dataRecord.getUserid(), new Date());

		recordDaysView.setText(String.valueOf(recordTimes));
	}
	private ImageView first_alert_image; // 第一个新标志
	private ImageView second_alert_image; // 第二个新标志
	private TextView tv_add_integral;
	private PopupWindow popupWindow;

	/**
	 * Inflates without a parent, so the returned view is attached by whoever calls getHeadView.
	 */
	protected View initView() {
		View headView = inflater.inflate(R.layout.new_main_list_header, null);
		recordBtn = (TextView) headView.findViewById(R.id.tv_clicked_record);
		recordBtn.setTextSize(16);
		propertityView = (TextView) headView.findViewById(R.id.tv_today_pregancy_value);
		ovalateDaysView = (HeartView) headView.findViewById(R.id.tv_date_ovulate_value);
		recordDaysView = (TextView) headView.findViewById(R.id.tv_record_days_value);

		first_alert_image = (ImageView) headView.findViewById(R.id.first_main_alert_circle);
		second_alert_image = (ImageView) headView.findViewById(R.id.second_main_alert_circle);
		tv_add_integral = (TextView) headView.findViewById(R.id.tv_add_integral);
		View testHealthView = headView.findViewById(R.id.ll_test_health);

		/*开始身体健康测试*/
		testHealthView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Click_PhysicalEvaluation");
				context.startActivity(new Intent(context, PhysicalTestResultActivity.class));
			}
		});

		//开启体温图表
		View chartView = headView.findViewById(R.id.rl_clicked_chart);
		chartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Click_TemperatureGraph");
				context.startActivity(new Intent(context, NewTemperlatureLineActivity.class));
			}
		});

		//开启测试试纸记录
		View testPaperView = headView.findViewById(R.id.rl_clicked_testpaper);
		testPaperView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, TestPagerRecordActivity.class));
			}
		});

		//开启体温记录
		View recordView = headView.findViewById(R.id.rl_clicked_record);
		plainTextView = (TextView) headView.findViewById(R.id.tv_today_pregancy);

		progressView = (CircleProgressBar) headView.findViewById(R.id.pb_pregancy);
		// Starting at 0 lets the fillData animation count up from an empty bar.
		progressView.setProgress(0);

		recordView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Record_Temperature");
				if(dataRecord == null){
					return;
				}
				// today is fixed when this header is constructed, so a record dated after that
				// moment, and not today, is refused with a toast.
				if(DateCommonUtils.daysBetween(new Date(dataRecord.getRecordTime()),today) < 0 
						&& !DateCommonUtils.isToday(new Date(dataRecord.getRecordTime()))){
					Toast.makeText(context, "不能穿越到未来记录哦！",Toast.LENGTH_SHORT).show();
					return;
				}
				// A record for today goes to device reading when a bluetooth address is stored,
				// otherwise to the no-device screen; savedTemp is raised so the host can poll
				// isSavedTemp afterwards.
				if(DateCommonUtils.isToday(new Date(dataRecord.getRecordTime()))){
					String bindAddress = MeiyunApplication.getSharedPreferencesUtil().getValue(
							"bluetooth_device_address", "");
					if(!TextUtils.isEmpty(bindAddress)){
						context.startActivity(new Intent(context, NewReadDeviceActivity.class));
					}else{
						context.startActivity(new Intent(context, RecordNoBindDeviceActivity.class));
					}
					savedTemp = true;
				}else{
					// A past day opens a temperature picker; the value is saved negated, then
					// updateView redraws the button using its absolute value.
					UIUtils.setTemplatureAlert(context, dataRecord.getRecordDate(), new UIUtils.OnFinishSelected() {

						@Override
						public void onSelected(float templature) {
							dataRecord.setBbt(-templature);
							GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
							updateView(dataRecord);
						}
					});
				}
			}
		});
		
		View firstLabel = headView.findViewById(R.id.rl_first_label);
		firstLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In debug builds this label opens the test-paper record with type 0 instead of
				// the first alert.
				if (MyLog.isDebuging()) {
					Intent intent = new Intent(context,TestPagerRecordActivity.class);
					intent.putExtra("type", 0);
					context.startActivity(intent);
				}else{
					showAlert(1);
				}
			}
		});
		View secondLabel = headView.findViewById(R.id.rl_second_label);
		secondLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlert(2);
			}
		});
		View thirdLabel = headView.findViewById(R.id.rl_third_label);
		thirdLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlert(3);
			}
		});
		return headView;
	}
	
	/**
	 * Any alert opens only when today's record exists with a non-zero bbt; otherwise the click
	 * does nothing. Target 1 needs fillData to have stored cylinderDatas, and target 3 is only
	 * passed on to the registered listener.
	 */
	private void showAlert(int target){
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		String uid = user==null?GlobalManager.getManager().getDeviceUuid():user.getUserId();
		DataRecord dataRecord = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, DateCommonUtils.getToday());
		if(dataRecord == null || dataRecord.getBbt() == 0){
			return;
		}
		if(target == 1){
			MobclickAgent.onEvent(context, "Buy_Yuejing_MyPage");
			CylinderData data = cylinderDatas.get(0);
			firstAlert(data.pregnantPossible);
		}else if(target == 2){
			MobclickAgent.onEvent(context, "Click_OvulatoryDayPopup_MainPage");
			secondAlert();
		}else if(target == 3){
			MobclickAgent.onEvent(context, "Click_RecordDayNumbersPopup_MainPage");
			if(onThirdCircleClickListener != null){
				onThirdCircleClickListener.onClicked();
			}
		}
	}
	public boolean isSavedTemp() {
		return savedTemp;
	}

	public void setSavedTemp(boolean savedTemp) {
		this.savedTemp = savedTemp;
	}

	private boolean savedTemp = false;//标记是否保存记录了
	private Date today = new Date();
	/**
	 * Safe to call again: the window is created once and its settings are reapplied. Full-screen
	 * and focusable, so it takes input while shown.
	 */
	public void initPopupWindow() {
		if (null == popupWindow) {
			popupWindow = new PopupWindow(context);
		}
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(null);
	}

	/**
	 * Clearing the flag and hiding the image keeps updateRedPoint from showing this point again.
	 */
	public void firstAlert(int progress) {
		MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_first_circle", false);
		first_alert_image.setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(R.layout.main_first_alert, null);

		CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.pb_pregancy_alert);
		progressBar.setProgress(progress);
		TextView tv_today_pregancy_value_alert = (TextView) view.findViewById(R.id.tv_today_pregancy_value_alert);
		tv_today_pregancy_value_alert.setText(String.valueOf(progress));
		TextView tv_bottom_content = (TextView) view.findViewById(R.id.main_alert_bottom_content);
		tv_bottom_content.setText("今日怀孕概率" + String.valueOf(progress) + "%");
		//提示前缀标记颜色
		String strIndex = "今日小贴士：";
		String str = strIndex + initFirstAlertPrompt();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#ff5575"));
		builder.setSpan(blueSpan, str.indexOf(strIndex), str.indexOf(strIndex) + strIndex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tv_today_prompt = (TextView) view.findViewById(R.id.tv_today_prompt);
		tv_today_prompt.setText(builder);

		// 加载Gridview
		GridView gridView = (GridView) view.findViewById(R.id.main_first_alert_gridview);
		// The grid shows the same nextWeekDatas list stored by fillData.
		MainFirstAlertAdapter adapter = new MainFirstAlertAdapter(cylinderDatas, context);
		gridView.setAdapter(adapter);
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		view.findViewById(R.id.main_alert_close_image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing() && null != popupWindow) {
					popupWindow.dismiss();
				}

			}
		});
	}

	/**
	 * The day count is read back from the heart view's text set in fillData, so that text must be
	 * a plain integer for Integer.valueOf.
	 */
	public void secondAlert() {
		MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_second_circle", false);
		second_alert_image.setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(R.layout.main_second_alert, null);
		TextView heartView = (TextView) view.findViewById(R.id.tv_date_ovulate_value_alert);
		heartView.setText(ovalateDaysView.getText().toString());

		String prompt = initSecondAlertPrompt(Integer.valueOf(ovalateDaysView.getText().toString()));
		MyLog.i("pregnancy"+prompt);
		closeAlert(view, "距离排卵日天数" + ovalateDaysView.getText().toString() + "天", prompt);
	}

	/**
	 * Three outcomes. With 0 days, a "no record yet" message is shown. With a logged-in user and a
	 * positive count, total credits and today's points are shown, with points defaulting to 10
	 * when the preference is absent. Any other case only hides the total-credit text, since only
	 * the first two branches call closeAlert, which displays the popup.
	 */
	public void thirdAlert() {
		MeiyunApplication.getSharedPreferencesUtil().setValue("main_alert_thied_circle", false);
		View view = LayoutInflater.from(context).inflate(R.layout.main_third_alert, null);
		int continue_day = Integer.valueOf(recordDaysView.getText().toString());
		// 获取总积分
		TextView tv_total_credit = (TextView) view.findViewById(R.id.total_integral);
		final UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
		if (continue_day == 0) {
			closeAlert(view, "持续记录天数" + continue_day + "天", "还没有记录！");
		} else if(userInfoBean != null && continue_day>0) {
			tv_total_credit.setText(context.getString(R.string.alert_total_credit)+GlobalManager.getManager().getCreditOperate().getTotalCredits(userInfoBean.getUserId()));
			String leaf1="持续记录天数" + continue_day + "天";
			int today_add_integral=MeiyunApplication.getSharedPreferencesUtil().getValue("add_point" + userInfoBean.getUserId(), 10);
			String leaf2="今日获得" + today_add_integral +context.getString(R.string.credits_label);
			closeAlert(view,leaf1,leaf2);
		} else {
			tv_total_credit.setVisibility(View.GONE);
		}
		TextView tv_record_days_value_alert = (TextView) view.findViewById(R.id.tv_record_days_value_alert);
		tv_record_days_value_alert.setText(recordDaysView.getText().toString());
		RelativeLayout rl_go_to_myintegral = (RelativeLayout) view.findViewById(R.id.go_to_myintegral);
		// The link dismisses the popup first, then opens credits for a logged-in user or the login
		// screen otherwise.
		rl_go_to_myintegral.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (userInfoBean != null) {
					Intent intent = new Intent(context, MyCreditActivity.class);
					context.startActivity(intent);
				} else {
					// 跳转到登录界面
					Intent intent = new Intent(context, LoginWithPwdActivity.class);
					context.startActivity(intent);
				}

			}
		});

	}

	/** 弹窗报警内容，关闭事件 **/
	public void closeAlert(View view, String str, String content) {
		// The window is shown before its texts are filled; the same view instance is updated, so
		// the new text still appears.
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView tv_bottom_content = (TextView) view.findViewById(R.id.main_alert_bottom_content);
		tv_bottom_content.setText(str);
		TextView tv_content = (TextView) view.findViewById(R.id.main_alert_content);
		tv_content.setText(content);

		view.findViewById(R.id.main_alert_close_image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing() && null != popupWindow) {
					popupWindow.dismiss();
				}

			}
		});
	}

	public String recordDates() {
		return recordDaysView.getText().toString().trim();
	}

	/************************
	 * 第二弹窗报警判断语 canPregnancy:是否可以妊娠 day:日子天数 state:状态
	 ************************/
	private String initSecondAlertPrompt(int day) {
		// canPregnancy defaults to "2" and becomes "1" once day exceeds the state's threshold: 5
		// for states 0 and 1, 3 for state 2. For example, state 0 with 7 days gives "1", with 4
		// days "2". Any other app_state leaves state null with "2".
		String state = null;
		String canPregnancy = String.valueOf(2);
		int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
		switch (appState) {
		case 0: // 备孕
			state = "pregnancy";
			if (day > 5) {
				canPregnancy = String.valueOf(1);
			}
			break;
		case 1: // 有避孕需求
			state = "contraception";
			if (day > 5) {
				canPregnancy = String.valueOf(1);
			}
			break;
		case 2: // 有月经管理需求
			state = "period_management";
			if (day > 3) {
				canPregnancy = String.valueOf(1);
			}
			break;
		default:
			break;
		}
		String result=GlobalManager.getManager().getPlistLoader().initHomeSecondAlert(state, canPregnancy);
		// Every "*" in the loaded text is replaced by the day count, so a template containing "*"
		// with day 7 reads "7" there.
		result=result.replace("*", String.valueOf(day));
		return result;
	}

	/**
	 * 初始化第一个Alert中的提示语句
	 * */
	private String initFirstAlertPrompt() {
		// Maps app_state 0, 1 and 2 to the key passed to the plist loader; any other value passes
		// null.
		int appState = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0);
		String calendarState = null;
		switch (appState) {
		case 0: // 备孕
			calendarState = "pregnancy";
			break;
		case 1: // 有避孕需求
			calendarState = "contraception";
			break;
		case 2: // 有月经管理需求
			calendarState = "period_management";
			break;
		default:
			break;
		}
		String result=GlobalManager.getManager().getPlistLoader().initHomeFirstAlert(calendarState, lastWeekDatas);
		
		return result;
	}
	//监听弹窗
	public interface OnThirdCircleClickListener {
		public void onClicked();
	}
}
