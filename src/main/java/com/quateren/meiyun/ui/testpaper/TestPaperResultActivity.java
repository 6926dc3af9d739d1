/*
 * Shows a photographed test strip, runs the strip recognizer on it to get an LH value, animates a
 * scan over the picture and lets the user save the result. onCreate and onNewIntent both post
 * startRecognize, which decodes the intent's "bmpData" bytes into newbmp, calls
 * OvulateUtils.predict, stores lh and starts the ScanView animation, whose finish callback shows
 * lh. The save button writes a record and the image through paperDao from newbmp and lh, using the
 * time picked in selectCameraTime only if isModifyTime was set; onDestroy recycles newbmp.
 */
package com.quateren.meiyun.ui.testpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.testpaper.lua.LuaOvResult;
import com.quateren.meiyun.ui.testpaper.lua.OvulateUtils;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.ImageScan;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.ScanView;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.yuejing.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.keplerproject.luajava.LuaException;

public class TestPaperResultActivity extends BaseActivity {

	private RelativeLayout rl_save, rl_reset;
	private ImageScan imageScan;
	private TextView tv_result;
	/**
	 * Created with the activity on the main thread, so the posted recognition tasks run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	private Bitmap newbmp;
	private OvipositPaperDao paperDao;
	private String capturePath;
	private ScanView photoView;
	private TextView tv_time, tv_save;

	private int offset = 0;//偏移量
	/**
	 * Set only by the time picker's confirm button; while false, saving ignores the shown time and
	 * uses the current time.
	 */
	private boolean isModifyTime;
	/**
	 * Stays 0 until a prediction succeeds; 0 is shown as a failure and is still saved as is.
	 */
	private int lh = 0;
	/**
	 * Used both to display and to parse the time, so a parsed save time always falls on a whole
	 * minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test_paper_result);
		imageScan = new ImageScan();
		initTitleBar();
		initView();
		initListener();
		// Recognition runs from a posted task rather than inline, so onCreate returns before
		// decoding and prediction start.
		handler.postDelayed(new Runnable() {
			public void run() {
				startRecognize();
			}
		}, 10);
		// Only the save click uses paperDao.
		paperDao = GlobalManager.getManager().getPaperDao();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs recognition again when the activity is brought back with a new launch, on the new
		// launch's picture.
		setIntent(intent);
		handler.postDelayed(new Runnable() {
			public void run() {
				startRecognize();
			}
		}, 10);
	}

	private void initView() {
		tv_result = (TextView) findViewById(R.id.tv_result);
		photoView = (ScanView) findViewById(R.id.ic_test_paper_result);
		photoView.setStartScan(false);
		tv_time = (TextView) findViewById(R.id.tv_camera_detail_time);
		tv_time.setText(sdf.format(new Date()));

		rl_save = (RelativeLayout) findViewById(R.id.rl_save);
		rl_reset = (RelativeLayout) findViewById(R.id.rl_reset);
		tv_save = (TextView) findViewById(R.id.tv_save);
		rl_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the activity was not opened from the camera, the photo screen is opened on
				// top and this one is not finished.
				boolean fromCamera = getIntent().getBooleanExtra("fromCamera", false);
				if(fromCamera){
					finish();					
				}else{
					startActivity(new Intent(TestPaperResultActivity.this, PhotoHandlerActivity.class));					
				}
			}
		});
		rl_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long time = 0;
				String temp_time = tv_time.getText().toString();
				if (isModifyTime) {
					try {
						// sdf gives milliseconds and the record stores seconds; an unparsable time
						// falls back to now.
						time = sdf.parse(temp_time).getTime() / 1000;
					} catch (ParseException e) {
						time = System.currentTimeMillis() / 1000;
						e.printStackTrace();
					}
				} else {
					time = System.currentTimeMillis() / 1000;
				}
				// Without a logged-in user the device uuid stands in as the owner id.
				String uid = null;
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if (bean != null) {
					uid = bean.getUserId();
				} else {
					uid = GlobalManager.getManager().getDeviceUuid();
				}
				// 设置默认文件名
				String fileName = "plsz_" + uid + "_" + time + ".jpg";
				// The record and the image file share fileName, built from uid and the second, so
				// two saves in the same second by one uid produce the same name.
				paperDao.save(uid, -1, time, -1, time, 0, fileName, null, lh, 0);
				paperDao.saveFile(newbmp, fileName);
				setResult(RESULT_OK);
				// Sends the "closeCamera" action before finishing so any receiver registered for
				// it can react.
				sendBroadcast(new Intent("closeCamera"));
				finish();

			}
		});
	}

	private void initListener() {
		tv_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCameraTime();

			}
		});
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		TextView centerTV = (TextView) findViewById(R.id.tv_title_text);
		centerTV.setText("LH参考值");
		View backButton = findViewById(R.id.iv_back_btn);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean fromCamera = getIntent().getBooleanExtra("fromCamera", false);
				if(fromCamera){
					finish();					
				}else{
					startActivity(new Intent(TestPaperResultActivity.this, PhotoHandlerActivity.class));					
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// newbmp is null when no picture was decoded, hence the check.
		if (newbmp != null) {
			newbmp.recycle();
		}
	}

	private void startRecognize() {
		// A missing extra and undecodable bytes end in the same failure text.
		byte[] data = getIntent().getByteArrayExtra("bmpData");
		if (data == null) {
			tv_result.setText("娘娘，检测失败咯~");
		} else {
			Bitmap orgBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (orgBmp == null) {
				tv_result.setText("娘娘，检测失败咯~");
			} else {
				boolean islandscape = getIntent().getBooleanExtra("islandscape",
						false);
				newbmp = BitmapUtil.getTestBmp(getApplicationContext(), orgBmp,
						islandscape);
				photoView.setImageBitmap(newbmp);
				try {
					// If predict throws, lh keeps its earlier value, the scan never starts and no
					// finish listener is set, so the result text is left unchanged.
					LuaOvResult luaresult = OvulateUtils.predict(newbmp);
					MyLog.i("luaresult c value=" + luaresult.xLeft + "t value ="
							+ luaresult.xRight + ",lh =" + luaresult.lh);
					lh = luaresult.lh;
					// Rescales the two line positions from strip coordinates to screen pixels,
					// e.g. a position at half of STRIP_WIDTH lands at half of screenWidth.
					photoView.setScanResult(luaresult.xLeft
							* MeiyunApplication.screenWidth / OvulateUtils.STRIP_WIDTH,
							luaresult.xRight * MeiyunApplication.screenWidth
									/ OvulateUtils.STRIP_WIDTH);
					photoView.setStartScan(true);
					// The result is shown only when the scan animation ends, not when prediction
					// returns.
					photoView
							.setScanFinishListener(new ScanView.ScanFinishListener() {

								@Override
								public void onScanFinish() {
									// lh 0 means nothing was recognized; the failure text uses
									// 25sp, a value uses 30sp.
									if (lh == 0) {
										tv_result.setText("娘娘，检测失败咯~");
										tv_result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
									} else {
										tv_result.setText(lh + "");
										tv_result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
									}
								}
							});
				} catch (LuaException e) {
					e.printStackTrace();
				}
				
				// The decoded original is recycled once processing finishes, whether prediction
				// succeeded or threw.
				if (orgBmp != null) {
					orgBmp.recycle();
				}
			}
		}
	}

	private void selectCameraTime() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		// The wheel picker is built on the inflated layout and given the screen height before its
		// values are set.
		final WheelMain wheelMain = new WheelMain(timepickerview, true, this);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();// 获取当前时间
		int month = calendar.get(Calendar.MONTH) - 1;// 当前月份减一，月份从0~11

		int year = calendar.get(Calendar.YEAR);// 获得当前的年
		if (month < 0) {
			year = calendar.get(Calendar.YEAR) - 1;// 跨年时取上一年
		}
		if (month < 0) {
			month = 11;
		}
		MyLog.i("month = " + month);
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 获得月份的日期，注意不是几月份的几号，就是一个月中的第几天了
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// hour:24小时制的小时
		int minute = calendar.get(Calendar.MINUTE);// 分钟
		wheelMain.initDateTimePicker(year, month + 1, day, hour, minute);
		// The dialog's only button, labelled "完成", acts as the confirm action.
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("选择录入时间")
				.setView(timepickerview).setCanceledOnTouchOutside(false)
				.setNegativeButton("完成", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the picked time and flags it so the save click parses this text
						// instead of using the current time.
						tv_time.setText(wheelMain.getTime());
						isModifyTime = true;
					}
				});
		dialog.show();
	}
}
