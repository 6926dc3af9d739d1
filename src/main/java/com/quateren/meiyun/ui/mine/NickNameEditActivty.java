/*
 * Lets the user change their nickname. The save button writes the typed text into the shared
 * UserInfoBean, shows a progress dialog and sends a modifyNickName request. On success the bean's
 * change is saved, and UserInfoActivity is started with the new nickname before this screen
 * closes. On failure the old nickname is put back into the bean and a toast explains why.
 */
package com.quateren.meiyun.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;

/**
 * 设置个人信息--设置姓名
 */
public class NickNameEditActivty extends BaseActivity {

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_info);

		initTitlebar();

		pd = new ProgressDialog(this);
		pd.setMessage("loading ...");
		pd.setCanceledOnTouchOutside(false);

		final EditText nickNameView = (EditText) findViewById(R.id.et_user_name);
		findViewById(R.id.tv_save_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is used without a null check, so this screen expects a logged-in user.
				UserInfoBean basicBean = GlobalManager.getManager().getUserInfoBean();
				final String oldNickname = basicBean.getNickname();
				// The bean is changed before the request because modifyUserInfo is given the whole
				// bean; oldNickname lets the failure path undo the change.
				basicBean.setNickname(nickNameView.getText().toString());

				pd.show();

				GlobalManager.getManager().getRequestClient().modifyUserInfo(basicBean, IRequestClient.ModifyUserInfoType.modifyNickName, new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object data) {
						MyLog.i("msg = " + data.toString());
						basicBean.saveChanges();
						Toast.makeText(getApplicationContext(),"设置成功...",Toast.LENGTH_SHORT).show();
						if(pd!=null){
							pd.dismiss();
						}
						Intent intent = new Intent(NickNameEditActivty.this,UserInfoActivity.class);
						intent.putExtra("nickname",nickNameView.getText().toString());
						startActivity(intent);
						finish();


					}

					@Override
					public void onRequestFailed(int errorNo, String strMsg) {
						//显示自己的错误信息

						MyLog.i("strMsg = " + strMsg);
						// Restores the bean so a rejected nickname does not stay in memory.
						basicBean.setNickname(oldNickname);
						// Error 1004 gets the message that someone already uses this nickname;
						// every other code gets a generic failure message.
						if(1004 == errorNo){
							Toast.makeText(getApplicationContext(),"昵称已有人设置，请重新设置",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(),"昵称设置失败",Toast.LENGTH_SHORT).show();
						}

						if(pd!=null){
							pd.dismiss();
						}
					}
				});
			}
		});
	}

	private void initTitlebar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.mine_sub_title_user_info);

		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
