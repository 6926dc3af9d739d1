/*
 * Lets a logged-in user set a gesture pattern by drawing it twice and confirming it. The pattern
 * view's completion callback keeps state between the two draws in the alreadySet and firstPwd
 * fields and compares MD5 hashes of the two entries. On a match it stores the hash in shared
 * preferences under a key that includes the user id, then opens the main screen. When launched
 * with the reset flag, it first opens the gesture entry screen on top of itself.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.Md5Utils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.LocusPassWordView;
import com.quateren.meiyun.view.LocusPwdThumbnailView;
import com.quateren.yuejing.R;

public class DrawPwdSetActivity extends BaseActivity {
	private LocusPassWordView mPwdView;
	/**
	 * True between a first draw and its confirming second draw; it is cleared again on a mismatch.
	 */
	private boolean alreadySet = false;
	private String firstPwd;
	private SharedPreferencesUtil sph;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_draw_pwd);
		mPwdView = (LocusPassWordView) findViewById(R.id.mPassWordView);
		sph = new SharedPreferencesUtil(this);
		Intent launchIntent = getIntent();
		boolean isResetPwd = launchIntent.getBooleanExtra("isResetPwd",false);
		// This activity is not finished here, so it stays underneath the gesture entry screen.
		if (isResetPwd) {
			Intent intent = new Intent(DrawPwdSetActivity.this,DrawPwdActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("isResetPwd", true);
			startActivity(intent);
		}
		
		final LocusPwdThumbnailView thumbnailView = (LocusPwdThumbnailView) findViewById(R.id.pwdThumbnail);
		
		mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				UserInfoBean bean=GlobalManager.getManager().getUserInfoBean();
				// With no user there is no id to key the stored hash, so the user is sent to login
				// instead.
				if(null ==bean ){
					//toast  密码设置失败，重新登录
					Toast.makeText(getApplicationContext(), "密码设置失败,请重新登录", Toast.LENGTH_LONG).show();
					startLoginPage(MyConstants.from_gesture_pwd);
					return;
				}
				if (!alreadySet) {
					// The second draw is hashed with the same call, so the two hashes can be
					// compared directly.
					firstPwd = Md5Utils.toMd5(mPassword, "");
					Toast.makeText(getApplicationContext(), "请再输入一次", Toast.LENGTH_LONG).show();
					alreadySet = true;
					mPwdView.clearPassword();
					// 显示第一次输入的手势缩略图
					thumbnailView.setSelectPoints(mPassword);
				} else {
					String inputPwd = Md5Utils.toMd5(mPassword, "");
					if (inputPwd.equals(firstPwd)) {
						// The key is the prefix plus the user id, so user 42 is stored under
						// "user_draw_pwd42" and each user keeps a separate pattern.
						sph.setValue("user_draw_pwd"+bean.getUserId(), firstPwd);
						Toast.makeText(getApplicationContext(), "密码设置成功",Toast.LENGTH_LONG).show();
						Intent intent = new Intent(DrawPwdSetActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						thumbnailView.reset(); 
					} else {						
						thumbnailView.reset(); // 密码选择缩略图置位
						mPwdView.markError();
						Toast.makeText(getApplicationContext(), "密码设置失败，重新设置",Toast.LENGTH_LONG).show();
						// Resetting both fields makes the next draw count as a new first entry.
						firstPwd = "";
						alreadySet = false;
					}
				}
			}
		});
	}

}
