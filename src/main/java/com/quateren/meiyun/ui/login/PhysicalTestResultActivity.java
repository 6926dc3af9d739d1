/*
 * Displays the constitution result, recomputed from PhysicalTestActivity.answers when that array
 * is set and otherwise restored from shared preferences under physical_test_result. Results are
 * indices into the evaluation results list loaded in onCreate: one index shows a single type, two
 * show a combined type, and each index gets an inflated detail card. Because initData runs in
 * every onResume, the title and cards are rebuilt whenever the screen returns to the front. The
 * chosen index is forwarded to the improvement screen.
 */
package com.quateren.meiyun.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.EvaluationResults;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PhysicalTestResultActivity extends BaseActivity {

	private LinearLayout ll_physical_test_result;
	private List<EvaluationResults> evaluationResults;
	/**
	 * Set by initData to data[0] for a single result or to 6 for a combined one, then sent as the
	 * index extra.
	 */
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical_test_result);
		initTitleBar();
		initView();
		// Loaded here because onCreate completes before onResume, where initData first indexes
		// into this list.
		evaluationResults = GlobalManager.getManager().getPlistLoader().initEvaluationResults();
		
	}
	
	private void initTitleBar(){
		((TextView)findViewById(R.id.tv_title)).setText("测试结果");
		findViewById(R.id.image_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView(){
		ll_physical_test_result = (LinearLayout) findViewById(R.id.ll_physical_test_result);
		findViewById(R.id.tv_check_solve_way).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PhysicalTestResultActivity.this, "Click_ViewImprovements");
				Intent intent = new Intent(PhysicalTestResultActivity.this, ImprovalPhysicalWayActivity.class);
				intent.putExtra("index", index);
				startActivity(intent);
			}
		});
	}
	
	private void initData(int[] answers){
		int[] data=null;
		SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
		
		MyLog.i("answers:" + answers);
		
		if(answers!=null){
			//如果不空，则为第一次提交测试结果
			data=PhysicalHealthTest.predictResult(answers);
			MyLog.i("data : " + data);
			// A single result is saved as its value and a pair as both values concatenated; e.g.
			// {2,5} is stored as "25".
			sp.setValue("physical_test_result",String.valueOf(data.length==1?data[0]:String.valueOf(data[0])+String.valueOf(data[1])));
		}else{
			//为空，则读取之前保存的测试结果
			String result=sp.getValue("physical_test_result","");
			MyLog.i("data : " + result);
			if(!TextUtils.isEmpty(result)){
				if(result.length()==1){
					data=new int[]{ Integer.valueOf(result)};
					MyLog.i("data : " + data[0]);
				}else{
					// A longer string is split after its first character, so "25" is read back as
					// {2,5}.
					data=new int[]{Integer.valueOf(result.substring(0, 1)),Integer.valueOf(result.substring(1))};	
					MyLog.i("data : " + data[0]);
					MyLog.i("data : " + data[1]);
				}
			}
			// No fresh answers and no saved result means the test has not been taken, so the
			// questionnaire opens and this screen closes before any view is filled.
			if(data==null){
				MyLog.i("你还没有测试");
				startActivity(new Intent(this, PhysicalTestActivity.class));
				finish();
				return;
			}
		}
		TextView tv_evaluation_title=(TextView)findViewById(R.id.tv_physical_test_result);
		String str = "";
		if(data.length==1){
			index = data[0];
			// Names longer than three characters are broken after the third character onto a
			// second line.
			if(evaluationResults.get(data[0]).getName().length()>3){
				str = evaluationResults.get(data[0]).getName().substring(0, 3) + "\n" + evaluationResults.get(data[0]).getName().substring(3);
			}else{
				str = evaluationResults.get(data[0]).getName();
			}
		}else{
			index = 6;
			str = "(兼和质)" + "\n" + evaluationResults.get(data[0]).getName() + "\n"  + evaluationResults.get(data[1]).getName();
		}
		tv_evaluation_title.setText(str);
		
		
		//先清除ll_physical_test_result中所有的子布局，然后再重新加载
		ll_physical_test_result.removeAllViews();
		// The container is cleared first because onResume can call initData repeatedly; one card
		// is then added per result index, in data order.
		for(int i=0;i<data.length;i++){	
			loadItemContent(evaluationResults.get(data[i]));
		}
		
	}
	
	/**
	 * Inflates one card with the result's name, description and harmful effects, appended below
	 * any existing cards.
	 */
	private void loadItemContent(EvaluationResults evluationResl){
		View rootView = View.inflate(PhysicalTestResultActivity.this, R.layout.physical_test_result_item, null);		
		TextView tv_title=(TextView)rootView.findViewById(R.id.tv_title);
		TextView tv_explain=(TextView)rootView.findViewById(R.id.tv_explain);
		TextView tv_harmful_effect=(TextView)rootView.findViewById(R.id.tv_harmful_effect);
		tv_title.setText(evluationResl.getName());
		tv_explain.setText(evluationResl.getDescription());
		tv_harmful_effect.setText(evluationResl.getDysgenic());
		ll_physical_test_result.addView(rootView);
	}
	
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so a newly submitted test replaces the earlier display.
		initData(PhysicalTestActivity.answers);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
