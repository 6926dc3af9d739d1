/*
 * Shows a fixed series of seven drawable images as a full-width scrolling list, followed by a
 * footer that logs an analytics event and opens QuestionActivity. onCreate decodes every image
 * into the bitmaps array before it attaches the adapter, so getView only scales and assigns
 * bitmaps that are already decoded. onDestroy recycles those bitmaps, and the title bar's back
 * button just finishes the activity.
 */
package com.quateren.meiyun.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BasicPregnantMethodActivity extends BaseActivity{
	/**
	 * Drawable ids in display order; their count sets both the size of the bitmap array and the
	 * number of list rows.
	 */
	private int[] pic ={R.drawable.image1_basic_pregnant,R.drawable.image2_basic_pregnant,
			R.drawable.image3_basic_pregnant,R.drawable.image4_basic_pregnant,
			R.drawable.image5_basic_pregnant,R.drawable.image6_basic_pregnant,
			R.drawable.image7_basic_pregnant}; 
	/**
	 * Decoded copies of pic, filled index for index in onCreate and recycled in onDestroy; the
	 * array stays null until onCreate runs.
	 */
	private Bitmap bitmaps[] =null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_for_pregnant);
		initTitleBar();
		// All images are decoded once here rather than per row, so scrolling reuses the same
		// bitmaps instead of decoding them again.
		bitmaps = new Bitmap[pic.length];
		for(int i=0;i<pic.length;i++){
			bitmaps[i] = BitmapFactory.decodeResource(getResources() , pic[i]);
		}
		ListView listView = (ListView) findViewById(R.id.lv_content_list);
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The adapter only ever creates ImageViews, so a recycled convertView can be cast
				// straight back.
				ImageView imageView = null;
				if(convertView == null){
					imageView = new ImageView(BasicPregnantMethodActivity.this);					
				}else{
					imageView = (ImageView) convertView;
				}
				Bitmap bitmap = bitmaps[position];
				// For example, a 750 x 1000 bitmap on a 1080-pixel-wide screen gets a row height
				// of 1000 * 1080 / 750 = 1440; multiplying before dividing keeps the integer
				// result from being truncated early.
				int screenWidth = MeiyunApplication.screenWidth;
				// scale the height so the image keeps its aspect ratio at full screen width
				int bitmapHeight = bitmap.getHeight() * screenWidth / bitmap.getWidth();
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, bitmapHeight);
				imageView.setLayoutParams(layoutParams);
				// FIT_XY stretches the bitmap to the computed size, and because the height already
				// follows the aspect ratio, the image is not distorted.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageBitmap(bitmap);
				return imageView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the drawable resource id, not the decoded bitmap.
				return pic[position]  ;
			}
			
			@Override
			public int getCount() {
				return pic.length;
			}
		});
		
		
		
		RelativeLayout rl = new RelativeLayout(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);
		int height = (int)getResources().getDimension(R.dimen.fifty_dip);
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		// -1 is RelativeLayout.TRUE, so the label is centred in the footer.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		textView.setGravity(Gravity.CENTER);
		textView.setText("点击了解更多");
		// Sixteen is read as scaled pixels, while the compound padding below is in raw pixels.
		textView.setTextSize(16);
		textView.setCompoundDrawablePadding(15);
		Drawable drawable = getResources().getDrawable(R.drawable.temp_indicator);
		if(drawable != null){
			// setCompoundDrawables needs bounds to draw anything, so the icon is sized to its own
			// minimum width and height; a null drawable just leaves the left slot empty.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		textView.setCompoundDrawables(drawable, null, null, null);
		rl.addView(textView, params);
		rl.setLayoutParams(layoutParams);
		// The footer becomes one extra row after the seven images, and the click listener is set
		// on the whole row, not only on the text.
		listView.addFooterView(rl);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BasicPregnantMethodActivity.this, "Click_KnowMore_BBT_Pregnant_Page");
				startActivity(new Intent(BasicPregnantMethodActivity.this,QuestionActivity.class));
				
			}
		});
	}
	
	private void initTitleBar(){
		((TextView)findViewById(R.id.tv_title_text)).setText("基础体温备孕法");
		findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the decoded pixel memory, and entries that failed to decode are null and
		// are skipped.
		for(int i=0;i<pic.length;i++){
			if(bitmaps[i] != null){
				bitmaps[i].recycle();
			}
		}
	}
}
