/*
 * Feedback screen where a signed-in user enters an email address and a message and sends them
 * through the shared request client. onCreate builds the form and sends the user to login when no
 * user is stored. onActivityResult takes picture results by request code, may hand camera shots to
 * cropping, and passes them to uploadHeader. uploadHeader decodes the image at
 * BitmapUtil.imageUri, scales it and appends a thumbnail to the attachment strip, so this activity
 * and BitmapUtil share that URI as the current image.
 */
package com.quateren.meiyun.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.yuejing.R;

import java.io.FileNotFoundException;

public class AnswerQuestionActivity extends BaseActivity {
	/**
	 * Strip that receives one thumbnail ImageView per decoded picture; children are only ever
	 * added.
	 */
	private LinearLayout attachView;
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_question);
		
		attachView = (LinearLayout) findViewById(R.id.ll_attach_image);
		attachView.setVisibility(View.VISIBLE);
		pd = new ProgressDialog(this);
		pd.setMessage("loading ...");
		pd.setCanceledOnTouchOutside(false);
		
		initTitlebar();
		final EditText emailView = (EditText) this.findViewById(R.id.et_question_title);
	    final EditText contentView = (EditText) this.findViewById(R.id.et_question_content);
	    final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
	    // With no stored user, the login page opens and this screen closes without wiring the
	    // submit button, so the form cannot be sent.
	    if (user == null) {
			startLoginPage(MyConstants.from_question);
			finish();
		} else {
	    TextView btSubmit = (TextView) this.findViewById(R.id.bt_commit_question);
	    btSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String email = emailView.getText().toString();
				String content = contentView.getText().toString();
				
				// Emptiness is checked before format, so a blank field gets the short toast and
				// never reaches the email check.
				if (TextUtils.isEmpty(email) || TextUtils.isEmpty(content)) {
					Toast.makeText(getApplicationContext(), "邮箱或意见不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!StringUtil.isEmail(email)) {
					Toast.makeText(getApplicationContext(), "邮箱格式不正确，请检查您的输入", Toast.LENGTH_LONG).show();
					return;
				}
				
				GlobalManager.getManager().getRequestClient()
				.postUserAdvise(user, email, content, null, new IRequestClient.RequestListener() {
					
					@Override
					public void onRequestSucceed(Object succeedInfo) {
						Toast.makeText(getApplicationContext(), "您的意见我们已经收到，我们会尽快给你处理", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onRequestFailed(int errorNo, String errorInfo) {
						Toast.makeText(getApplicationContext(), "您的意见发送失败", Toast.LENGTH_SHORT).show();
					}
				});
				// The screen closes right after the request is issued, without waiting for it; the
				// result toasts use the application context, so they still show once the activity
				// is gone.
				finish();
			}
		});
		}
	}
	
	private void initTitlebar() {
		TextView mTitleTextView = (TextView) this
				.findViewById(R.id.tv_title_text);
		mTitleTextView.setText(R.string.mine_sub_title_question);
		final View mBackBtnView = (View) this.findViewById(R.id.iv_back_btn);
		mBackBtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView btShare = (ImageView) this.findViewById(R.id.iv_title_right_btn);
		btShare.setImageResource(R.drawable.meiyun_mine_att);
		btShare.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This check comes before the request code is looked at, so any result arriving while no
		// image URI is held reports failure and stops.
		if (BitmapUtil.imageUri == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
				return;
			}
			
			uploadHeader(BitmapUtil.imageUri);
		} else if (requestCode == 2) {
			if (resultCode != RESULT_OK) {
				Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
				return;
			}
			MyLog.i("camera=" + data);
			// Crop first; if cropping can't be started, use the picture as it is
			boolean cropped = BitmapUtil.cropPhoto(this, BitmapUtil.imageUri, 1, 400);
			if (!cropped) {
				uploadHeader(BitmapUtil.imageUri);
			}
		} else if (requestCode == 3) {
			uploadHeader(BitmapUtil.imageUri);
		}
	}

	private void uploadHeader(Uri picturePath) {
		if (picturePath == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			return;
		}
		Bitmap imgtmp = null;
		try {
			// The image is read from BitmapUtil.imageUri rather than from the parameter, which is
			// only checked for null above.
			imgtmp = BitmapFactory.decodeStream(getContentResolver()
			        .openInputStream(BitmapUtil.imageUri));
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		// Covers both the missing-file case caught above and a stream that BitmapFactory could not
		// decode.
		if (imgtmp == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Scales to 400 by 400 before display.
		imgtmp = BitmapUtil.zoomImage(imgtmp, 400.0, 400.0);
		
		ImageView attView = new ImageView(this);
		// Each thumbnail takes a quarter of the screen minus 5 pixels per side; on a 1080 by 1920
		// screen that is 265 by 475.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MeiyunApplication.screenWidth / 4 - 5, MeiyunApplication.screenHeight / 4 - 5);
		attView.setLayoutParams(params);
		attView.setImageBitmap(imgtmp);
		
		attachView.addView(attView);
	}
}
