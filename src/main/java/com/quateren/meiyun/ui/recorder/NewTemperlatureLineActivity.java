/*
 * Shows a temperature and pregnancy-probability analysis screen. It holds a pager of seven
 * captioned chart images, a sliding drawer, a fixed coordinate view beside a line chart twice the
 * screen width, and a summary of today. onCreate builds the views and a main-thread Handler, then
 * starts a worker thread that runs setDataList. setDataList reads stored temperatures and
 * predictions and posts three messages in order: per-day forecast data, the temperature array, and
 * today's values. The handler applies each message to the views, and tapping a chart column reads
 * the output and temps arrays, which setDataList keeps index-aligned by day.
 */
package com.quateren.meiyun.ui.recorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.ui.login.ViewPagerAdapter;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.view.CircleProgressBar;
import com.quateren.meiyun.view.PortraitCoordView;
import com.quateren.meiyun.view.PortraitLineChartView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewTemperlatureLineActivity extends BaseActivity {

	
	/**
	 * Message what codes; setDataList posts the today, temperature and forecast codes, and
	 * mHandler switches on them.
	 */
	private static final int MSG_TODAY_DATA_RECORDS = 6;
	private static final int MSG_TEMPERATURE_DATA_RECORDS = 1;
	private static final int MSG_SALIVA_DATA_RECORDS = 2;
	private static final int MSG_SET_LENGTH = 3;
	private static final int MSG_FORECAST_DATA_RECORDS = 4;
	private static final int MSG_SET_LINE_WIDTH = 5;
	

	/**
	 * Indexed by the physical state code that arrives as arg1 of the today message, so that state
	 * must be 0 to 4; two states share the safe-period string.
	 */
	private static final int[] stateStr = new int[] {
	    R.string.period_mentrual ,R.string.period_safe,
		R.string.period_easy,R.string.period_safe,
		R.string.period_ovulation };
	
	/**
	 * Chart images shown in the pager, paired by index with descs; descs needs at least as many
	 * entries as pics, since onCreate reads descs[i] for each picture.
	 */
	private static  int[] pics = new int[]{
		R.drawable.pic_temps_1,
		R.drawable.pic_temps_2,
		R.drawable.pic_temps_3,
		R.drawable.pic_temps_4,
		R.drawable.pic_temps_5,
		R.drawable.pic_temps_6,
		R.drawable.pic_temps_7
	};
	/**
	 * Caption format of page number, total pages and description, giving for example "(1/7) "
	 * followed by descs[0].
	 */
	private static String pics_desc = "(%d/%d) %s";
	
	private static String[] descs = new String[] {"正常排卵","无排卵","怀孕了","先兆流产","黄体功能不足","黄体浓度不够","黄体萎缩不全"};
	
	private static final String temp_unit = "℃"; 
	private static final String str_present = "%";
	/**
	 * Shown instead of a value when a temperature is 0, which the screen treats as no record.
	 */
	private static final String str_no_temp = "未记录";
	TextView salivaValueView ;
	TextView tempValueView ;
	private TextView tvCurrentTemp;
	private TextView tvPregnacyProbView ;
	private CircleProgressBar pbPregnacyProbView ; 
	private ViewPager viewPager;
	
	private SlidingDrawer slidingDrawer;
	
	private View handleView;
	private ImageView handleImage;
	private ScrollView scrollView;
	private boolean moveLeft;
	
	private int mX =0 ;
	private int lineWidth = 1; 
	private Date today=new Date();
	/**
	 * Horizontal offset the line chart scrolls to after its temperatures arrive; the value set in
	 * onCreate is replaced in setDataList before the temperature message is posted, so the handler
	 * uses the later one.
	 */
	private int srollCenter = 0;
	private PortraitCoordView coordinateView;
	private PortraitLineChartView lineView;
	/**
	 * Per-day cylinder data set by the forecast message; null until then, which onSelectItem
	 * checks before reading it.
	 */
	private List<CylinderData> output = null;
	/**
	 * Replaced in setDataList by an array of displayCount entries, index-aligned with output; the
	 * first 30-entry array only serves taps made before that.
	 */
	private float[] temps = new float[30];
	/**
	 * Days on the chart, the sum of the two month lengths from getMonthTotaDay.
	 */
	private int displayCount = 0;
	private Bitmap bitmap = null;
	private ImageView mImageView = null;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_temper_line);
		initTitlebar();
		
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        viewPager =  (ViewPager) findViewById(R.id.vp_temps);
        handleView = (View) findViewById(R.id.handle);
        handleImage =(ImageView)findViewById(R.id.iv_handle);
        scrollView = (ScrollView) findViewById(R.id.hs_scrollView);
  
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				handleImage.setImageResource(R.drawable.ic_drawer_down);	
			}
		});
		
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				handleImage.setImageResource(R.drawable.ic_drawer_up);
			}
		});
		
		// Builds one page per picture: a caption TextView above a FIT_XY image in a vertical
		// LinearLayout, at full width and wrapped height.
		ArrayList<View> views = new ArrayList<View>();
		LayoutParams params  = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		for (int i=0;i<pics.length;i++){
			TextView textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setPadding(60, 0, 0, 0);
			textView.setTextColor( Color.DKGRAY);
			textView.setText(String.format(pics_desc,i + 1,pics.length,descs[i]));
			ImageView view = new ImageView(this); 
			view.setLayoutParams(params);
			view.setScaleType(ScaleType.FIT_XY);
			view.setImageResource(pics[i]);
			LinearLayout parent = new LinearLayout(this);
			parent.setLayoutParams(params);
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.addView(textView);
			parent.addView(view);
			views.add(parent);
		}
		viewPager.setAdapter(new ViewPagerAdapter(views, this));
		
		final TextView tv_analytis_data = (TextView) findViewById(R.id.tv_analytis_data);
		final TextView todayTips = (TextView) findViewById(R.id.today_tips);
		View tvAllRecord = findViewById(R.id.tv_all_record_label);
		tvAllRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewTemperlatureLineActivity.this, "Click_AllRecords");
				
				Intent intent = new Intent(NewTemperlatureLineActivity.this,
						AllRecordsActivity.class);
				startActivity(intent);
			}
		});
		tvCurrentTemp = (TextView) findViewById(R.id.tv_select_temp);
		// Created on the main thread with no Looper argument, so it runs on the main looper and
		// the view updates below happen on the UI thread even though setDataList posts from a
		// worker thread.
		mHandler = new Handler(){

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case NewTemperlatureLineActivity.MSG_TEMPERATURE_DATA_RECORDS:
					// The array is the same one stored in temps; after drawing, the chart scrolls
					// so today sits near the middle of the screen.
					lineView.setTemps((float[])msg.obj);
					lineView.invalidate();
					lineView.scrollTo(srollCenter, 0);
					break;
				case NewTemperlatureLineActivity.MSG_FORECAST_DATA_RECORDS:
					output =  (List<CylinderData>) msg.obj;
					lineView.setOutputData(output);
					lineView.invalidate();
					
					break;
				case NewTemperlatureLineActivity.MSG_SET_LINE_WIDTH:	
					int value = msg.arg1;
					break;
					
				case NewTemperlatureLineActivity.MSG_TODAY_DATA_RECORDS:
					// A null obj leaves 0, which the later checks treat as no record.
					Float bbt = 0f;
					if (msg.obj != null) {
						bbt = (Float) msg.obj;
					}
					int state = msg.arg1;
					int probability = msg.arg2;

					// Above 36.0 and below 37.2 is normal, above 38.0 is high fever, and above
					// 37.2 up to 38.0 is low fever. Everything else gets the abnormal tip,
					// including 0, values at or below 36.0, and exactly 37.2. For example, 36.5 is
					// normal and 37.5 is low fever.
					String temptip = "";
					if (bbt < 37.2 && bbt > 36.0f) {
						temptip = "正常体温";
					} else if (bbt > 38.0f) {
						temptip = "高烧";
					} else if (bbt > 37.2 && bbt <= 38.0f) {
						temptip = "低烧";
					} else {
						temptip = "体温异常";
					}
					
					tempValueView.setText("温度：" + temptip);
					salivaValueView.setText("当前状态：" + getString(stateStr[state]));
					pbPregnacyProbView.setProgress(probability);
					String per = probability + "%";
					tvPregnacyProbView.setText(per);
					
					// A recorded temperature shows as value, unit and probability; 36.5 with 25
					// gives "36.5℃/25%".
					String strTemp = str_no_temp;
					if (bbt == 0) {
						strTemp = str_no_temp;
					} else {
						strTemp = bbt + temp_unit + "/"+per;
					}
					tvCurrentTemp.setText(strTemp);
					
					// The background colour also marks whether a temperature was recorded, using
					// the same 0 test as the text.
					if (bbt == 0) {
						tvCurrentTemp.setBackgroundColor(getResources().getColor(R.color.list_text_read_count));
						
					} else {
						tvCurrentTemp.setBackgroundColor(getResources().getColor(R.color.circle_progress_color));
					}

					// A probability of 0 gets the low message; anything above 60 gets the last,
					// most favourable message.
					if (probability >= 0 && probability <= 30) {
						temptip = "怀孕概率低，不易受孕";
					} else if (probability > 30 && probability <= 60) {
						temptip = "怀孕概率一般，受孕几率小";
					} else {
						temptip = "怀孕概率不错哟，抓住时机宝宝就要来啦";
					}
					tv_analytis_data.setText("分析："
					        + temptip);
					
					// The tip comes from the plist loader for the same state index used above.
					todayTips.setText("小贴士："+ GlobalManager.getManager().getPlistLoader().getTodayTipstr(state));
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		
		pbPregnacyProbView = (CircleProgressBar)findViewById(R.id.custom_progress_bar);
		pbPregnacyProbView.setProgressColor(getResources().getColor(R.color.period_easy));
		pbPregnacyProbView.setRingBackgroundColor(getResources().getColor(R.color.list_divide_line_color_default));
		pbPregnacyProbView.setDrawBg(false);
		
		tvPregnacyProbView = (TextView) findViewById(R.id.tv_meiyun_zhishu);
		
		// Sizes the chart area from the screen. On a 1080x1920 screen at density 3, 110dp is
		// 330px, so height is 960 - 330 = 630 and the line view gets a width of 2160px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int titleHeight =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, dm);
		int height = dm.heightPixels/2 - titleHeight ;
		int width = dm.widthPixels ;
		MyLog.i("height = " + height +",titleHeight=" +titleHeight);
		srollCenter = dm.widthPixels - titleHeight;
		
		// The coordinate view stays in rl_coordinate_parent at screen width, while the
		// double-width line view goes into ll_temperature_parent and is moved by scrollTo.
		coordinateView = new PortraitCoordView(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		coordinateView.setLayoutParams(param);

		RelativeLayout coordineParent = (RelativeLayout) findViewById(R.id.rl_coordinate_parent);
		coordineParent.addView(coordinateView);
		
		lineView = new PortraitLineChartView(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width*2,height);
		lineView.setLayoutParams(lparams);
		
		LinearLayout lineParent = (LinearLayout) findViewById(R.id.ll_temperature_parent);
		lineParent.addView(lineView);
		
		lineView.setDrawingCacheEnabled(true);
		// Unspecified measure specs let the line view report its own wanted size rather than a
		// parent's limit.
		lineView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		coordinateView.transScreenPortrait();
		lineView.transScreenPortrait();
		
		tempValueView = (TextView) findViewById(R.id.tv_temperature_value);
		salivaValueView = (TextView) findViewById(R.id.tv_saliva_value);

		// Loads data off the main thread; it starts only after mHandler, the progress views and
		// the text views are assigned, because its messages reach handler code that uses them.
		new Thread(){

			public void run() {
				setDataList();
			};
		}.start();
		
		lineView.setSelectItemListener(new PortraitLineChartView.OnSelectItemListener() {
			
			@Override
			public void onSelectItem(int index) {
				MyLog.i("index =" + index);
				// Index 0 is never handled, and taps before the data arrives or past its end are ignored.
				if ( output != null && index >= 1 && index < output.size() && index < temps.length) {
					int probability = output.get(index).pregnantPossible;
					String per = probability + "%";
					if (temps != null) {
						// Shows the stored value by magnitude, as setDataList does for today, and
						// uses the same text and colour rules as the today message.
						float temp = Math.abs(temps[index]);
						String strTemp = str_no_temp;
						if (temp == 0) {
							strTemp = str_no_temp;
						} else {
							strTemp = temp + temp_unit + "/"+per;
						}
						tvCurrentTemp.setText(strTemp);
						
						if (temp == 0) {
							tvCurrentTemp.setBackgroundColor(getResources().getColor(R.color.list_text_read_count));
							
						} else {
							tvCurrentTemp.setBackgroundColor(getResources().getColor(R.color.circle_progress_color));
						}
					}
					
				}
			}
		});
	}
	
	/**
	 * Sets the title, makes the back view finish the activity, and shows the right button, which
	 * opens LandScapeTempLineActivity.
	 */
	private void initTitlebar() {
		TextView titleView = (TextView) findViewById(R.id.tv_title_text);
		titleView.setText(R.string.data_analytics_title);
		View backView = (View) findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ImageView rightBtn = (ImageView) findViewById(R.id.iv_title_right_btn);
		rightBtn.setImageResource(R.drawable.ic_landscape_analytis);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewTemperlatureLineActivity.this,LandScapeTempLineActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Runs on the worker thread. It reads data for the user id, or for the device UUID when there
	 * is no user info. For example, lastdateCount 30, dateCount 31 and day 15 give copyLength 45,
	 * displayCount 61, todayIndex 15 and after 16. That yields 44 past entries plus 17 forecast
	 * entries for the 61 days, with today at index 44.
	 */
	public void setDataList() {
		UserInfoBean user  = GlobalManager.getManager().getUserInfoBean();
		String uid ;
		if (user != null) {
			uid =user.getUserId();
		} else {
			uid = GlobalManager.getManager().getDeviceUuid();
		}
		float[] bbts = GlobalManager.getManager().getUserDataMgr().getBbts(uid,true);
		
		// Date.getYear counts from 1900 and getMonth from 0; both go to getMonthTotaDay as they
		// are, with getMonth() + 1 for the second count.
		Date date = DateCommonUtils.getToday();
		
		int lastdateCount =DateCommonUtils.getMonthTotaDay(date.getYear(), date.getMonth());
		
		int copyLength =lastdateCount + date.getDate() ;
        int dateCount =DateCommonUtils.getMonthTotaDay(date.getYear(), date.getMonth() + 1);
        displayCount = dateCount + lastdateCount;
		int todayIndex = date.getDate() ; 
		
		// With screenWidth 1080 and density 3, maxLeftTextWidth is 105 and halfScreen is 435.
		// perWidth is 2055 / 61 = 33 by integer division, and srollCenter is 44 * 33 - 435 = 1017,
		// about half a screen left of today's column.
		int maxLeftTextWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
		int screenWidth = MeiyunApplication.screenWidth;
		int halfScreen = screenWidth/2  - maxLeftTextWidth;
		int perWidth = (screenWidth * 2 - maxLeftTextWidth) /  displayCount; 
		srollCenter =  (lastdateCount + todayIndex -1) * perWidth  - halfScreen;
		
		// Forecast days left after today; the forecast loop covers today through today + after, so
		// the forecast arrays must hold index after.
		int after = dateCount - todayIndex;
		PreDiction data = GlobalManager.getManager().getUserDataMgr()
				.changeOutPutData(uid);
		
	
		 ArrayList<CylinderData> datas = new ArrayList<CylinderData>();
		 
		 int[] lastPysicalStates = data.getLastPysicalStates();
			int[] lastConceptionRates = data.getLastConceptionRates();
		 // displayCount - after - 1 equals copyLength - 1, so this adds one past entry per day
		 // from the first of last month, oldest first. The last arrays must hold index copyLength - 1.
		 for (int i = displayCount - after - 1; i > 0; i--) {
			 // With i counting down, datas[0] is the oldest day, and index k of datas refers to
			 // the same day as temps[k].
			 CylinderData cylinder = new CylinderData(DateCommonUtils.getAnyDayFromToday(-i),
					 lastConceptionRates[i], lastPysicalStates[i]);
			 datas.add(cylinder);
		 }
		 
		  int[] conceptionRates = data.getForeCastConceptionRates();
		  int[] pysicalStates = data.getForecastPysicalStates();
		  
		 // Index 0 of the forecast arrays is today, which is why the today message reads
		 // pysicalStates[0] and conceptionRates[0].
		 for (int i = 0; i <= after; i++) {
			 CylinderData cylinderData = new CylinderData(DateCommonUtils.getAnyDayFromToday(i),
					 conceptionRates[i], pysicalStates[i]);
			 datas.add(cylinderData);
		 }
			
		 Message msg = mHandler.obtainMessage(MSG_FORECAST_DATA_RECORDS, datas);
		 mHandler.sendMessage(msg);
		 
		 // bbts must hold at least copyLength values, or arraycopy throws
		 // IndexOutOfBoundsException; the temps slots after copyLength - 1 stay 0, so future days
		 // show as unrecorded.
		 temps = new float[displayCount];
		 float[] copied = new float[copyLength];
		 float[] reversed = new float[copyLength];
		 System.arraycopy(bbts, 0, copied, 0, copied.length);
		 
		 // reverse the copied temperatures into chronological order
		 for (int i= 0;i<copied.length;i++) {
			 // bbts[0] lands at reversed[copyLength - 1], which is today's index (44 in the
			 // example), so bbts is read newest first.
			 reversed[i] = copied[copied.length -1 -i];	 
		 }
		 System.arraycopy(reversed, 0, temps, 0, reversed.length);
		 msg = mHandler.obtainMessage(MSG_TEMPERATURE_DATA_RECORDS,temps);
		 mHandler.sendMessage(msg);
		 
		 // arg1 carries today's state and arg2 today's probability; obj is the temperature at
		 // index lastdateCount + todayIndex - 1, the slot where bbts[0] was placed.
		 msg = mHandler.obtainMessage(MSG_TODAY_DATA_RECORDS,pysicalStates[0], conceptionRates[0]
         		 ,Float.valueOf(Math.abs(temps[lastdateCount + todayIndex -1]))
        		 );
        		 mHandler.sendMessage(msg);
	}
		  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
