/*
 * Lists every stored temperature record for the current user, or for the device uuid when there is
 * no user info, with month header rows between them. A worker thread keeps only records whose bbt
 * is not zero and inserts a month label string when the month changes. It pairs each record with a
 * conception rate taken from the prediction arrays by day offset from today, then posts the mixed
 * list to the main thread. The adapter draws the month strings as plain text rows and each record
 * as a date, temperature and rate row.
 */
package com.quateren.meiyun.ui.recorder;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllRecordsActivity extends BaseActivity {
	/**
	 * Created on the main thread while the activity is built, so runnables posted from the loader
	 * thread run there and can safely update the adapter.
	 */
	private Handler handler = new Handler();
	/**
	 * Key for both the record lookup and the prediction lookup.
	 */
	private String uid = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_records);
		initTitlebar();
		ListView contentView = (ListView) findViewById(R.id.lv_content_list);
		// Starts with no list; getCount reports 0 until the loader hands one over.
		final TempAndSalivaAdapter adapter = new TempAndSalivaAdapter(null);
		contentView.setAdapter(adapter);
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
    	if (user!=null) {
			uid = user.getUserId();
		}else {
			uid = GlobalManager.getManager().getDeviceUuid();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<DataRecord> recordList = GlobalManager.getManager().getUserDataMgr().getAllRecords(uid);
				if (recordList != null) {
					final List<Object> list = new ArrayList<Object>();
					Date today = new Date();
					for (int i = 0; i < recordList.size(); i++) {
						DataRecord record = recordList.get(i);
                        // Records with a zero bbt get neither a row nor a header.
                        if (record.getBbt()!=0) {
							// Characters 5-6 are read as the month and 0-3 as the year, so a date
							// beginning 2016-03 gives the header 2016年03月.
							String month = record.getRecordDate().substring(5,7);
							// A header goes in before the first stored record and wherever the
							// month differs from that of the previous stored record in recordList.
							if (i > 0) {
								String lastRecord = recordList.get(i-1).getRecordDate().substring(5,7);
								if (!month.equals(lastRecord)) {
									String dateStr = record.getRecordDate().substring(0,4)+"年"+month+"月";
									list.add(dateStr);
								}
							}else {
								String dateStr = record.getRecordDate().substring(0,4)+"年"+month+"月";
								list.add(dateStr);
							}
							// The absolute value of bbt is shown, so a negative stored value
							// displays as positive.
							TempRecord temp = new TempRecord(Math.abs(record.getBbt()), record.getRecordDate());
							temp.betweenToday = DateCommonUtils.daysBetween(today, new Date(record.getRecordTime()));
							list.add(temp);
                        }
					}
					if (list.size() > 0) {
						PreDiction data = GlobalManager.getManager().getUserDataMgr().changeOutPutData(uid);
						for (int i = 0; i < list.size(); i++) {
							Object record = list.get(i);
							if (record instanceof TempRecord) {
								TempRecord item = (TempRecord) record;
								int[] lastConceptionRates = data.getLastConceptionRates();
								int[] conceptionRates = data.getForeCastConceptionRates();
								// Rate choice by day offset: 1 to 99 reads the forecast array at
								// that offset, and -99 to -1 reads the past array at the negated
								// offset (-3 reads lastConceptionRates[3]). An offset of 0, or of
								// 100 or more either way, falls back to forecast index 0.
								if (item.betweenToday > 0 && item.betweenToday < 100) {
									item.rate = conceptionRates[item.betweenToday];
								}else if (item.betweenToday < 0 && item.betweenToday > -100) {
									item.rate = lastConceptionRates[-item.betweenToday];
								}else {
									item.rate = conceptionRates[0];
								}
							}
						}
						// The list is handed over only when it is non-empty, so with no kept
						// records the screen stays blank.
						handler.post(new Runnable() {

							@Override
							public void run() {
								adapter.setRecordList(list);
								adapter.notifyDataSetChanged();
							}
						});
					}
					MyLog.i("list size = "+list.size());
				}
			}
		}).start();
	}

	private void initTitlebar() {
		TextView titleView = (TextView) findViewById(R.id.tv_title_text);
		titleView.setText(R.string.all_recorder_title);
		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public class TempAndSalivaAdapter extends BaseAdapter{
		List<Object> recordList;
		public TempAndSalivaAdapter(List<Object> recordList){
			this.recordList = recordList;
		}
		public void setRecordList(List<Object> recordList){
			this.recordList = recordList;
		}
		@Override
		public int getCount() {
			return recordList == null?0:recordList.size();
		}

		@Override
		public Object getItem(int i) {
			return recordList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Month header strings are type 1 and record rows are type 0.
			if (recordList.get(position) instanceof String) {
				return 1;
			}
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// getViewTypeCount isn't overridden, so a recycled view of either kind can come back.
			// A header row needs a TextView root and a record row needs a non-TextView root, so a
			// mismatched view is replaced by a fresh inflation.
			if (view == null) {
				if (getItemViewType(i) == 0) {
					view = LayoutInflater.from(AllRecordsActivity.this).inflate(R.layout.all_records_item, null);
				}else {
					view =  LayoutInflater.from(AllRecordsActivity.this).inflate(R.layout.message, null);
				}
				
			}else {
				if (getItemViewType(i) == 0 && view instanceof TextView) {
					view = LayoutInflater.from(AllRecordsActivity.this).inflate(R.layout.all_records_item, null);
				}else if (getItemViewType(i) != 0 && !(view instanceof TextView)) {
					view =  LayoutInflater.from(AllRecordsActivity.this).inflate(R.layout.message, null);
				}
				
			}
			if (getItemViewType(i) == 0) {
				if (!(view instanceof TextView)) {
					TextView dateView = (TextView) view.findViewById(R.id.tv_date_label);
					TextView tempView = (TextView) view.findViewById(R.id.tv_temper_label);
					TextView salivaView = (TextView) view.findViewById(R.id.tv_saliva_label);
					TempRecord record = (TempRecord) recordList.get(i);
					// substring(5) drops the year and its separator, leaving the month and day
					// part.
					dateView.setText(record.date.substring(5));
					tempView.setText(String.format("%.2f "+getString(R.string.temperlature_unit_text), record.degree));
					salivaView.setText(record.rate+"%");
				}
			}else {
				 ((TextView)view).setText(recordList.get(i).toString());
			}
			return view;
		}
	
	}
	/**
	 * Row model for one kept record: degree and date come from the record, betweenToday comes from
	 * daysBetween, and rate comes from the prediction arrays.
	 */
	public static class TempRecord{
		public TempRecord(float degree, String date) {
			this.degree = degree;
			this.date = date;
		}
		public int id;
		public int rate;
		public float degree;
		public String date;
		public int betweenToday;
	}
}
