/*
 * Draws a landscape temperature chart from a scrollable line view and a separate coordinate view,
 * both sized to the screen height less a title bar. A worker thread reads the user's bbt series
 * and prediction arrays, lays them out in day slots spanning two month lengths, and posts them to
 * mHandler, which passes them to the line chart and redraws it. The export button renders both
 * views into one bitmap the first time, then shows it in a zoomable image that hides on tap. The
 * bitmap is recycled in onDestroy.
 */
package com.quateren.meiyun.ui.recorder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.view.LandScapeCoordView;
import com.quateren.meiyun.view.LandScapeLineChartView;
import com.quateren.meiyun.view.photoview.PhotoViewAttacher;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.Date;

public class LandScapeTempLineActivity extends BaseActivity{
	private static final String temp_unit = "℃";
	private static final String str_no_temp = "---";
	private static final String str_present = "%";
	
	/**
	 * Message codes sent from the loader; only the temperature and forecast codes change the chart
	 * in handleMessage.
	 */
	private static final int MSG_TEMPERATURE_DATA_RECORDS = 1;
	private static final int MSG_SALIVA_DATA_RECORDS = 2;
	private static final int MSG_SET_LENGTH = 3;
	private static final int MSG_FORECAST_DATA_RECORDS = 4;
	private static final int MSG_SET_LINE_WIDTH = 5;
	private static final int MSG_TODAY_DATA_RECORDS = 6;
	
