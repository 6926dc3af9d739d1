/*
 * Runs a pre-pregnancy constitution questionnaire. Questions from the plist loader are wrapped in
 * PhysicalTest rows, where a score of -1 means unanswered. TestAdatper renders each row as a
 * RadioGroup, and a selection writes the chosen option index back into that row. The adapter
 * reports how many questions are answered through OnAnswerSelectListener, which switches the
 * submit button's background once the count reaches the question total. Submitting copies every
 * score into the static answers array and opens PhysicalTestResultActivity; an unanswered question
 * blocks this with a toast, and onNewIntent clears all scores so the test can be retaken.
 */
package com.quateren.meiyun.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.model.EvaluationTests;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

public class PhysicalTestActivity extends BaseActivity{

	private TextView tv_submmt_test;//提交测试
	private ArrayList<PhysicalTest> physicalTests;	//保存题目实体
	private ListView lv;
	private TestAdatper adatper;
	private PopupWindow popupWindow;
	private Handler handler=new Handler();
	/**
	 * Written on submit and read by PhysicalTestResultActivity.onResume; holds one 0-based option
	 * index per question, in question order.
	 */
	public static int[] answers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_physical_test);
		initTitleBar();
		tv_submmt_test=(TextView)findViewById(R.id.tv_submmit_test);
		physicalTests=initPhysicalExecsize(GlobalManager.getManager().getPlistLoader().initEvaluationTests());
		adatper=new TestAdatper(physicalTests);
		adatper.setOnAnswerSelectListener(new OnAnswerSelectListener() {
			
			@Override
			public void onAnswerSelected(int index, int answer) {
				MyLog.i("index= " + index +",answer= " + answer);
			}

			@Override
			public void onAnswerSelected(int count) {
				// count comes from the adapter's running tally; only when it equals the number of
				// questions, e.g. 10 of 10, does the button take the start-button background.
				if(count==physicalTests.size()){
					tv_submmt_test.setBackgroundResource(R.drawable.share_login_start_btn);
				}
			}
		});
		
		tv_submmt_test.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// A fresh array is allocated on each attempt, and the loop stops at the first
				// question whose score is still -1, so the result screen opens only when every
				// question has an option selected.
				answers=new int[physicalTests.size()];
				for(int i=0;i<physicalTests.size();i++){
					if(physicalTests.get(i).score==-1){
						Toast.makeText(PhysicalTestActivity.this, "您还没有完成测试,无法提交!", Toast.LENGTH_SHORT).show();
						return;
					}else{
						answers[i]=physicalTests.get(i).score;
					}
				}
				
				// No extras are put on the intent; the result screen reads the static answers
				// field instead.
				Intent intent=new Intent(PhysicalTestActivity.this,PhysicalTestResultActivity.class);
				MyLog.i("answers : " + answers);
				startActivity(intent);
			}
		});
		
		lv=(ListView)findViewById(R.id.lv_content_list);
		lv.setAdapter(adatper);
		
		MyLog.i("EvaluationTests : " + physicalTests);
				
	}
	
	private void initTitleBar(){
		((TextView)findViewById(R.id.tv_title)).setText("孕前体质测评");
		findViewById(R.id.image_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initFinishAlert();
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Setting every score back to -1 marks all questions unanswered, notifyDataSetChanged
		// redraws the rows so no radio button stays checked, and the submit button returns to its
		// initial background.
		for(int i=0;i<physicalTests.size();i++){
			physicalTests.get(i).score=-1;
		}
		adatper.notifyDataSetChanged();
		tv_submmt_test.setBackgroundResource(R.drawable.submmit_test_btn);
	}
	/*
	 * 提示对话框
	 */
	private void initFinishAlert(){
		// This popupWindow is shared with the knowledge popup, so it is created once and reused,
		// while its content view is inflated anew on every call.
		if(popupWindow == null){
			popupWindow = new PopupWindow(this);
		}
		View view = View.inflate(this, R.layout.view_delete_address_popupwindow, null);
		TextView tv_alert_content = (TextView) view.findViewById(R.id.tv_alert_content);
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_alert_content.setText(getResources().getString(R.string.abandon_physical_test));
		tv_left.setText("继续完成");
		tv_right.setText("潇洒离去");
		tv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		// Leaving discards the current answers by finishing the activity.
		tv_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		UIUtils.initPopupWindow(popupWindow, view);	
	}
	
	/*
	 * 初始化模块数据
	 */
	private ArrayList<PhysicalTest> initPhysicalExecsize(List<EvaluationTests> list){
		// Each question becomes a PhysicalTest with its list position as index and score -1, so a
		// freshly built list holds no answers.
		ArrayList<PhysicalTest> physicalTests = new ArrayList<PhysicalTest>(list.size());
		PhysicalTest physicalTest = null;
		for(int i=0;i<list.size();i++){
			physicalTest=new PhysicalTest();
			physicalTest.title=list.get(i).getQuestion();
			physicalTest.index=i;
			physicalTest.explain = list.get(i).getExplain();
			physicalTest.score=-1;
			physicalTest.answers=list.get(i).getAnswers();
			physicalTests.add(physicalTest);
		}
		return physicalTests;
	}
	/**
	 * score is the 0-based index into answers of the selected option, or -1 while the question is
	 * unanswered.
	 */
	private class PhysicalTest{
		public String explain;
		public int index;
		public String title;
		public List<String> answers;
		public int  score;
	}
	
	public class TestAdatper extends BaseAdapter{
		private ArrayList<PhysicalTest> physicalTests;
		private OnAnswerSelectListener onAnswerSelectListener;
		private AbsListView.LayoutParams params=new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		public void setOnAnswerSelectListener(OnAnswerSelectListener onAnswerSelectListener){
			this.onAnswerSelectListener=onAnswerSelectListener;
		}
		
		public TestAdatper(ArrayList<PhysicalTest> physicalTests) {
			this.physicalTests=physicalTests;
		}

		@Override
		public int getCount() {
			return physicalTests.size();
		}

		@Override
		public Object getItem(int position) {
			return physicalTests.get(position);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Tally of answered questions shared by all rows; it is incremented only when a button's
		 * listener fires while that row's score is still -1.
		 */
		private int count;
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view=convertView;
			if(view==null){
				view=LayoutInflater.from(PhysicalTestActivity.this).inflate(R.layout.item_physical_test, null);
			}
			TextView titleView=(TextView)view.findViewById(R.id.tv_label);
			ImageView imageView=(ImageView)view.findViewById(R.id.image_small_knowledge);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// initKnoeledgeAlert uses popupWindow without creating it, so it is created
					// here if the title-bar alert has not done so already.
					if(popupWindow==null){
						popupWindow =new PopupWindow(PhysicalTestActivity.this);
					}
					initKnoeledgeAlert(physicalTests.get(pos).explain);
					
				}
			});
			titleView.setText(pos+1+"."+physicalTests.get(pos).title);
			final RadioGroup radioGroup=(RadioGroup)view.findViewById(R.id.rg_answer);
			// Rows are recycled through convertView, so the old buttons are removed before the
			// options for this position are rebuilt.
			radioGroup.removeAllViews();
			
			List<String> answerItems=physicalTests.get(pos).answers;
			final PhysicalTest physicalTest=physicalTests.get(pos);
			physicalTest.index = pos;
			LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(0,10,0,10);
			for(int i=0; i < answerItems.size() ; i++){
				final int answerId=i;
				RadioButton btn=new RadioButton(PhysicalTestActivity.this);
				btn.setButtonDrawable(R.drawable.radiobutton_drawable);
				btn.setTextSize(15);
				btn.setGravity(Gravity.CENTER_VERTICAL);
				btn.setPadding(20, 0, 0, 0);
				btn.setLayoutParams(params1);
				btn.setTextColor(Color.parseColor("#666666"));
				btn.setText(answerItems.get(i));
				// Restores the saved selection; this runs before the listener is attached, so
				// re-checking here does not count as a new answer.
				btn.setChecked((i==physicalTest.score));
				btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(physicalTest.score==-1){
							count++;
							onAnswerSelectListener.onAnswerSelected(count);
						}
						// Storing the option index and calling notifyDataSetChanged makes later
						// redraws show this choice; e.g. picking the third option stores 2.
						if(isChecked){
							physicalTest.score=answerId;
							notifyDataSetChanged();
						}
					}
				});
				radioGroup.addView(btn,i,params1);
			}
			return view;
		}
		
	}
	public interface OnAnswerSelectListener{
		public void onAnswerSelected(int index,int answer);
		public void onAnswerSelected(int count);
	}

	//点击小知识的弹出框
	private void initKnoeledgeAlert(String content){
		View view = View.inflate(this, R.layout.view_physical_test_knowledge_alert, null);
		TextView tv_alert_content = (TextView) view.findViewById(R.id.tv_alert_content);
		tv_alert_content.setText(content);
		// Tapping the rl_alert area closes the explanation popup if it is showing.
		view.findViewById(R.id.rl_alert).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		UIUtils.initPopupWindow(popupWindow, view);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
