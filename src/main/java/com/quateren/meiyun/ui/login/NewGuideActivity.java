/*
 * Guide screen with buttons for login, register or browsing, where browsing opens
 * SelectStateActivity and each button finishes this screen. A Handler fires 3 s after onCreate and
 * then every 3 s, rotating the circle about its centre with RotateAnimation and incrementing flag.
 * Through interpolatedTime, the circle's three text views change once per rotation after it passes
 * the halfway point, cycling through three sample days chosen by flag % 3. onDestroy removes the
 * pending messages, which ends the loop.
 */
package com.quateren.meiyun.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.SharedPreferencesUtil;

public class NewGuideActivity extends BaseActivity implements RotateAnimation.InterpolatedTimeListener{
	private RelativeLayout guide_circle;
	private TextView guide_tv_login;
	private TextView guide_tv_register;
	private TextView guide_tv_goto_browse;
	private TextView tv_weekday;
	private TextView tv_guide_circle_day,tv_prompt;
	/**
	 * Set on each handler tick and cleared after one text swap, so every rotation changes the
	 * texts exactly once.
	 */
	private boolean enableRefresh;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();	
		initListEner();
		handler.sendEmptyMessageDelayed(0,3000);
	}
	public void initView(){
		guide_tv_login=(TextView) findViewById(R.id.goto_login);
		guide_tv_register=(TextView) findViewById(R.id.goto_register);
		guide_tv_goto_browse=(TextView) findViewById(R.id.goto_browse);
		guide_circle=(RelativeLayout) findViewById(R.id.guide_circle);
		tv_weekday = (TextView) findViewById(R.id.guide_circle_weekday);
		tv_guide_circle_day = (TextView) findViewById(R.id.guide_circle_day);
		tv_prompt = (TextView) findViewById(R.id.guide_circle_prompt);
	}
	public void initListEner(){
		guide_tv_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到登陆页面
				startActivity(new Intent(NewGuideActivity.this, LoginWithPwdActivity.class));
				finish();
			}
		});
		guide_tv_goto_browse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到选择状态页面
				startActivity(new Intent(NewGuideActivity.this, SelectStateActivity.class));
				finish();
			}
		});
		guide_tv_register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到注册页面
				startActivity(new Intent(NewGuideActivity.this, RegisterActivity.class));
				finish();
			}
		});
	}
	
	private RotateAnimation rotateAnim = null;
	/**
	 * handleMessage increments flag right after starting the animation, and the frames run later,
	 * so the first rotation sees 2 (Sunday, menstrual period), the next sees 3 % 3 = 0 (ovulation
	 * day), then 4 % 3 = 1, and so on.
	 */
	private int flag=1;
	
	private Handler handler=new Handler(){
               	@Override
               	public void handleMessage(Message msg) {
               		super.handleMessage(msg);
               		enableRefresh=true;
               		// The centre is measured on each tick, by which point the circle has been laid
               		// out and has a real width and height.
               		float cX = guide_circle.getWidth()/2f;
    			    float cY = guide_circle.getHeight()/2f;
    			    rotateAnim = new RotateAnimation(cX, cY, true);
    			    rotateAnim.setInterpolatedTimeListener(NewGuideActivity.this);
    			    rotateAnim.setFillAfter(true);
    			    guide_circle.startAnimation(rotateAnim);
               		// The message re-posts itself, so the rotation repeats every 3 s until
               		// onDestroy clears the queue.
               		handler.sendEmptyMessageDelayed(0, 3000);
               		flag++;
               	}
    };
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (enableRefresh){
			// The texts change only after the animation is more than halfway through.
			if (interpolatedTime > 0.5f) {
				if(flag%3==0){
						tv_weekday.setText("星期二 10");
						tv_guide_circle_day.setText("排卵日");
						tv_prompt.setText("今日怀孕概率80%");
				}else if(flag%3==1){
						tv_weekday.setText("星期一 16");
						tv_guide_circle_day.setText("安全期");
						tv_prompt.setText("今日怀孕概率25%");
				}else if(flag%3==2){
						tv_weekday.setText("星期日 22");
						tv_guide_circle_day.setText("月经期");
						tv_prompt.setText("今日怀孕概率20%");
				}
				enableRefresh=false;
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message, so no further tick touches the views of a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		flag=0;
	}
}
