/*
 * Lets the user change the date and time of one stored test paper record, or delete it. onCreate
 * loads the record named by the paperId extra from the paper DAO. The date and hour pickers edit
 * the shared Calendar changeDate and the two labels, and Save writes the combined time back in
 * seconds. Deletion is confirmed in a popup and marks the record with save state 1, a state the
 * record list leaves out of its groups.
 */
package com.quateren.meiyun.ui.testpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.model.OvipositPaper;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestPaperDeleteActivity extends BaseActivity {
	private RelativeLayout rl_dayTime,rl_hourTime;
	private TextView tv_dayTime,tv_hourTime;
	private TextView tv_cancle,tv_save,tv_delete;
	private OvipositPaper paper;
    /**
     * Working copy of the record time that both pickers and the save handler modify; the record
     * itself changes only when Save is tapped.
     */
    private Calendar changeDate;
    private SimpleDateFormat sdfHour,sdfDate;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test_paper_delete);
		// Labels use these formats; the save handler later splits the hour label on ':' to recover
		// the hour and minute.
		sdfHour = new SimpleDateFormat("HH:mm");
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		// A missing extra falls back to id 0. When no record is found the activity finishes, but
		// onCreate still runs initView and initListener, and initView then uses the current time.
		int id = getIntent().getIntExtra("paperId", 0);
		paper = GlobalManager.getManager().getPaperDao().getPagerById(id);
        if(paper == null){
        	Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
        	finish();
        }
		initView();
		initListener();
	}
	private void initView() {
		rl_dayTime = (RelativeLayout) findViewById(R.id.rl_day_time);
		rl_hourTime = (RelativeLayout) findViewById(R.id.rl_hour_time);
		tv_cancle = (TextView)findViewById(R.id.tv_cancle);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		tv_dayTime = (TextView)findViewById(R.id.tv_day_time);
        if(paper != null) {
            changeDate = Calendar.getInstance();
            // Record times are stored in seconds, so the value is multiplied by 1000L, which makes
            // the product computed as a long.
            changeDate.setTime(new Date(paper.getTime()*1000L));
        }else{
            changeDate = Calendar.getInstance();
        }
        tv_dayTime.setText(sdfDate.format(changeDate.getTime()));
        tv_hourTime = (TextView)findViewById(R.id.tv_hour_time);
		tv_hourTime.setText(sdfHour.format(changeDate.getTime()));
	}

	private void initListener() {
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initDeleteAlert();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if(changeDate != null) {
                    // Hour and minute are read from the label text rather than from changeDate, so
                    // the time shown is applied even after a later date pick has replaced
                    // changeDate's time of day.
                    String[] time= tv_hourTime.getText().toString().split(":");
                    int hour = Integer.valueOf(time[0]);
                    int minute = Integer.valueOf(time[1]);
                    changeDate.set(Calendar.HOUR_OF_DAY, hour);
                    changeDate.set(Calendar.MINUTE, minute);
                    paper.setTime(changeDate.getTime().getTime()/1000);
                    // Only state -1 is moved to 2 on edit; all other states, including 1, are
                    // saved unchanged.
                    if(paper.getSaveState() == -1){
                        paper.setSaveState(2);
                    }
                    // A database error is only printed; the success toast and finish still follow.
                    try {
                        GlobalManager.getManager().getFinalDb().saveOrUpdate(paper);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(TestPaperDeleteActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

			}
		});
		rl_dayTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDayTime("选择录入日期");
			}
		});
		rl_hourTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectHourDay();
			}
		});
	}

    private void selectDayTime(String title) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview,this);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// Opens the picker on the previous month. Calendar months are 0-based, so month+1 is that
		// month's 1-based number. In January MONTH is 0, so month becomes -1; the year then drops
		// by one and month becomes 11, so 12 is passed. The day stays as today's date.
		int month = calendar.get(Calendar.MONTH)-1;
		int year = 0;
		if(month<0){
			year = calendar.get(Calendar.YEAR)-1;
		}else{
			year = calendar.get(Calendar.YEAR);
		}
		if(month<0){
			month = month+12;
		}
		MyLog.i("month = "+month);
		int daypre = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month+1, daypre);
		MyAlertDialog dialog = new MyAlertDialog(this).builder()
				.setTitle(title)
				.setView(timepickerview)
				.setCanceledOnTouchOutside(false)
				.setNegativeButton("完成", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Date date = DateCommonUtils.getDateFromString(wheelMain.getTime());
						// Dates at or after the current instant are refused with a toast, and
						// changeDate is left as it was.
						if(date.getTime()>=System.currentTimeMillis()){
							Toast.makeText(GlobalManager.getManager().getContext(), "你不能设置在未来某天", Toast.LENGTH_LONG).show();
						}else{
							changeDate.setTime(date);
							tv_dayTime.setText(sdfDate.format(changeDate.getTime()));
						}
					}
				});
		dialog.show();
	}
	private void selectHourDay(){
		LayoutInflater inflater = LayoutInflater.from(TestPaperDeleteActivity.this);
		View view = inflater.inflate(R.layout.alarm_dialog, null);
		int index = 0;
		// Hour values run from 0 to 23 and minute values from 0 to 59; wheel item i maps to
		// middle[i] or right[i], which here equal i.
		final Integer[] middle = new Integer[24];
		for (int i = 0; i < middle.length; i++) {
			middle[i] = index++;
		}
		final Integer[] right = new Integer[60];
		for (int i = 0; i < right.length; i++) {
			right[i] = i;
		}
		final WheelView leftView = (WheelView)view.findViewById(R.id.leftWv);
		final WheelView rightView = (WheelView)view.findViewById(R.id.rightWv);
		rightView.setVisibility(View.VISIBLE);
		rightView.setViewAdapter(new NumericWheelAdapter(TestPaperDeleteActivity.this, right[0],
				right[right.length - 1], "%02d"));
		rightView.setCyclic(true);
		rightView.setLabel("分");
		rightView.setCurrentItem(0);
		final WheelView middleView = (WheelView)view.findViewById(R.id.middleWv);
		middleView.setVisibility(View.VISIBLE);
		middleView.setViewAdapter(new NumericWheelAdapter(TestPaperDeleteActivity.this, middle[0],
				middle[middle.length - 1], "%02d"));
		middleView.setCyclic(true);
		middleView.setLabel("时");
		// The hour wheel opens at 10 and the minute wheel at 0, not at the record's current time.
		middleView.setCurrentItem(10);
		leftView.setVisibility(View.GONE);
		final MyAlertDialog dialog = new MyAlertDialog(TestPaperDeleteActivity.this).builder().setTitle("选择录入时间")
				.setView(view)
				.setNegativeButton("完成", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyLog.i("middle:"+middleView.getCurrentItem()+":"+rightView.getCurrentItem());
						String hourTime = "";
						// Minutes are padded to two digits but hours are not, so hour 9 and minute
						// 5 give 9:05. The save handler parses both parts as integers, so either
						// form works.
						if(rightView.getCurrentItem()<10){
							hourTime = String.valueOf(middle[middleView.getCurrentItem()])+":0"+String.valueOf(right[rightView.getCurrentItem()]);

						}else {
							hourTime = String.valueOf(middle[middleView.getCurrentItem()])+":"+String.valueOf(right[rightView.getCurrentItem()]);
						}

						// changeDate is updated here as well, although Save reapplies the time
						// from the label.
						changeDate.set(Calendar.HOUR_OF_DAY,middle[middleView.getCurrentItem()]);
						changeDate.set(Calendar.MINUTE, right[rightView.getCurrentItem()]);
						tv_hourTime.setText(hourTime);
					}
				});
		dialog.show();
	}

	private void initDeleteAlert(){
		// The PopupWindow is created once and reused, but its content view is inflated anew on
		// each call.
		if (popupWindow == null) {
			popupWindow = new PopupWindow();
		}
		View alertView = View.inflate(this, R.layout.view_delete_test_paper_alert, null);
		TextView tv_cancle = (TextView) alertView.findViewById(R.id.tv_cancle);
		TextView tv_confirm = (TextView) alertView.findViewById(R.id.tv_confirm);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the record with state 1 and saves it. With a logged-in user the DAO upload
				// is left to handle it; without one, the record is deleted locally by id.
				paper.setSaveState(1);
				GlobalManager.getManager().getPaperDao().save(paper);
				UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
				if(user != null){
					GlobalManager.getManager().getPaperDao().uploadData(user.getUserId(), user.getToken());
				}else {
					GlobalManager.getManager().getPaperDao().delete(paper.getId());
				}
				Toast.makeText(TestPaperDeleteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		UIUtils.initPopupWindow(popupWindow,alertView);
	}
}
