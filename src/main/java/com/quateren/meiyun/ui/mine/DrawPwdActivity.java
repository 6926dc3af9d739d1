/*
 * Checks a drawn gesture pattern against the MD5 hash stored in shared preferences under
 * "user_draw_pwd" plus the current user's id. When no hash is stored it shows a warning, opens
 * DrawPwdSetActivity and finishes. A matching pattern opens MainActivity, or, when the launching
 * intent carries "isResetPwd", reopens DrawPwdSetActivity so a new pattern can be drawn. Wrong
 * patterns count down retryCount until the user is sent to the login page. The back key also
 * branches on "isResetPwd".
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.Md5Utils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.LocusPassWordView;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DrawPwdActivity extends BaseActivity {
	private LocusPassWordView mPwdView;
	private boolean notSetPwd=true;
	private String pwd;
	/**
	 * Warnings left before lock-out: misses one to four show 4, 3, 2, 1, and the fifth miss finds
	 * 0 and takes the lock branch.
	 */
	private int retryCount=4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_pwd);
		View forgetpwdView=findViewById(R.id.tv_forgot_pwd_hint);
		forgetpwdView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startLoginPage(MyConstants.from_gesture_pwd);	
			}
		});
		mPwdView = (LocusPassWordView) findViewById(R.id.mPassWordView);
		mPwdView.setDotColor(0xffbe2477);
		UserInfoBean bean =GlobalManager.getManager().getUserInfoBean();
		if(null !=bean){
			SharedPreferencesUtil sph = new SharedPreferencesUtil(this);
			// The key includes the user id, so each account keeps its own pattern; with no user,
			// pwd stays null, which TextUtils.isEmpty also treats as not set.
			pwd = sph.getValue("user_draw_pwd"+bean.getUserId(),"");
		}
		notSetPwd = TextUtils.isEmpty(pwd);
		if (notSetPwd) {
			// 未设置手势密码时跳转到设置页面
			Toast.makeText(getApplicationContext(),getString(R.string.warning_not_set_gesture_pwd),Toast.LENGTH_LONG).show();
			Intent intent = new Intent(DrawPwdActivity.this, DrawPwdSetActivity.class);
			startActivity(intent);
			finish();
		}
		
		// Each finished pattern is hashed with Md5Utils.toMd5(pattern, ""), the same call
		// DrawPwdSetActivity uses when storing, and then compared with pwd.
		mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// 获取用户输入的手势密码
					String inputPwd = Md5Utils.toMd5(mPassword, "");
					// 比较手势密码，若一致则进入首页或重设页面，反之提示错误
					if (inputPwd.equals(pwd)) {
						mPwdView.clearPassword();
						Intent launchIntent = getIntent();
						// "isResetPwd" is true when DrawPwdSetActivity launched this screen so the
						// old pattern is verified before a new one is drawn.
						boolean isResetPwd = launchIntent.getBooleanExtra("isResetPwd",false);
						if (isResetPwd) {
							Intent intent = new Intent(DrawPwdActivity.this, DrawPwdSetActivity.class);
							// This screen is not finished here, so it stays on the back stack
							// while the set screen runs.
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 使用当前页面的实例化对象
							startActivity(intent);
						} else {
							Intent intent = new Intent(DrawPwdActivity.this,MainActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						mPwdView.markError();
						if (0 >= retryCount) {
							Toast.makeText(getApplicationContext(), getString(R.string.warning_pwd_lock),Toast.LENGTH_LONG).show();
							startLoginPage(MyConstants.from_gesture_pwd);
							// This broadcast uses the same action the back key sends.
							sendBroadcast(new Intent("com.quateren.smartmami.finsh.main.activity"));
							finish();
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.warning_input_pwd_times, retryCount),Toast.LENGTH_LONG).show();
						}
						// The decrement comes after the check and the toast, so the toast shows
						// the count from before this miss.
						retryCount--;
					}		
			}
		});
		final ImageView headerView=(ImageView) findViewById(R.id.iv_user_head_icon);
		headerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The avatar is fetched only when the head icon is tapped; the loaded bitmap is
				// replaced by its circular crop from BitmapUtil.getCircleBitmap.
				UserInfoBean bean =GlobalManager.getManager().getUserInfoBean();
				if(null==bean){
					return;
				}
				bean.getNickname();
				String url=bean.getAvatar();
				if(!TextUtils.isEmpty(url)){
					ImageLoader.getInstance().displayImage(url, headerView,  new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							((ImageView)view).setImageBitmap(BitmapUtil.getCircleBitmap(loadedImage));
						}});		
				}
				
			}});
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Without reset mode, back sends the broadcast and falls through to the default handling;
		// in reset mode it returns to the existing MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent launchIntent = getIntent();
			boolean isResetPwd = launchIntent.getBooleanExtra("isResetPwd",false);
			if (!isResetPwd) {
				sendBroadcast(new Intent("com.quateren.smartmami.finsh.main.activity"));
			} else {
				Intent intent = new Intent(this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}	
}
