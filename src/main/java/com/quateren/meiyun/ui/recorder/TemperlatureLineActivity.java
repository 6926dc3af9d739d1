/*
 * Draws a 60-column chart of temperature points over conception-rate bars, with 30 past days
 * followed by today and forecast days, and shows the values for the tapped column. onCreate sizes
 * the views from screen metrics and resolves uid, then starts a background thread running
 * setDataList. setDataList turns predictions and readings into CylinderData and pixel Points and
 * posts them to mHandler, which applies them on the main thread. The forecast list is sent before
 * the temperature points because the temperature handler reads output, so that order must stay.
 */
package com.quateren.meiyun.ui.recorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.bluetoothdevice.RecordNoBindDeviceActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.Point;
import com.quateren.meiyun.view.CircleProgressBar;
import com.quateren.meiyun.view.CoordinateView;
import com.quateren.meiyun.view.TempLineView;
import com.quateren.meiyun.view.photoview.PhotoViewAttacher;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import config.MyConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperlatureLineActivity extends BaseActivity{
	/**
	 * Codes handled by mHandler; setDataList sends 4, 6 and 1, in that order.
	 */
	private static final int MSG_SET_LENGTH = 3;
	private static final int MSG_FORECAST_DATA_RECORDS = 4;
	
	private static final int MSG_SET_LINE_WIDTH = 5;
	private static final int MSG_TEMPERATURE_DATA_RECORDS = 1;
	private static final int MSG_SALIVA_DATA_RECORDS = 2;
	private static final int MSG_TODAY_DATA_RECORDS = 6;
	
	/**初始“---”*/
	private static final String str_no_temp = "---";
	
	private static final String str_present = "%";
	
	private static final String temp_unit = "\u2103";
	
	
	private int mX = 0 ;
	
	private Handler mHandler;
	
	private CircleProgressBar pbPregnacyProbView;
	private TextView tvCurrentTemp;
	private TextView tvPregnacyProbView;
	
	private TempLineView lineView;
	
	private CoordinateView coordinateView ;;
	
	
	/**
	 * User id, or the device uuid when no user info is loaded; set in onCreate before the loader
	 * thread starts.
	 */
	private String uid = null ;
	
	/**
	 * Chart width in pixels, (displayCount + 1) * per_width; setDataList places points relative to
	 * it.
	 */
	private int lineWidth = 1 ;
	
	private Date today =  new Date();
	/**
	 * Scroll x that puts today's temperature point at mid-screen; set by setDataList before the
	 * temperature message is sent.
	 */
	private int srollCenter = 0 ;
	
	/**
	 * Index 0..29 holds days -30..-1, index 30 the offset-0 day, and the rest forecast days; null
	 * until the forecast message arrives.
	 */
	private List<CylinderData> output =  null;

	/**
	 * temps[j] is drawn in column 30 - j, so temps[0] sits in column 30 and temps[29] in column 1;
	 * 0 means no reading.
	 */
	private float[] temps = new float[30];
	// 30 past days, as many as temps holds, then today and 29 forecast days.
	private int displayCount = 60 ;
	
	
	int coordWidth ;
	int height ;
	
	TextView tempValueView ;
	TextView salivaValueView; 
	
	/**输出图像到sd卡*/
	private Bitmap bitmap = null ;
	private ImageView mImageView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temper_line);
		initTitlebar();
		
		findViewById(R.id.tv_all_record_label).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TemperlatureLineActivity.this, "Click_AllRecords");
				startActivity(new Intent(TemperlatureLineActivity.this, AllRecordsActivity.class));
			}
		});
		
		mImageView = (ImageView) findViewById(R.id.iv_show_save_pic);
		findViewById(R.id.tv_output_image).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first click renders and saves the picture; later clicks just show the
				// existing image again.
				if(bitmap == null){
					String path = "yuejing";
					String fileName = "temprature.png";
					bitmap = BitmapUtil.outputPic(lineView,  coordinateView,path,fileName,false);
					mImageView.setImageBitmap(bitmap);
					PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
					mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						
						@Override
						public void onPhotoTap(View view, float x, float y) {
							// Tapping the preview hides it, and the bitmap is kept for the next
							// click.
							mImageView.setVisibility(View.GONE);
						}
					});
					MyLog.i("output pic path = ");
					Toast.makeText(getApplicationContext(), "图片导出成功,导出到sd卡"+path+"文件夹下,文件名为"+fileName,Toast.LENGTH_LONG).show();
				}
				
				mImageView.setVisibility(View.VISIBLE);

				
			}
		});
		
		tvCurrentTemp = (TextView) findViewById(R.id.tv_select_temp);
		
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				// Handled after MSG_FORECAST_DATA_RECORDS, so output is set; its index 30 is the
				// offset-0 entry that matches temps[0].
				case MSG_TEMPERATURE_DATA_RECORDS:{
					 lineView.setTemperPoint((List<Point>)msg.obj);
					 lineView.invalidate();
					 lineView.scrollTo(srollCenter, 0);
					 int value = output.get(30).pregnantPossible ;
					 String outPutStr = value + str_present ;
					 String tempStr = Math.abs(temps[0]) + temp_unit;
					 salivaValueView.setText(outPutStr); 
					 
					 pbPregnacyProbView.setProgress(value);
					 tvPregnacyProbView.setText(outPutStr);
					 tvCurrentTemp.setText(tempStr);
				}	
					break;
				case MSG_SALIVA_DATA_RECORDS:
					break;
				case MSG_SET_LENGTH:{
					int length = msg.arg1 ;
					lineView.setLength(length);
					break;
				}
				case MSG_FORECAST_DATA_RECORDS:{
					 output = (List<CylinderData>) msg.obj;
					 lineView.setOutputData(output);
					 lineView.invalidate();  
					break;
				}
				case MSG_SET_LINE_WIDTH:{
					int lineWidth = msg.arg1 ;
					break;
				}
				// obj is Math.abs(temps[0]) boxed as a Float, and arg1 is conceptionRates[0]; a
				// zero temperature is shown as not recorded.
				case MSG_TODAY_DATA_RECORDS:{
					Float f ;
					String strTemp;
					if(msg.obj != null ){
						f = (Float)msg.obj ;
					}
					else {
						f =0.0f;
					}
						
					if(f != 0){
						strTemp = msg.obj + temp_unit;
						tempValueView.setText(strTemp);
					}else{
						tempValueView.setText("未记录");
						// With no reading, the label opens the device reading screen when a
						// bluetooth device address is saved, and otherwise the screen for having
						// no bound device.
						tempValueView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String address = MeiyunApplication.getSharedPreferencesUtil().getValue("bluetooth_device_address", "");
								if(!TextUtils.isEmpty(address)){
									startActivity(new Intent(TemperlatureLineActivity.this,NewReadDeviceActivity.class));
								}
								else{
									startActivity(new Intent(TemperlatureLineActivity.this,RecordNoBindDeviceActivity.class));
								}
							}
						});
					}
					
					salivaValueView.setText(msg.arg1 + str_present);
					break;
				}
					
				
				}
				super.handleMessage(msg);
			};
		};
		
		pbPregnacyProbView =  (CircleProgressBar) findViewById(R.id.custom_progress_bar);
		pbPregnacyProbView.setProgressColor(getResources().getColor(R.color.period_easy));
		pbPregnacyProbView.setRingBackgroundColor(getResources().getColor(R.color.list_divide_line_color_default));
		//设置不要圆圈的背景色
		pbPregnacyProbView.setDrawBg(false);
		 
		tvPregnacyProbView = (TextView) findViewById(R.id.tv_meiyun_zhishu);
		
		RelativeLayout coordineParent = (RelativeLayout) findViewById(R.id.rl_coordinate_parent);

		coordinateView = new CoordinateView(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int titleHeight = (int) getResources().getDimension(R.dimen.public_titlt_height);
		int margin = (int) getResources().getDimension(R.dimen.thirty_dip);

		// Half the screen minus title bar and margin, e.g. a 1920 px screen with a 96 px title and
		// a 60 px margin gives 960 - 96 - 60 = 804.
		height = (dm.heightPixels)/2-titleHeight-margin;
		
		coordWidth = dm.widthPixels;
		
		coordinateView.setLayoutParams(new RelativeLayout.LayoutParams(coordWidth, height));
		coordineParent.addView(coordinateView);

		
		LinearLayout lineParent= (LinearLayout) findViewById(R.id.ll_temperature_parent);
		
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		if(user != null){
			uid = user.getUserId();
		}else{
			uid = GlobalManager.getManager().getDeviceUuid();
		}
		
		lineView = new TempLineView(this);
		
		// One column more than displayCount; with per_width 40 this is 61 * 40 = 2440 px.
		lineWidth = (displayCount + 1)*lineView.per_width;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, height);
		lineView.setLayoutParams(params);
		lineView.setLength(displayCount);
		lineParent.addView(lineView);
		lineView.setDrawingCacheEnabled(true);
		// Measures with no size limits so the view has measured dimensions before its first layout
		// pass.
		lineView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		
		tempValueView = (TextView) findViewById(R.id.tv_temperature_value);
		salivaValueView = (TextView) findViewById(R.id.tv_saliva_value);
		
		// Loading runs off the main thread; results come back only through mHandler messages.
		new Thread(){
			public void run() {
				setDataList();
			}
			
		}.start();
		
		lineView.setSelectItemListener(new TempLineView.OnSelectItemListener() {
			
			@Override
			public void onSelectItem(int index) {
				MyLog.i("index ="+index);
				// Only columns 1..59 are handled; anything else is ignored.
				if(index>=displayCount || index<1){
					return ;
				}
				
				String preDiction ="";
				int value = output.get(index).pregnantPossible;
				
				
				preDiction = value + str_present ;
				
				String temp = "";
				
				
				// Columns past 30 are future days and have no reading; column 30 falls through to
				// temps[0].
				if(index > displayCount- 30){
					temp = str_no_temp ;
				}else{
					if(temps == null){
						return ;
					}
					// Maps the column to temps[30 - index], e.g. index 30 gives temps[0] and index
					// 1 gives temps[29].
					float tempF = Math.abs(temps[temps.length - index]);
					if(tempF == 0){
						temp = str_no_temp;
					}else{
						temp = tempF + temp_unit ;
					}
					
				}
				
				tvCurrentTemp.setText(temp);
				
				pbPregnacyProbView.setProgress(value);
				tvPregnacyProbView.setText(preDiction);

			}
		});
	}
	
	private void initTitlebar() {
		TextView titleView = (TextView) findViewById(R.id.tv_title_text);
		titleView.setText(R.string.data_analytics_title);
		
		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				TemperlatureLineActivity.this.finish();
			}
		});
	}
	

    public void setDataList() {  
    
	    // The indexing below needs at least 31 entries in the last-cycle arrays, 30 in the
	    // forecast arrays and 29 in bbts.
	    PreDiction data = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);
	    float[] bbts = GlobalManager.getManager().getUserDataMgr().getBbts(uid,true);
	    // Copies temps.length - 1 = 29 values, so temps[29] keeps its earlier value, which is 0 on
	    // a fresh activity.
	    System.arraycopy( bbts, 0, temps, 0, temps.length -1);
        
        List<CylinderData> datas = new ArrayList<CylinderData>();
        Date date = new Date();
        
        int [] lastPysicalStates = data.getLastPysicalStates();
        int [] lastConceptionRates = data.getLastConceptionRates();
        
        
		// Oldest first: i = 30 puts day -30 at list index 0 and i = 1 puts day -1 at index 29,
		// each using element i of the last-cycle arrays.
		for (int i=30;i>0;i--) {
			CylinderData cylinder = new CylinderData(DateCommonUtils.getAnyDayFromToday(-i),lastConceptionRates[i], lastPysicalStates[i]);   
			datas.add(cylinder);
		}
		
		int[] conceptionRates = data.getForeCastConceptionRates();
		int[] pysicalStates = data.getForecastPysicalStates();
		// Appends displayCount - 30 = 30 entries for offsets 0..29, so the offset-0 entry lands at
		// list index 30.
		for (int i=0; i < displayCount - 30; i++) {   
			CylinderData cylinderData = new CylinderData(DateCommonUtils.getAnyDayFromToday(i),conceptionRates[i], pysicalStates[i]);   
			datas.add(cylinderData);
		}
		// Sent before the temperature points because their handler reads output.get(30); one
		// Handler processes messages sent like this in send order.
		Message msg = mHandler.obtainMessage(MSG_FORECAST_DATA_RECORDS, datas);
		mHandler.sendMessage(msg);
		
		
		msg = mHandler.obtainMessage(MSG_TODAY_DATA_RECORDS, conceptionRates[0],0, Math.abs(temps[0]));
		mHandler.sendMessage(msg);
		
		List<Point> temperPoint = new ArrayList<Point>();
		for (int j =0;j <temps.length; j++) {   
			int xPoint = 0 ;
			// Reduces to per_width * (30 - j), e.g. with per_width 40, j = 0 lands at x = 1200 and
			// j = 29 at x = 40; the j = 0 point sets the scroll that centres it.
			xPoint = lineWidth-lineView.per_width*(displayCount - 30 + 1 + j) ;
			if(j==0){
				srollCenter = xPoint - MeiyunApplication.screenWidth/2;
			}
			int yPoint = 0 ;
			float temp = Math.abs(temps[j]);
			// Readings at or above MAX_TEMP are clamped to the top margin, and positive readings
			// at or below MIN_TEMP to the baseline.
			if(temp >= MyConfig.MAX_TEMP ){
				yPoint = lineView.top_margin;
			}else if(temp <=  MyConfig.MIN_TEMP && temp > 0 ){
				yPoint = height - lineView.baseY ;
			}else if(temp == 0){
				// A missing reading is drawn two temperature steps above the baseline.
				yPoint = height - lineView.baseY -lineView.per_temp_height*2 ;
			}else{
				// Each degree above baseTemp moves the point per_temp_height pixels up, e.g.
				// baseTemp + 0.5 with per_temp_height 40 sits 20 px above the no-reading row.
				yPoint = height - lineView.baseY -lineView.per_temp_height*2 - (int)((temp-lineView.baseTemp)*lineView.per_temp_height);
			}

			
			Point point = new Point(xPoint, yPoint, Point.STATE_NORMAL);
			point.value = temp  ;
			temperPoint.add(point);
		}
		 msg = mHandler.obtainMessage(MSG_TEMPERATURE_DATA_RECORDS, temperPoint);
		 mHandler.sendMessage(msg);

    }
    
    
   
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null ;
		}
	}


}
