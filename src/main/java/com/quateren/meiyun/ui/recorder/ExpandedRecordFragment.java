/*
 * Shows the record page with a sliding top panel, hiding the calendar label while the panel is
 * open and raising it above the panel again once it closes. Page start and end are reported to
 * Umeng analytics.
 */
package com.quateren.meiyun.ui.recorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.view.Panel;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

public class ExpandedRecordFragment extends BaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jilu, null);
		final Panel panel = (Panel) view.findViewById(R.id.top_panel);
		final TextView tv = (TextView) view.findViewById(R.id.tv_show_calander);
		panel.getHandle().setVisibility(View.VISIBLE);
		tv.bringToFront();
		panel.bringToFront();
		panel.setOnPanelListener(new Panel.OnPanelListener() {	
			@Override
			public void onPanelOpened(Panel panel) {
				tv.setVisibility(View.GONE);
			}
			
			@Override
			public void onPanelClosed(Panel panel) {
				tv.setVisibility(View.VISIBLE);
				// Raised again because the panel was brought to front at creation and would
				// otherwise cover the label.
				tv.bringToFront();
			}
		});
		return view;
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	// Paired with onPageEnd in onStop rather than onPause, so the tracked span lasts until the
    	// fragment stops.
    	MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
    	super.onStop();
    	MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
