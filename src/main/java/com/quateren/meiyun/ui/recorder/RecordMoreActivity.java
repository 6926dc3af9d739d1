/*
 * Edits extra symptom entries of the DataRecord held in NewRecordFragment's static field. onCreate
 * takes the record from that field and onPause writes it back, so the fragment sees any edits once
 * this screen pauses. Helpers build RecordStatus rows from a flag array and list dialogs that mark
 * a row selected.
 */
package com.quateren.meiyun.ui.recorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

public class RecordMoreActivity extends BaseActivity{
	
	/**
	 * Thirteen labels; combineData uses each label's index as the RecordStatus id, so flag arrays
	 * passed to it must follow this order.
	 */
	private static final String[] record_items = {
		"排卵痛","饮酒","宫颈粘液", 
		"乳房疼痛","点滴出血","腹胀",
		"情绪","恶心","消化不良",
		"便秘","疲劳","头晕", 
		"失眠"
	} ;
	
	private static final String[] emotionState = { 
		"开心", "自信", "精神焕发", 
		"生气", "焦虑", "困惑",
		"平静", "紧张", "压力",
		"沮丧", "饥饿", "健忘"
	};
	
	private static final String[] cervicalMucusState = { 
		"干燥", "清澈", "浑浊"
	};
	private DataRecord record ;
	private int result = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_more);
		
		// Set before anything else, so every way of leaving returns RESULT_OK.
		setResult(RESULT_OK);
		findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result = RESULT_OK;
				setResult(RESULT_OK);
				finish();
			}
		});
		
		// finish() only schedules closing; onCreate still returns normally, with record left null.
		if(NewRecordFragment.dataRecord  == null){
			finish();
		}else{
			this.record = NewRecordFragment.dataRecord ;
		}
		
		
	}
	
	private List<RecordStatus> combineData(int[] datas){
		List<RecordStatus> statusList = new ArrayList<RecordStatus>();
		for (int i=0;i< record_items.length;i++ ) {
			RecordStatus des = new RecordStatus(i,record_items[i]);
			// Any nonzero flag counts as selected; datas needs at least 13 entries or this throws.
			des.isSelected = datas[i] != 0;
			statusList.add(des);
		}
		return statusList;
	}
	
	
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		NewRecordFragment.dataRecord = record ;

	}
	
	private Dialog createDialog(Context context, CharSequence[] items , final ImageView itemView , int type ,final TextView button, final  RecordStatus status){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 // 指定下拉列表的显示数据
        // 设置一个下拉的列表选择项
        builder.setItems(items, new DialogInterface.OnClickListener() {
        	

			@Override
			public void onClick(DialogInterface dialog, int which) {
				itemView.setImageResource(R.drawable.record_selected);
				status.isSelected = true;
				
				button.setBackgroundDrawable(null);

			}
		});
        return builder.create();
	}
	




}
