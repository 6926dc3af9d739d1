/*
 * Base for the shopping screens. It reports an app start to the push agent, injects annotated
 * views whenever a layout is set, and keeps one NetDisableView that subclasses can place in any
 * container. isLogin always returns false here, and startLoginPage opens the password login page
 * with the caller's origin code.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.view.NetDisableView;
import com.lidroid.xutils.ViewUtils;
import com.umeng.message.PushAgent;

public class ShopBaseActivity extends BaseActivity {


	private NetDisableView netDisableView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent= PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		netDisableView = new NetDisableView(this);
	}


	@Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after super.setContentView because the annotated fields are looked up in
        // the layout that was just inflated.
        ViewUtils.inject(this);
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected void startLoginPage(int from) {
		Intent intent = new Intent(ShopBaseActivity.this,
				LoginWithPwdActivity.class);
		// SINGLE_TOP reuses the login page if it is already on top instead of stacking a second
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("where_to_login", from);
		startActivity(intent);
	}

	protected void addNetWorkDisbleView(ViewGroup parent, NetDisableView.ConnectBtnClickListener listener) {
		// A View can have only one parent, so the shared view is detached from its previous
		// container before being added. Each call also replaces the connect-button listener.
		if (netDisableView!=null) {
			ViewGroup viewGroup = (ViewGroup) netDisableView.getParent();
			if (viewGroup!=null) {
				viewGroup.removeView(netDisableView);
			}
			parent.addView(netDisableView);
			netDisableView.setConnectBtnClickListener(listener);
		}
	}

}
