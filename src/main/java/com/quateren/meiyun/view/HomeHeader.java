/*
 * Builds the header of a home list and fills it from a PreDiction. The constructor inflates
 * home_list_header and wires its click handlers. fillData turns the prediction into a row of day
 * bars in a horizontal scroll view, animates today's percentage into the circular progress bar,
 * and sets a tip line for today's state. The percentage count runs on a background thread and
 * reaches the views only through handler messages handled on the handler's thread. updateView
 * picks the label text from the saved app_state and shows the bind prompt only when no device
 * address is saved.
 */
package com.quateren.meiyun.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.PlistHandler;
import com.quateren.meiyun.utils.PlistReader;
import com.quateren.meiyun.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeHeader {

	private LayoutInflater inflater;
	public CircleProgressBar progressView;
	public TextView plainTextView;
	public View bindView;
	private Context context;
	
	private TextView nameView;
	HorizontalScrollView hs = null;
	private LinearLayout dataView;
	private TextView status;
	private View headerView;
	/**
	 * Indexed by the forecast state of today; indexes 1 and 3 both map to the same text.
	 */
	private static final int[] stateStr={
		R.string.period_mentrual,
		R.string.period_safe,
		R.string.period_easy,
		R.string.period_safe,
		R.string.period_ovulation
	};
	/**
	 * initView runs before context is assigned; its listeners read context only when clicked, by
	 * which time it is set.
	 */
	public HomeHeader(LayoutInflater inflater) {
		this.inflater=inflater;
		headerView=initView();
		this.context=inflater.getContext();
	}

	public View getHeadView(){
		return headerView;
	}
	
	public void fillData(PreDiction data){
		List<CylinderData> datas=new ArrayList<CylinderData>();
		Date today=new Date();
		// The past days use array index i, which runs from 5 down to 1, so the last-period arrays
		// need at least six entries, and their entry 0 is not read here.
		for(int i=5;i>0;i--){
			CylinderData cylinder=new CylinderData(DateCommonUtils.getAnyDayFromToday(-i),data.getLastConceptionRates()[i],data.getLastPysicalStates()[i]);
			datas.add(cylinder);
		}
		// The forecast entry 0 is today, so these 30 entries cover today and the next 29 days.
		for(int i=0;i<30;i++){
			CylinderData cylinder=new CylinderData(DateCommonUtils.getAnyDayFromToday(i),data.getForeCastConceptionRates()[i],data.getForecastPysicalStates()[i]);
			datas.add(cylinder);
		}
		dataView.removeAllViews();
		for (int i=0;i<datas.size();i++) {
			View view = inflater.inflate(R.layout.period_data_item, null);
			TextView tv_month_text = (TextView) view.findViewById(R.id.tv_month_text);
			ImageView iv_show_status = (ImageView) view.findViewById(R.id.iv_show_status);
			
			final CylinderData cylinder = datas.get(i);
			int perference=R.drawable.tuoyuan_period;
			// The cell whose date is today gets its own drawable and the text "今", and it also
			// starts the percentage count.
			if (DateCommonUtils.daysBetween(cylinder.monthDay,today)==0) {
				perference = R.drawable.tuoyuan_period_today;
				tv_month_text.setText("今");
				tv_month_text.setTextColor(Color.WHITE);
				// Counts the today figure up from 0 to pregnantPossible in 20ms steps, e.g. 60
				// takes about 1.2s. Updates go through handler so the views change on the UI
				// thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						int progress=cylinder.pregnantPossible;
						for (int i = 0; i <= progress; i++) {
							Message msg=handler.obtainMessage(UPDATE_PROGRESS);
							msg.arg1=i;
							handler.sendMessage(msg);
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}else{
				tv_month_text.setText(cylinder.monthDay.getDate()+"");
			}
			// The bar is its width plus pregnantPossible dp tall. For example, a 60 px-wide bar at
			// 40% on a density-2 screen is 60 + 80 = 140 px tall.
			int y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cylinder.pregnantPossible, context.getResources().getDisplayMetrics());
			iv_show_status.setImageResource(perference);
			iv_show_status.getLayoutParams().height=iv_show_status.getLayoutParams().width+y;
			iv_show_status.setScaleType(ImageView.ScaleType.FIT_XY);
			// Grows the bar vertically from a quarter to its full height, pinned at its bottom
			// edge, over 300 ms, and keeps the end state.
			ScaleAnimation sa = new ScaleAnimation(1f, 1f, 0.25f, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			sa.setDuration(300);
			sa.setFillAfter(true);
			iv_show_status.setAnimation(sa);
			iv_show_status.startAnimation(sa);
			dataView.addView(view);
		}
		hs.smoothScrollTo(0, 0);
		// Today's forecast state chooses both the state name and the tip key.
		int forecastPysicalState=data.getForecastPysicalStates()[0];
		SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日, ");
		String tipsText="";
		PlistHandler todayStateHander = GlobalManager.getManager().getPlistLoader()
				.getPhysiologyListHandler();
		if(todayStateHander==null){
			tipsText="美孕，越用越好孕！";
		}else{
			// When a tip table is available, states above 3 become 2 and negative ones become 0,
			// and a random tip is drawn for that key.
			if(forecastPysicalState>3){
				forecastPysicalState=2;
			}
			if(forecastPysicalState<0)
				forecastPysicalState=0;
			tipsText = PlistReader.pickStringRandomly(
					todayStateHander.getMapResult(),
					String.valueOf(forecastPysicalState));
		}
		// The status text is rewritten only when the state differs from the previous call;
		// lastState starts at -1, so the first call with a non-negative state always writes it.
		if(lastState!=forecastPysicalState){
			lastState=forecastPysicalState;
			// The text is the month-and-day prefix, then the state name, then the tip.
			tipsText=sdf.format(today)+context.getString(stateStr[forecastPysicalState])+tipsText;
			status.setText(tipsText);
		}
	}
	
	/**
	 * Receives the UPDATE_PROGRESS messages from the counting thread and shows each value as text
	 * and as bar progress; msg.what is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			nameView.setText(progress + "%");
			progressView.setProgress(progress);
		}
	};
	private int lastState=-1;
	
	protected static final int UPDATE_PROGRESS = 0;
	
	public void updateView(){
		// An app_state of 0 selects pregnancy mode; any other value selects contraception mode.
		boolean isPregnancy = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0) == 0 ? true
				: false;
		plainTextView.setText(isPregnancy ? R.string.pregnant_prpbability : R.string.contraception_prpbability);
		String macAddress = MeiyunApplication.getSharedPreferencesUtil().getValue(
				"bluetooth_device_address", "");
		// True when no device address is saved, which makes the bind prompt visible.
		boolean isBinder = TextUtils.isEmpty(macAddress);
		bindView.setVisibility(isBinder?View.VISIBLE:View.GONE);
		
		
	}
	
	protected View initView() {
		View initView = inflater.inflate(R.layout.home_list_header, null);
		
		bindView = initView.findViewById(R.id.tv_bind_device);
		plainTextView = (TextView) initView.findViewById(R.id.tv_meiyu_name);
		
	
		// The context is cast to Activity, so the inflater must come from an Activity. The right
		// button opens NewReadDeviceActivity with the source "main_alert", and the left button
		// only closes the dialog.
		bindView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIUtils.builderAlert((Activity)context,
						context.getString(R.string.bluetooth_alert_title),
						context.getString(R.string.bind_alert_content),
						context.getString(R.string.not_bind),
						context.getString(R.string.goto_bind),
						new UIUtils.AlertClickListener() {

							@Override
							public void onRightButtonClick() {
								Intent intent = new Intent(context, NewReadDeviceActivity.class);
								intent.putExtra("bluetooth_device_address_bind_from", "main_alert");
								context.startActivity(intent);
							}

							@Override
							public void onLeftButtonClick() {
								
							}});
			}
		});
		
		hs = (HorizontalScrollView) initView.findViewById(R.id.hs_scrollView);
		progressView = (CircleProgressBar) initView.findViewById(R.id.custom_progress_bar);
		progressView.setProgressColor(Color.parseColor("#be2477"));
		// The bar and its text start at 0 until fillData's count updates them.
		progressView.setProgress(0f);
		nameView = (TextView) initView.findViewById(R.id.tv_meiyun_zhishu);
		nameView.setText(0+"");
		
		dataView = (LinearLayout) initView.findViewById(R.id.ll_show_data_view);
		dataView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the row of day bars scrolls it back to its start.
				hs.smoothScrollTo(0, 0);
			}
		});
		status=(TextView) initView.findViewById(R.id.tv_show_tips);
		
		progressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isPregnancy = MeiyunApplication.getSharedPreferencesUtil().getValue("app_state", 0) == 0 ? true
						: false;
				// The explanation dialog matches the current mode and has a single button.
				if(isPregnancy){
					UIUtils.builderAlert((Activity)context, context.getString(R.string.meiyun_plain_title),
							context.getString(R.string.meiyun_plain_text),
							context.getString(R.string.meiyun_plain_btn), null,null);
				}else{
					UIUtils.builderAlert((Activity)context, context.getString(R.string.biyun_plain_title),
							context.getString(R.string.biyun_plain_text),
							context.getString(R.string.meiyun_plain_btn), null,null);
				}
			}
		});
		
		
		return initView;
	}
}
