/*
 * Shows one calendar day as a two-faced card inflated from head_item_view. The front face holds
 * the weekday and the day of month, and the back face holds a state label with the weekday and
 * day. Each face takes its background from the day's state. setData fills both faces from a
 * CylinderData, then rotateView or changeView picks which single face is visible.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.yuejing.R;

import java.util.Date;

public class ItemView extends RelativeLayout {

	private TextView stateView;
	View zhengView;
	View fanView;

	private TextView dayView;
	private TextView weekView;
	private TextView dateView;

	/**
	 * Sunday comes first because Date.getDay() returns 0 for Sunday through 6 for Saturday, so its
	 * result indexes this array directly.
	 */
	private String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	public Date date;
	
	public ItemView(Context context) {
		super(context);
		init(context);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.head_item_view, this);
		zhengView = view.findViewById(R.id.rl_zhengmian);
		fanView = view.findViewById(R.id.rl_fanmian);

		weekView = (TextView) view.findViewById(R.id.tv_zheng_above);
		dateView = (TextView) view.findViewById(R.id.tv_zheng_below);
		stateView = (TextView) view.findViewById(R.id.tv_fan_above);
		dayView = (TextView) view.findViewById(R.id.tv_fan_below);
	}

	/**
	 * Only the angle's size counts: beyond 90 degrees either way the front face shows, turned a
	 * fixed 180 degrees about Y; otherwise the back face shows, so y = -120 gives the front and y
	 * = 45 the back.
	 */
	public void rotateView(float y) {
		if (Math.abs(y) > 90) {
			zhengView.setVisibility(View.VISIBLE);
			fanView.setVisibility(View.GONE);
			zhengView.setRotationY(180);
		} else {
			zhengView.setVisibility(View.GONE);
			fanView.setVisibility(View.VISIBLE);
		}

	}

	public void changeView(boolean up) {
		if (up) {
			zhengView.setVisibility(View.VISIBLE);
			fanView.setVisibility(View.GONE);
		} else {
			zhengView.setVisibility(View.GONE);
			fanView.setVisibility(View.VISIBLE);
		}
	}

	public void setData(CylinderData data) {
		date = data.monthDay;
		// A null date returns before any view changes, so the faces keep whatever an earlier call
		// set.
		if (date == null) {
			return;
		}
		weekView.setText(week[date.getDay()]);
		dateView.setText(String.valueOf(date.getDate()));
		dayView.setText(week[date.getDay()] + date.getDate());
		// data.state indexes stateStr, stateBg_r and stateBg alike, so it must be a valid index in
		// all three.
		stateView.setText(MyConstants.stateStr[data.state]);
		zhengView.setBackgroundResource(MyConstants.stateBg_r[data.state]);
		fanView.setBackgroundResource(MyConstants.stateBg[data.state]);
	}
	
}