	/**
	 * Temperatures in chart slot order, filled by setDataList and read again by the handler.
	 */
	private float[] temps;
	private ArrayList<CylinderData> output;
	private LandScapeLineChartView lineView;//折线视图
	private LandScapeCoordView coordView;//横纵坐标
	private int srollCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_landscape_temp);
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.ll_root);
		findViewById(R.id.tv_all_record_label).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LandScapeTempLineActivity.this.finish();
			}
		});
		
		final ImageView mImageView = (ImageView) findViewById(R.id.iv_show_save_pic);
		findViewById(R.id.tv_output_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The image is rendered and saved only on the first tap; later taps just show the
				// cached bitmap again.
				if (bitmap == null) {
					String path = "yuejing";
		        	String fileName = "temprature.png";
		        	bitmap = BitmapUtil.outputPic(lineView, coordView, path, fileName, true);
		        	mImageView.setImageBitmap(bitmap);
		        	PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
					mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						public void onPhotoTap(View view, float x, float y) {
							mImageView.setVisibility(View.GONE);
						}
					});
					Toast.makeText(getApplicationContext(), "图片导出成功,导出到sd卡"+path+"文件夹下,文件名为"+fileName, Toast.LENGTH_LONG).show();
				}
				mImageView.setVisibility(View.VISIBLE);
			}
		});
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		// Height left for the charts is the screen height less a 40dp title bar, converted to
		// pixels.
		int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		MyLog.i("height = " + height + ",titleHeight="+titleHeight);
        int width = dm.widthPixels;
        // Horizontal offset the line chart is scrolled to once temperatures arrive: the screen
        // width less 40dp.
        srollCenter = (int) (dm.widthPixels - titleHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height-titleHeight);
		coordView = new LandScapeCoordView(this);
		coordView.setLayoutParams(params);
		coordView.setDrawingCacheEnabled(true);
		coordView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		RelativeLayout coordParent = (RelativeLayout) findViewById(R.id.rl_coordinate_parent);
		coordParent.addView(coordView);
		
		lineView = new LandScapeLineChartView(this);
		// The line chart gets twice the screen width so it can scroll sideways.
		params.width=width*2;
		lineView.setLayoutParams(params);
		lineView.setDrawingCacheEnabled(true);
		lineView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LinearLayout tempParent = (LinearLayout) findViewById(R.id.ll_temperature_parent);
		tempParent.addView(lineView);
		
		// Storage reads run off the main thread, and results come back through mHandler.
		new Thread(){
    		public void run() {

    			setDataList();
    		};
    	}.start();
	}
	
	/**
	 * Replaced in setDataList by the sum of the two month lengths.
	 */
	private int displayCount = 30;
	
	public void setDataList(){
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
    	String uid = null;
    	if (user!=null) {
			uid = user.getUserId();
		}else {
			uid = GlobalManager.getManager().getDeviceUuid();
		}
		//温度曲线
		float[] bbts = GlobalManager.getManager().getUserDataMgr().getBbts(uid, true);
		Date date = DateCommonUtils.getToday();
		// lastdateCount and dateCount are the day counts returned for getMonth() and getMonth()+1.
		// temps spans both, and copyLength covers the first plus the day of month. With 31, 30 and
		// the 10th, displayCount is 61 and copyLength is 41.
		int lastdateCount = DateCommonUtils.getMonthTotaDay(date.getYear(), date.getMonth());
		int copyLength = lastdateCount + date.getDate();
        int dateCount = DateCommonUtils.getMonthTotaDay(date.getYear(), date.getMonth()+1);
        displayCount = lastdateCount+dateCount;
		temps = new float[displayCount];
		float[] source = new float[copyLength];
		float[] reverse = new float[copyLength];
		// bbts must hold at least copyLength values. After reversing, bbts[0] lands in the last
		// copied slot (temps[40] in the example), which is the slot today's bar takes. Slots from
		// copyLength upward stay 0.
		System.arraycopy(bbts, 0, source, 0, source.length);
		for (int i = 0; i < source.length; i++) {
			reverse[i] = source[source.length - 1 - i];
		}
		System.arraycopy(reverse, 0, temps, 0, reverse.length);
		Message msg = mHandler.obtainMessage(MSG_TEMPERATURE_DATA_RECORDS, temps);
		mHandler.sendMessage(msg);
		
		//怀孕几率柱形数据
		int todayIndex = date.getDate();//获取当前日
		// The forecast loop adds after+1 bars starting at today, so past and forecast bars
		// together number displayCount (40 + 21 = 61 in the example).
		int after = dateCount - todayIndex;//获取今天后几天
		PreDiction data = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);
		ArrayList<CylinderData> datas = new ArrayList<CylinderData>();
		int[] lastPysicalStates = data.getLastPysicalStates();
		int[] lastConceptionRates = data.getLastConceptionRates();
		// Past days run from -(displayCount-after-1) up to -1, oldest first, so today lands on
		// the same slot as its temperature. With 61 and 20 this reads indexes 40 down to 1, so
		// both last-state arrays need at least displayCount-after entries.
		for (int i = displayCount-after-1; i > 0; i--) {
			CylinderData cylinder = new CylinderData(DateCommonUtils.getAnyDayFromToday(-i), lastConceptionRates[i], lastPysicalStates[i]);
			datas.add(cylinder);
		}
		int[] conceptionRates = data.getForeCastConceptionRates();
		int[] pysicalStates = data.getForecastPysicalStates();
		// Both forecast arrays need at least after+1 entries, and index 0 is today.
		for (int i = 0; i <= after; i++) {
			CylinderData cylinderData = new CylinderData(DateCommonUtils.getAnyDayFromToday(i),  conceptionRates[i], pysicalStates[i]);
			datas.add(cylinderData);
		}
		msg = mHandler.obtainMessage(MSG_FORECAST_DATA_RECORDS, datas);
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * Created on the main thread, so chart updates sent from the loader thread run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {  
        public void handleMessage(android.os.Message msg) {  
            switch (msg.what) {  
            case MSG_TEMPERATURE_DATA_RECORDS:  
                lineView.setTemps((float[]) msg.obj);  
                lineView.invalidate();  
                // The scroll follows setTemps so the chart opens at the srollCenter offset.
                lineView.scrollTo(srollCenter, 0);
                String str = Math.abs(temps[0]) + "℃";
                break;  
            case MSG_SALIVA_DATA_RECORDS:  
                break;  
            case MSG_FORECAST_DATA_RECORDS:  
            	// Kept in a field as well as passed to the chart.
            	output = (ArrayList<CylinderData>) msg.obj;
            	lineView.setOutputData(output);
            	lineView.invalidate();
                break;  
            case MSG_SET_LINE_WIDTH:  
                int currMax = msg.arg1;   
                break; 
            case MSG_SET_LENGTH: 
                break;  
            case MSG_TODAY_DATA_RECORDS:// 当前体温  
                break;  
            } 
            super.handleMessage(msg);  
        };  
    };
    /**
     * Cached exported image, shared by later export taps until it is recycled and cleared in
     * onDestroy.
     */
    private Bitmap bitmap;
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
