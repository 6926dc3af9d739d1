/*
 * Drives a month calendar screen where the user picks a day and views or edits that day's
 * DataRecord: the period switch, bleeding amount and optional status items. Tapping a day first
 * saves any flagged edits, then loads or creates the record for the new day, and updateRecordState
 * rebuilds the edit panel from it. updateRecordState also sets the shared `state` field, which
 * markMenstrualDays later switches on when the period switch is toggled. Period changes are
 * persisted through DataRecordDao and the calendar marks are reloaded on a background thread. Some
 * period changes also send a prediction-offset report to a remote client.
 */
package com.quateren.meiyun.ui.calendar;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.mine.AlarmSetActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.MySlipSwitch;
import com.quateren.meiyun.view.StatusItemView;
import com.quateren.meiyun.view.pickerview.ArrayWheelAdapter;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends BaseFragment implements View.OnTouchListener {

	private static final String dateUnit = "日";

	private static final String monthUnit = "月";

	private static final String yearUnit = "年";

	/**
	 * Holds whether the selected day counts as a period day.
	 */
	private boolean isMenstrualDay;

	private static final String[] statusString = { "来姨妈了", "姨妈血量", "发烧了",
			"爱爱了", "熬夜了", "白带", "体重" };

	private static final String[] bleedStr = { "较少", "适中", "较多" };

	private static final String[] leucorrhea = { "无色透明", "透明拉丝状", "黄稠状",
			"粘稠状", "血丝状", "豆腐渣状" };

	private static final String[] love = { "无措施", "避孕套", "避孕药", "体外排精" };

	/**
	 * Set by updateRecordState from the selected day and the days around it. markMenstrualDays
	 * switches on it, and changeMentrualDay passes it to DataRecordDao.markAuntDay.
	 */
	DataRecordDao.RecordSaveState state = null;

	private TextView monthTextView;

	private MenstrualAmountItem amountItem;

	private float TEXT_SIZE = 72;

	private SharedPreferencesUtil sp;

	private String uid;

	private View nextMonthBtn;

	private View preMonthBtn;

	private LinearLayout ll_parent;

	private LinearLayout rl_cover;

	private MenstrualChangeItem menstrualChangeItem;

	private View view;
	private NewCalendarView calendarView;
	private PreDiction outPut;

	private Date today = new Date();

	/**
	 * Static, so every instance of this fragment shares it and it outlives a single view. It
	 * always holds the record of the day currently selected in the calendar.
	 */
	public static DataRecord dataRecord = null;

	private ObjectAnimator anim;
	private Handler handler = new Handler();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");

	/**
	 * Dirty flags for the current record. isHasChanged ORs them all together to decide whether to
	 * save before moving to another day, and clearChange resets them.
	 */
	private boolean changeBleedingAmount = false;

	private boolean changeWhetherCold = false;

	private boolean changeWhetherSleepLate = false;

	private boolean changeWhetherLove = false;

	private boolean changeLeucorrheaSituation = false;

	private boolean changeWeight = false;

	private boolean changeDysmenorrhea = false;

	private boolean changeDrunk = false;

	private boolean changeBelly = false;

	private View statePanel;

	private View todayView;

	private View backView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls, so init runs only once. On reuse
		// the view is detached from its old parent, because Android throws IllegalStateException
		// when adding a View that already has a parent.
		if (view != null) {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.frag_calendar, null);
			MyLog.i("calendar view init start");
			init();
			MyLog.i("calendar view init end");
		}
		return view;
	}

	/**
	 * Resolves the user id and loads today's record, or starts an empty one. It then wires up
	 * navigation, the month title and the day-click handling, and finally starts the calendar data
	 * load and the edit panel setup.
	 */
	private void init() {
		sp = MeiyunApplication.getSharedPreferencesUtil();
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		// With no signed-in user, records are keyed by the device uuid instead.
		if (user == null) {
			uid = GlobalManager.getManager().getDeviceUuid();
		} else {
			uid = user.getUserId();
		}
		dataRecord = GlobalManager.getManager().getUserDataMgr()
				.getDataRecordByDate(uid, today);
		if (dataRecord == null) {
			dataRecord = new DataRecord(uid, DateCommonUtils.getDateString(today));
		}
		calendarView = (NewCalendarView) view.findViewById(R.id.calendar);
		todayView = view.findViewById(R.id.iv_today_btn);
		backView = view.findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		todayView.setOnClickListener(backTodayListener);
		View backToday = view.findViewById(R.id.bt_back_today);
		backToday.setOnClickListener(backTodayListener);
		monthTextView = (TextView) view.findViewById(R.id.tv_title_text);
		monthTextView.setText(sdf.format(today));

		ll_parent = (LinearLayout) view.findViewById(R.id.ll_change_statu_parent);
		rl_cover = (LinearLayout) view.findViewById(R.id.rl_record_cover);
		statePanel = view.findViewById(R.id.ll_state_panel);

		nextMonthBtn = view.findViewById(R.id.iv_next_month);
		preMonthBtn = view.findViewById(R.id.iv_pre_month);
		preMonthBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calendarView.lastMonth();
			}
		});
		nextMonthBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calendarView.nextMonth();
			}
		});
		calendarView
				.setOnCalendarDateChangedListener(new NewCalendarView.OnCalendarDateChangedListener() {

					@Override
					public void onCalendarDateChanged(int year, int month, int date) {
						String text = year + yearUnit
								+ ByteUtils.addZero("" + month) + monthUnit;
						monthTextView.setText(text);
						// Shows the back-to-today button unless the shown month and day are
						// today's.
						hideToday(month, date);
					}
				});
		calendarView
				.setOnCalendarClickListener(new NewCalendarView.OnCalendarClickListener() {

					@Override
					public void onCalendarClick(int row, int col, String dateFormat,
							int state) {
						// dateFormat is split on '-' as year-month-day. Index 1 is the month and
						// index 2 is the day.
						if (!TextUtils.isEmpty(dateFormat)) {
							String[] newText = dateFormat.split("-");
							int month = Integer.parseInt(newText[1]);
							int date = Integer.parseInt(newText[2]);
							// Compared with days <= 0 below, so it tells past or current days
							// apart from future days.
							int days = DateCommonUtils.daysBetween(today, DateCommonUtils
									.getDateFromString(dateFormat));
							hideToday(month, date);

							// Pending edits go to the record of the previously selected day,
							// before dataRecord is replaced.
							if (isHasChanged()) {
								dataRecord.setUploadState(0);
								GlobalManager.getManager().getUserDataMgr()
										.saveDataRecord(dataRecord);
								clearChange();
							}

							// A click on a day from the adjacent month only flips the calendar
							// page. The -11 case handles the year wrap: if January is shown and
							// December is clicked, 1 - 12 = -11, so lastMonth runs; if December is
							// shown and January is clicked, 1 - 12 = -11, so nextMonth runs.
							if (calendarView.getCalendarMonth() - month == 1
									|| calendarView.getCalendarMonth() - month == -11) {
								calendarView.lastMonth();
							} else if (month - calendarView.getCalendarMonth() == 1
									|| month - calendarView.getCalendarMonth() == -11) {
								calendarView.nextMonth();
							} else {
								if (days <= 0) {
									// Captured from the old record before it is replaced, so the
									// grow animation below plays only when moving from a
									// non-period day to a period day.
									boolean isAuntDay = dataRecord
											.getWhetherAuntlsCome() == 1 ? true : false;
									Date currentDay;
									if (days == 0) {
										currentDay = today;
									} else {
										currentDay = DateCommonUtils
												.getDateFromString(dateFormat);
									}
									dataRecord = GlobalManager.getManager()
											.getUserDataMgr()
											.getDataRecordByDate(uid, currentDay);
									if (dataRecord == null) {
										dataRecord = new DataRecord(uid,
												DateCommonUtils.getDateString(currentDay));
									}
									hideRecordItem(false);
									if (dataRecord.getWhetherAuntlsCome() == 1) {
										if (!isAuntDay) {
											ObjectAnimator
													.ofFloat(amountItem, "scaleY", 0, 1)
													.setDuration(500).start();
										}
										amountItem.setVisibility(View.VISIBLE);
									} else {
										amountItem.setVisibility(View.GONE);
									}
								} else {
									// Future days get the cover view in place of the edit panel.
									// dataRecord is not reloaded, so it keeps the previous day's
									// record.
									hideRecordItem(true);
								}

								String text;
								if (newText.length == 3) {
									text = newText[0] + yearUnit + newText[1]
											+ monthUnit + newText[2] + dateUnit;

								} else {
									text = calendarView.getCalendarYear() + yearUnit
											+ ByteUtils.addZero("" + month) + monthUnit;
								}
								monthTextView.setText(text);
								updateRecordState();
								calendarView.removeAllBgColor();
								// Picks the selection drawable: period days first, then the
								// click's state code, where 0 gives the forecast style, 2 or 4 the
								// easy style, and anything else the save style.
								if (dataRecord.getWhetherAuntlsCome() == 1) {
									calendarView.setCalendarDayBgColor(dateFormat,
											R.drawable.calendar_select_mentrual);
								} else if (state == 0) {
									calendarView.setCalendarDayBgColor(dateFormat,
											R.drawable.calendar_select_forecast);
								} else if (state == 2 || state == 4) {
									calendarView.setCalendarDayBgColor(dateFormat,
											R.drawable.calendar_select_easy);
								} else {
									calendarView.setCalendarDayBgColor(dateFormat,
											R.drawable.calendar_select_save);
								}
							}
						}

					}
				});
		calendarView.setCalendarDayBgColor(DateCommonUtils.getTodayStr(),
				R.drawable.calendar_select_save);
		updateCalendar();
		initRecordDate();
	}

	/**
	 * Binds the period switch and the bleeding-amount picker. The amount row is shown, with a
	 * scale-in animation, only when the current record is a period day.
	 */
	private void initRecordDate() {
		menstrualChangeItem = (MenstrualChangeItem) view
				.findViewById(R.id.menstrual_edit_item);
		/** 是否为姨妈日 **/
		menstrualChangeItem.yesBtn.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// After the period marking runs, every AlarmSetActivity.RemainTimes row is deleted
				// from the FinalDb.
				markMenstrualDays();
				try {
					GlobalManager.getManager().getFinalDb()
							.deleteAll(AlarmSetActivity.RemainTimes.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});

		amountItem = (MenstrualAmountItem) view
				.findViewById(R.id.menstrual_amount_edit_item);
		amountItem.setCallback(new MenstrualAmountItem.SelectCallback() {

			@Override
			public void onSelected(int rate) {
				MyLog.i("姨妈血量" + rate);
				// The chosen rate is stored directly on the record and saved at once, without
				// setting changeBleedingAmount.
				if (dataRecord != null) {
					dataRecord.setBleedingAmount(rate);
					dataRecord.setUploadState(0);
					GlobalManager.getManager().getUserDataMgr()
							.saveDataRecord(dataRecord);
				}
			}
		});
		if (dataRecord != null && dataRecord.getWhetherAuntlsCome() == 1) {
			ObjectAnimator.ofFloat(amountItem, "scaleY", 0, 1).setDuration(500)
					.start();
			amountItem.setVisibility(View.VISIBLE);
		} else {
			amountItem.setVisibility(View.GONE);
		}
		View addMore = view.findViewById(R.id.add_more_btn);
		addMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), SelectMoreActivity.class));
			}
		});
	}

	/**
	 * markAuntDay reads the current `state`. Callers assign the new state only after this returns,
	 * so the DAO sees the state from before the toggle. The calendar marks are then cleared and
	 * reloaded asynchronously.
	 */
	private void changeMentrualDay() {
		DataRecordDao.markAuntDay(dataRecord, state);
		MyLog.i("mark aunt day");
		calendarView.clearAll();
		if (dataRecord != null && dataRecord.getWhetherAuntlsCome() == 1) {
			ObjectAnimator.ofFloat(amountItem, "scaleY", 0, 1).setDuration(500)
					.start();
			amountItem.setVisibility(View.VISIBLE);
		} else {
			amountItem.setVisibility(View.GONE);
		}
		updateCalendar();
	}

	/**
	 * Saves any pending edits, reloads today's record, and moves the calendar back to today's
	 * month.
	 */
	private View.OnClickListener backTodayListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String[] newText = DateCommonUtils.getDateString(today).split("-");
			String text = newText[0] + yearUnit + newText[1] + monthUnit
					+ newText[2] + dateUnit;
			monthTextView.setText(text);
			hideRecordItem(false);
			if (isHasChanged()) {
				dataRecord.setUploadState(0);
				GlobalManager.getManager().getUserDataMgr()
						.saveDataRecord(dataRecord);
			}
			dataRecord = GlobalManager.getManager().getUserDataMgr()
					.getDataRecordByDate(uid, today);
			if (dataRecord == null) {
				dataRecord = new DataRecord(uid, DateCommonUtils.getDateString(today));
			}
			updateRecordState();
			calendarView.removeAllBgColor();
			calendarView.setCalendarDayBgColor(DateCommonUtils
					.getDateString(today), R.drawable.calendar_select_mentrual);
			// Date.getYear counts from 1900, hence the +1900. getMonth is zero-based and is passed
			// as is.
			calendarView.setDates(today.getYear() + 1900, today.getMonth());
			todayView.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Flips the switch back to undo a toggle the user was not allowed to make.
	 */
	private void changeBtnType() {
		menstrualChangeItem.setShowYes(!menstrualChangeItem.isShowYes());
	}

	/**
	 * Sets the switch mode and `state` from the stored period days. In "come" mode the switch
	 * reflects whether this day is a period day. Otherwise the switch is on, giving
	 * mentrual_go_select, only when this day is a period day and the day one step away
	 * (getOneDay(1, ...)) is not.
	 */
	private void updateRecordState() {
		if (DataRecordDao.isDisplayAuntCome(dataRecord.getUserid(), dataRecord.getRecordDate())) {
			menstrualChangeItem.setShowCome(true);
			boolean isSelected = DataRecordDao.isAuntComeCurrent(dataRecord.getUserid(),
					dataRecord.getRecordDate());
			menstrualChangeItem.setShowYes(isSelected);
			state = isSelected ? DataRecordDao.RecordSaveState.mentrual_come_select
					: DataRecordDao.RecordSaveState.mentrual_come_deselect;
		} else {
			menstrualChangeItem.setShowCome(false);
			if (!DataRecordDao.isAuntComeCurrent(dataRecord.getUserid(),
					DateCommonUtils.getOneDay(1, dataRecord.getRecordDate()))) {
				if (DataRecordDao.isAuntComeCurrent(dataRecord.getUserid(),
						dataRecord.getRecordDate())) {
					menstrualChangeItem.setShowYes(true);
					state = DataRecordDao.RecordSaveState.mentrual_go_select;
				} else {
					menstrualChangeItem.setShowYes(false);
					state = DataRecordDao.RecordSaveState.mentrual_go_deselect;
				}
			} else {
				menstrualChangeItem.setShowYes(false);
				state = DataRecordDao.RecordSaveState.mentrual_go_deselect;
			}
		}
		// Bleeding amount is stored one-based, so a stored 2 selects picker position 1.
		amountItem.change((dataRecord.getBleedingAmount() - 1));
		// Each character of this preference stands for one status item type, by position. For
		// "10010000", item views for types 0 and 3 are added, in that order.
		String selects = sp.getValue("user_select_record", "");
		ll_parent.removeAllViews();
		if (!TextUtils.isEmpty(selects)) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			char[] array = selects.toCharArray();
			for (int i = 0; i < array.length; i++) {
				if (array[i] == '1') {
					StatusItemView itemView = new StatusItemView(getActivity());
					itemView.setItemType(i);
					itemView.setOnClickListener(new SelectOnclickListener(i));
					switch (i) {
					case 0:
						itemView.setChecked(dataRecord.getWhetherDysmenorrhea() == 0 ? false
								: true);
						break;
					case 1:
						if (dataRecord.getLeucorrheaSituation() == 0) {
							itemView.setOtherView("未记录");
						} else {
							// Stored choice values are one-based indexes into the option arrays,
							// and 0 means nothing was recorded. So leucorrhea value 2 shows
							// leucorrhea[1].
							itemView.setOtherView(leucorrhea[dataRecord
									.getLeucorrheaSituation() - 1]);
						}
						break;
					case 2:
						itemView.setChecked(dataRecord.getWhetherBelly() == 0 ? false
								: true);
						break;
					case 3:
						if (dataRecord.getWhetherLove() == 0) {
							itemView.setOtherView("未记录");
						} else {
							itemView.setOtherView(love[dataRecord.getWhetherLove() - 1]);
						}
						break;
					case 4:
						itemView.setChecked(dataRecord.getWhetherCold() == 0 ? false
								: true);
						break;
					case 5:
						itemView.setChecked(dataRecord.getWhetherSleepLate() == 0 ? false
								: true);
						break;
					case 6:
						itemView.setChecked(dataRecord.getDrunk() == 0 ? false : true);
						break;
					case 7:
						if (dataRecord.getWeight() == 0) {
							itemView.setOtherView("未记录");
						} else {
							itemView.setOtherView(dataRecord.getWeight() + "kg");
						}
						break;
					}
					ll_parent.addView(itemView, params);
				}
			}
		}
		ll_parent.invalidate();
	}

	/**
	 * Future days show the cover view and hide the state panel. Past and current days show the
	 * panel.
	 */
	private void hideRecordItem(boolean isFutureDay) {
		if (isFutureDay) {
			rl_cover.setVisibility(View.VISIBLE);
			statePanel.setVisibility(View.GONE);
		} else {
			rl_cover.setVisibility(View.GONE);
			statePanel.setVisibility(View.VISIBLE);
		}
	}

	private void hideToday(int month, int date) {
		// Date.getMonth is zero-based while month here is one-based, hence the +1.
		if (today.getDate() == date && today.getMonth() + 1 == month) {
			todayView.setVisibility(View.INVISIBLE);
		} else {
			todayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads all records, the period days and the prediction off the main thread, then posts the
	 * results through the main-thread handler, because the calendar views may only be touched on
	 * the UI thread. outPut is assigned on the worker thread and later read by analitysisPeriod.
	 */
	private void updateCalendar() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<DataRecord> records = GlobalManager.getManager()
						.getUserDataMgr().getAllRecords(uid);
				final List<String> mentrualDays = DataRecordDao.allAuntDays(uid);
				outPut = GlobalManager.getManager().getUserDataMgr()
						.changeOutPutData(uid);
				handler.post(new Runnable() {

					@Override
					public void run() {
						calendarView.fillData(outPut);
						calendarView.setRecordedDate(records);
						calendarView.setUserData(mentrualDays);
						calendarView.setCalendarDate();
						calendarView.invalidate();
					}
				});
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The edit panel is rebuilt on every resume. The calendar is reloaded only when the global
		// flag is set, and the flag is cleared first.
		updateRecordState();
		if (MyConstants.userManstrualInfoChanged) {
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

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns false so touches are never consumed here.
		return false;
	}

	/**
	 * The position i is the same item type index that updateRecordState uses to build the view.
	 * Toggle items flip their checked state and write 1 or 0. Choice and weight items open a
	 * picker dialog that saves on confirm.
	 */
	private class SelectOnclickListener implements View.OnClickListener {

		private int i;

		public SelectOnclickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View view) {
			StatusItemView itemView = (StatusItemView) view;
			switch (i) {
			case 0:
				itemView.setChecked(!itemView.isChosen());
				dataRecord.setWhetherDysmenorrhea(itemView.isChosen() ? 1 : 0);
				break;
			case 1:
				// Passing i as currentItem makes the wheel start at position 1 and selects the
				// leucorrhea branch in setMentrualIntervalAlert.
				setMentrualIntervalAlert("记录白带情况", itemView, leucorrhea, i);
				break;
			case 2:
				itemView.setChecked(!itemView.isChosen());
				dataRecord.setWhetherBelly(itemView.isChosen() ? 1 : 0);
				break;
			case 3:
				setMentrualIntervalAlert("记录爱爱情况", itemView, love, i);
				break;
			case 4:
				itemView.setChecked(!itemView.isChosen());
				dataRecord.setWhetherCold(itemView.isChosen() ? 1 : 0);
				changeWhetherCold = true;
				break;
			case 5:
				itemView.setChecked(!itemView.isChosen());
				dataRecord.setWhetherSleepLate(itemView.isChosen() ? 1 : 0);
				changeWhetherSleepLate = true;
				break;
			case 6:
				itemView.setChecked(!itemView.isChosen());
				dataRecord.setDrunk(itemView.isChosen() ? 1 : 0);
				break;
			case 7:
				setTemplatureAlert("记录体重(kg)", itemView);
				break;
			}
			if (i != 1 || i != 3 || i != 7) {
				dataRecord.setUploadState(0);
				GlobalManager.getManager().getUserDataMgr()
						.saveDataRecord(dataRecord);
			}
		}
	}

	/**
	 * Builds a two-wheel weight picker: whole kilograms from 35 to 100 on the left and one decimal
	 * digit on the right. The value is saved only from the alert_btn_ok button.
	 */
	private void setTemplatureAlert(String title, final StatusItemView statusItemView) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.menstruation_dialog, null);
		final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
		// Entries 0 to 65 hold 35 to 100, matching the NumericWheelAdapter range, so a wheel
		// position maps straight to kilograms. For example, position 6 reads 41.
		final Integer[] left = new Integer[171];
		for (int i = 35; i < 101; i++) {
			left[i - 35] = i;
		}
		leftView.setViewAdapter(new NumericWheelAdapter(getActivity(), 35, 100));
		leftView.setCyclic(true);
		leftView.setLabel(".");
		leftView.setCurrentItem(6);

		final WheelView rightView = (WheelView) view.findViewById(R.id.rightWv);
		rightView.setVisibility(View.VISIBLE);
		final int[] point = new int[10];
		for (int i = 0; i < 10; i++) {
			point[i] = i;
		}
		rightView.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 9));
		rightView.setCyclic(true);
		rightView.setLabel("kg");
		// With left position 6 and right position 5, the picker opens at 41.5 kg.
		rightView.setCurrentItem(5);
		new MyAlertDialog(getActivity())
				.builder()
				.setTitle(title)
				.setView(view)
				.setPositiveButton(getString(R.string.cancel), null)
				.setNegativeButton(getString(R.string.alert_btn_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Builds the number from text. For example, left position 20 reads
								// 55 and right position 3 reads 3, giving "55.3", which parses to
								// 55.3.
								float temperture = Float.valueOf("" + left[leftView.getCurrentItem()] + "." + point[rightView.getCurrentItem()]);
								statusItemView.setOtherView(temperture + "kg");
								dataRecord.setWeight(temperture);
								changeWeight = true;
								dataRecord.setUploadState(0);
								GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
							}
						}).show();
	}

	/**
	 * currentItem is used twice: as the wheel's starting position, and to choose the field, where
	 * 3 writes whetherLove and any other value writes leucorrheaSituation. The stored value is the
	 * wheel index plus one, so 0 still means not recorded.
	 */
	private void setMentrualIntervalAlert(String title, final StatusItemView statusItemView, final String[] str, final int currentItem) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.menstruation_dialog, null);
		final WheelView leftView = (WheelView) view.findViewById(R.id.leftWv);
		leftView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), str));
		leftView.setCyclic(false);
		leftView.setCurrentItem(currentItem);
		new MyAlertDialog(getActivity())
				.builder()
				.setTitle(title)
				.setView(view)
				.setPositiveButton(getString(R.string.cancel), null)
				.setNegativeButton(getString(R.string.alert_btn_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								statusItemView.setOtherView(str[leftView.getCurrentItem()]);
								if (currentItem == 3) {
									dataRecord.setWhetherLove(leftView.getCurrentItem() + 1);
									changeWhetherLove = true;
								} else {
									dataRecord.setLeucorrheaSituation(leftView.getCurrentItem() + 1);
									changeLeucorrheaSituation = true;
								}
								dataRecord.setUploadState(0);
								GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
							}
						}).show();
	}

	/**
	 * Only the dirty flags are checked; the record itself is not compared.
	 */
	private boolean isHasChanged() {
		return changeBleedingAmount || changeWhetherCold || changeWhetherSleepLate || changeWhetherLove
				|| changeLeucorrheaSituation || changeWeight || changeDysmenorrhea ||
				changeBelly || changeDrunk;
	}

	private void clearChange() {
		changeBleedingAmount = false;
		changeWhetherCold = false;
		changeWhetherSleepLate = false;
		changeWhetherLove = false;
		changeLeucorrheaSituation = false;
		changeWeight = false;
		changeBelly = false;
		changeDrunk = false;
		changeDysmenorrhea = false;
	}

	/**
	 * Computes a day offset, delta, between the recorded change and the prediction from outPut. It
	 * then reports that offset, or stores it in preferences when there is no push registration id.
	 * Without a prediction it only logs and returns.
	 */
	private void analitysisPeriod(DataRecord record) {
		if (outPut == null) {
			MyLog.i("error message = perdiction is null");
			return;
		}
		// Preference defaults: a period length of 5 and a cycle length of 28.
		final int pastDays = sp.getValue("mentruation_days", 5);
		final int perDay = sp.getValue("mentruation_interval_day", 28);
		int[] pastDayphase = outPut.getLastPysicalStates();
		int[] dayPhase = outPut.getForecastPysicalStates();
		int delta = 0;
		final long recordDate = record.getRecordTime();
		if (DateUtils.isToday(recordDate)) {
			if (pastDayphase[0] == 0) {
				//刚来姨妈
				for (int i = 1; i <= pastDays; i++) {
					if (pastDayphase[i] == 3) {
						delta = -i + 1;
						break;
					}
				}
			} else {
				//刚走姨妈
				int next = 0;
				int last = 0;
				for (int i = 1; i < dayPhase.length; i++) {
					if (dayPhase[i] == 0) {
						next = i;
						break;
					}
				}
				for (int i = 1; i < pastDayphase.length; i++) {
					if (pastDayphase[i] == 0) {
						last = i + pastDays;
						break;
					}
				}
				// Takes the closer of the next phase-0 day ahead and the last one behind (shifted
				// by pastDays). The negative sign marks an offset behind. For next = 3 and last =
				// 7, delta becomes 3.
				if (next >= last) {
					delta = -last;
				} else {
					delta = next;
				}
			}
		} else {
			MyLog.i("error message ,not today");
			int offsetDays = DateCommonUtils.daysBetween(new Date(recordDate), today);
			// Only days less than half a cycle away are analysed, which is under 14 with the
			// default 28. Older records leave delta at 0.
			if (offsetDays < perDay / 2) {
				if (pastDayphase[offsetDays] == 0) {
					//补录来姨妈
					for (int i = offsetDays + 1; i <= offsetDays + pastDays; i++) {
						if (pastDayphase[i] == 3) {
							delta = -i + 1;
							break;
						}
					}
				} else {
					//补录走姨妈
					int next = 0;
					int last = 0;
					for (int i = 1; i < dayPhase.length; i++) {
						if (dayPhase[i] == 0) {
							next = i + offsetDays;
							break;
						}
					}

					for (int i = offsetDays; i < pastDayphase.length; i++) {
						if (pastDayphase[i] == 0) {
							last = i - offsetDays + pastDays;
							break;
						}
					}
					// A phase-0 entry before offsetDays overrides the forward search, so next
					// becomes its distance back from offsetDays.
					for (int i = 0; i < offsetDays; i++) {
						if (pastDayphase[i] == 0) {
							next = offsetDays - i;
							break;
						}
					}
					if (next >= last) {
						delta = -last;
					} else {
						delta = next;
					}

				}
			}
		}
		final int perDelta = delta;
		// 86400000 ms is one day, so delta = -1 gives a prediction date one day before recordDate.
		final long predictionDate = recordDate + 86400000L * delta;
		String token = PushAgent.getInstance(getActivity()).getRegistrationId();
		// Without a registration id, the four values are stored comma-joined under the failure
		// key. The request failure callback stores the same string.
		if (TextUtils.isEmpty(token)) {
			sp.setValue("upload_mentural_info_fail",
					perDay + "," + recordDate + "," + predictionDate + "," + perDelta);
		} else {
			MyLog.i("analysis = " + token + "," + perDay + "," + recordDate + "," + predictionDate + "," + perDelta);
			GlobalManager.getManager().getRequestClient().analysisPredictionAccuracy(GlobalManager.getManager().getUserInfoBean(),
					token, perDay, recordDate, predictionDate, delta, new IRequestClient.RequestListener() {
						@Override
						public void onRequestSucceed(Object obj) {
							MyLog.i("result = " + obj.toString());
						}

						@Override
						public void onRequestFailed(int errorNo, String strMsg) {
							MyLog.i("error message =" + strMsg);
							sp.setValue("upload_mentural_info_fail",
									perDay + "," + recordDate + "," + predictionDate + "," + perDelta);
						}
					});
		}
	}

	/**
	 * 标记姨妈日
	 */
	private void markMenstrualDays() {
		// Each case handles one switch toggle, using the state computed by updateRecordState.
		// Every path that keeps the change updates `state` to its opposite; alert-only or
		// cancelled paths leave `state` as it was and the switch is set back.
		switch (state) {
		case mentrual_come_deselect:
			// When the day may merge with another period, a period marked 12 days later blocks the
			// change and reverts the switch. Otherwise the user is asked to confirm before the day
			// is marked.
			if (DataRecordDao.needCombine(dataRecord.getUserid(),
					dataRecord.getRecordDate())) {
				if (DataRecordDao.isAuntComeCurrent(uid,
						DateCommonUtils.getOneDay(12,
								dataRecord.getRecordDate()))) {
					UIUtils.builderAlert(getActivity(),
							getString(R.string.alert_title),
							getString(R.string.modify_mentrual_extend_max_interval),
							getString(R.string.alert_btn_ok), null, null);
					changeBtnType();
				} else {
					UIUtils.builderAlert(getActivity(), getString(R.string.alert_title),
							getString(R.string.alert_ahead_mentrual_day_msg,
									dataRecord.getRecordDate()),
							getString(R.string.alert_btn_ok),
							getString(R.string.cancel), new UIUtils.AlertClickListener() {

								@Override
								public void onRightButtonClick() {
									menstrualChangeItem.setShowYes(false);
								}

								@Override
								public void onLeftButtonClick() {
									menstrualChangeItem.setShowYes(true);
									dataRecord.setWhetherAuntlsCome(1);
									changeMentrualDay();
									state = DataRecordDao.RecordSaveState.mentrual_come_select;
									MyConstants.userChangedMenstrualDate = true;
									analitysisPeriod(dataRecord);
								}

							});
				}

			} else {
				// In this direct path, analitysisPeriod sees the record before whetherAuntlsCome
				// is set to 1, unlike in the confirm dialog path.
				menstrualChangeItem.setShowYes(true);
				analitysisPeriod(dataRecord);
				dataRecord.setWhetherAuntlsCome(1);
				changeMentrualDay();
				state = DataRecordDao.RecordSaveState.mentrual_come_select;
				MyConstants.userChangedMenstrualDate = true;
			}

			break;
		case mentrual_go_select:
			// Clearing an end-of-period day needs confirmation. It saves the record directly and
			// reloads the calendar instead of going through changeMentrualDay.
			UIUtils.builderAlert(getActivity(), getString(R.string.alert_title),
					getString(R.string.modify_mentrual_end_time_msg),
					getString(R.string.alert_btn_ok), getString(R.string.cancel),
					new UIUtils.AlertClickListener() {

						@Override
						public void onRightButtonClick() {
							changeBtnType();
						}

						@Override
						public void onLeftButtonClick() {
							dataRecord.setWhetherAuntlsCome(0);
							dataRecord.setUploadState(0);
							GlobalManager.getManager().getUserDataMgr().saveDataRecord(dataRecord);
							updateCalendar();
							state = DataRecordDao.RecordSaveState.mentrual_go_deselect;
						}
					});
			break;
		case mentrual_come_select:
			menstrualChangeItem.setShowYes(false);
			dataRecord.setWhetherAuntlsCome(0);
			changeMentrualDay();
			state = DataRecordDao.RecordSaveState.mentrual_come_deselect;
			MyConstants.userChangedMenstrualDate = true;
			break;
		case mentrual_go_deselect:
			// Marking is refused, and the switch flipped back, when a period is already recorded
			// 12 days earlier.
			if (DataRecordDao.isAuntComeCurrent(uid,
					DateCommonUtils.getOneDay(-12, dataRecord.getRecordDate()))) {
				UIUtils.builderAlert(getActivity(),
						getString(R.string.alert_title),
						getString(R.string.modify_mentrual_extend_max_interval),
						getString(R.string.alert_btn_ok), null, null);
				changeBtnType();
			} else {
				menstrualChangeItem.setShowYes(true);
				dataRecord.setWhetherAuntlsCome(1);
				changeMentrualDay();
				// For today, entries 1 to days-1 are filled with getOneDay(i) and passed to
				// addMarks. With the default 5, that gives four dates.
				if (DateUtils.isToday(dataRecord.getRecordTime())) {
					int days = sp.getValue("mentruation_days", 5);
					String[] dateStr = new String[days];
					for (int i = 1; i < days; i++) {
						dateStr[i] = DateCommonUtils.getOneDay(i);
					}
					calendarView.addMarks(dateStr);
				}
				state = DataRecordDao.RecordSaveState.mentrual_go_select;
			}
			break;
		}
	}
}
