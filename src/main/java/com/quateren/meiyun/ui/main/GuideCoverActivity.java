/*
 * Shows a full-screen overlay of step-by-step guide images chosen by the "type" intent extra,
 * moving on one image per tap. Type 1 runs the first, second and third images and then the main
 * cover, storing a preference flag on the first tap and showing a notice popup at most once; both
 * popup buttons close the popup and the activity. Type 2 runs the fourth and fifth images, stores
 * a different flag, then finishes. initView must run before initListener because the listeners use
 * the view fields it fills, and onNewIntent reruns initView so a running instance can switch
 * sequences.
 */
package com.quateren.meiyun.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.shopping.CouponInfoActivity;
import com.quateren.meiyun.utils.UIUtils;

public class GuideCoverActivity extends BaseActivity {

	private RelativeLayout relativeLayout;
	private ImageView firstImage;
	private ImageView secondImage;
	private ImageView thirdImage;
	private ImageView fourIamge;
	private ImageView fiveImage;
	private ImageView mainCover;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_cover);
		// A missing extra gives 5, which matches no case, so the overlay opens with every guide
		// image hidden.
		int type = getIntent().getIntExtra("type", 5);
		initView(type);
		initListener();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		setIntent(intent);
		// Unlike onCreate, a missing extra here gives 0, which finishes the activity.
		int type = intent.getIntExtra("type", 0);
		initView(type);
	}
	/**
	 * Looks the views up again on every call, then hides every step before showing the image that
	 * starts the chosen sequence.
	 */
	public void initView(int type) {
		mainCover = (ImageView) findViewById(R.id.iv_main_cover);
		firstImage = (ImageView) findViewById(R.id.first_gray_icon);
		secondImage = (ImageView) findViewById(R.id.second_gray_icon);
		thirdImage = (ImageView) findViewById(R.id.third_gray_icon);
		fourIamge = (ImageView) findViewById(R.id.four_gray_icon);
		fiveImage = (ImageView) findViewById(R.id.five_gray_icon);
		relativeLayout = (RelativeLayout) findViewById(R.id.guide_cover_activity_rl);
		hideView();
		switch (type) {
		case 1:
			firstImage.setVisibility(View.VISIBLE);
			firstImage.setImageResource(R.drawable.guide_cover_1);
			break;
		case 2:
			fourIamge.setVisibility(View.VISIBLE);
			fourIamge.setImageResource(R.drawable.guide_cover_5);
			break;
		// Type 0 means there is nothing to show: the background is made fully transparent and the
		// activity ends.
		case 0:
			relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
			finish();
			break;
		default:
			break;
		}
	}

	public void hideView() {
		firstImage.setVisibility(View.GONE);
		secondImage.setVisibility(View.GONE);
		thirdImage.setVisibility(View.GONE);
		fourIamge.setVisibility(View.GONE);
		fiveImage.setVisibility(View.GONE);
	}

	public void initListener() {
		firstImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				firstImage.setVisibility(View.GONE);
				// The flag is stored as soon as the first step is tapped, before the rest of the
				// sequence has been seen.
				MeiyunApplication.getSharedPreferencesUtil().setValue("Is_First_Into_MeiyunFragment1", true);
				secondImage.setVisibility(View.VISIBLE);
				secondImage.setImageResource(R.drawable.guide_cover_2);
			}
		});
		secondImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				secondImage.setVisibility(View.GONE);
				thirdImage.setVisibility(View.VISIBLE);
				thirdImage.setImageResource(R.drawable.guide_cover_3);
			}
		});
		thirdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdImage.setVisibility(View.GONE);
				// hideView does not touch mainCover, so its visibility is set only here and in its
				// own click handler.
				mainCover.setVisibility(View.VISIBLE);
				mainCover.setImageResource(R.drawable.guide_cover_4);
			}
		});
		fourIamge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fourIamge.setVisibility(View.GONE);
				MeiyunApplication.getSharedPreferencesUtil().setValue("Is_First_Into_RecordFragment1", true);
				fiveImage.setVisibility(View.VISIBLE);
				fiveImage.setImageResource(R.drawable.guide_cover_6);
			}
		});
		fiveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fiveImage.setVisibility(View.GONE);
				GuideCoverActivity.this.finish();
			}
		});
		mainCover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainCover.setVisibility(View.GONE);
				// The "noticr_alert" flag defaults to true and is set to false right after the
				// popup is shown, so shared preferences keep it from appearing again; later taps
				// only hide the cover and leave the activity open.
				if(MeiyunApplication.getSharedPreferencesUtil().getValue("noticr_alert", true)){
					initNoticeAlert();
					MeiyunApplication.getSharedPreferencesUtil().setValue("noticr_alert", false);
				}
				
			}
		});
	}
	/**
	 * Builds the notice popup from a layout, insets its content box and animates it in; both
	 * buttons end in closeAlert, which also finishes the activity.
	 */
	private void initNoticeAlert() {
		 PopupWindow popupWindow = null;
		if (popupWindow == null) {
			popupWindow = new PopupWindow();
		}
		View view = View.inflate(this, R.layout.view_yuejing_notice_alert, null);
		final LinearLayout ll_alert_content = (LinearLayout)view.findViewById(R.id.ll_alert_content);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_alert_content.getLayoutParams();
		// Each side gets one ninth of the screen width, so on a 1080-pixel-wide screen the margins
		// are 120 pixels and the box is 840 pixels wide.
		layoutParams.leftMargin = MeiyunApplication.screenWidth / 9;
		layoutParams.rightMargin = MeiyunApplication.screenWidth / 9;
		ll_alert_content.setLayoutParams(layoutParams);
		// The anonymous click handlers need a final reference to this same popup.
		final PopupWindow finalPopupWindow = popupWindow;
		view.findViewById(R.id.image_close_alert).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeAlert(finalPopupWindow);
			}
		});
		view.findViewById(R.id.image_fast_convert).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideCoverActivity.this,CouponInfoActivity.class));
				closeAlert(finalPopupWindow);
			}
		});
		// Slides the content from 500 pixels above its place down into it over one second; with
		// fill-after off, the view is left at its layout position when the animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -500.0f, 0.0f);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(false);
		ll_alert_content.setAnimation(translateAnimation);
		UIUtils.initPopupWindow(popupWindow, view);
	}
	
	/**
	 * A null popup is ignored, so the activity finishes only when a real popup is dismissed.
	 */
	public void closeAlert(PopupWindow popupWindow){
		if (popupWindow != null) {
			popupWindow.dismiss();
			finish();
		}
	}
}
