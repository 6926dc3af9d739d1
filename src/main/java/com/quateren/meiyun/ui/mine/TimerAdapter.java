/*
 * A list adapter that draws one reminder row per AlarmSetActivity.RemainTimes. Each position takes
 * its label, description and icon from fixed parallel arrays of five entries. Each row's toggle
 * button flips isOpen, then either cancels the alarm for that position's PushBroadcastReceiver
 * action or schedules it. It then saves the bean to the database and redraws the list.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.CommonUtils;
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.PushBroadcastReceiver;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class TimerAdapter extends BaseAdapter {
	/**
	 * All four arrays are indexed by list position, so the order of entries in times must match
	 * them and PushBroadcastReceiver.actions.
	 */
	private String[] dayStr = {"测体温提醒","经期提醒","排卵日提醒","吃叶酸提醒","排卵试纸提醒"};
	private int[] dayImg = {R.drawable.image_thermometer,R.drawable.image_menstruation,
			R.drawable.image_egg,R.drawable.image_pills,R.drawable.image_test_pager};
	private int[] dayImgGray = {R.drawable.image_thermometer_gray,R.drawable.image_menstruation_gray,
			R.drawable.image_egg_gray,R.drawable.image_pills_gray,R.drawable.image_test_pager_gray};
	private String[] dayDesc = {"建议每天清晨5-8点测量基础体温",
			"不但能记录姨妈，还能提醒您及时记录姨妈",
			"排卵“日”～不容错过哦～",
			"提醒您每天补充叶酸",
			"小月会从您进入排卵期开始按时提醒您测试排卵试纸"};
	private ArrayList<AlarmSetActivity.RemainTimes> times;
	private Context context;
	public TimerAdapter(Context context,ArrayList<AlarmSetActivity.RemainTimes> times) {
		this.times = times;
		this.context = context;
	}

	/**
	 * Swaps in a new list reference and redraws all rows.
	 */
	public void setTimes(ArrayList<AlarmSetActivity.RemainTimes> times) {
		this.times = times;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView index the list directly, so they rely
		// on positions below this count.
		return times == null ? 0 : times.size();
	}

	@Override
	public Object getItem(int i) {
		return times.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// Rows are recycled, so each branch below sets every color, text and icon to overwrite
			// what a reused view still shows.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_timer,null);
		}
		final AlarmSetActivity.RemainTimes remainTimes = times.get(position);
		RelativeLayout rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		ImageView ic_icon = (ImageView) convertView.findViewById(R.id.ic_remender_icon);
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_times);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_remender_desc);
		TextView dayView  = (TextView) convertView.findViewById(R.id.tv_times_day);
		// Positions past the array end fall back to the last entry; for example, position 6 shows
		// entry 4.
		dayView.setText(position<dayStr.length?dayStr[position]:dayStr[dayStr.length-1]);
		tv_desc.setText(position<dayDesc.length?dayDesc[position]:dayDesc[dayStr.length-1]);
		MyLog.i("........"+remainTimes.getIsOpen());
		// isOpen: 0 = 已开启, 1 = 未开启
		if (remainTimes.getIsOpen() == 1) {
			rl_content.setBackgroundColor(Color.parseColor("#f8f8f8"));
			tv_desc.setTextColor(Color.parseColor("#999999"));
			timeView.setTextColor(Color.parseColor("#999999"));
			dayView.setTextColor(Color.parseColor("#999999"));
			timeView.setText("未开启");
			ic_icon.setImageDrawable(ContextCompat.getDrawable(context, position<dayImgGray.length?dayImgGray[position]:dayImgGray[dayStr.length-1]));
		}else {
			rl_content.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_desc.setTextColor(Color.parseColor("#333333"));
			dayView.setTextColor(Color.parseColor("#f1679b"));
			timeView.setTextColor(Color.parseColor("#666666"));
			ic_icon.setImageDrawable(ContextCompat.getDrawable(context,position<dayImg.length?dayImg[position]:dayImg[dayStr.length-1]));
		}
		final ImageView openBtn = (ImageView) convertView.findViewById(R.id.iv_open_btn);
		if (remainTimes.getIsOpen() == 0) {
			openBtn.setImageResource(R.drawable.image_remender_open);
		}else {
			openBtn.setImageResource(R.drawable.image_remender_close);
		}
		// Open rows build the time text by position: 0 and 3 show a daily hour. Rows 1 and 2 turn
		// alarmTimeMills into seconds for the date formatter (86,400,000 ms becomes 86,400 s) and
		// append the hour and days-ahead count. Row 4 shows days from the ovulation period.
		if(remainTimes.getIsOpen() == 0){
			switch (position) {
				case 0 : {
					timeView.setText("每天"+remainTimes.getHourTime());
				}break;
				case 1 : {
					String str = DateUtil.convertSecondsToMMDDString(remainTimes.getAlarmTimeMills() / 1000);
					MyLog.i("====="+str);
					timeView.setText(str + remainTimes.getHourTime() + " (提前"+ remainTimes.getDays() +"天)");
				}break;
				case 2 : {
					String str = DateUtil.convertSecondsToMMDDString(remainTimes.getAlarmTimeMills() / 1000);
					MyLog.i("====="+str);
					timeView.setText(str + remainTimes.getHourTime() + " (提前"+ remainTimes.getDays() +"天)");
				}break;
				case 3 : {
					timeView.setText("每天"+remainTimes.getHourTime());
				}break;
				case 4 : {
					timeView.setText("从排卵期开始 (" + remainTimes.getDays() +"天)");
				}break;
			}
		}else {
			timeView.setText("未开启");
		}
		// The listener is rebound on every getView, so it always holds this row's current bean and
		// position. A DbException on save is only printed, so the flipped state and alarm change
		// stay in place even if persisting fails.
		openBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (remainTimes.getIsOpen() == 0) {
					remainTimes.setIsOpen(1);
					CommonUtils.cancleAlarm(context, PushBroadcastReceiver.actions[position]);
				}else {
					remainTimes.setIsOpen(0);
					CommonUtils.startAlarm(context,remainTimes,PushBroadcastReceiver.actions[position]);
				}
				try {
					GlobalManager.getManager().getFinalDb().update(remainTimes);
				} catch (DbException e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
