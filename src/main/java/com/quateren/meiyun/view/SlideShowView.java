/*
 * initData rebuilds the image and dot lists and gives the pager a new adapter over the image list;
 * a page change repaints the dots. playTask runs on the handler every PLAY_INTERVAL and posts
 * itself again each time, moving to the next page and wrapping to the first. It is stopped on
 * detach and restarted on attach or by initData. Turning auto play off leaves the task running but
 * skips the page moves.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateren.meiyun.engine.model.PromptImage;
import com.quateren.meiyun.ui.bluetoothdevice.ZhongchouActivity;
import com.quateren.meiyun.ui.knowledge.NewKnowledgeDetailActivity;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: the images given to initData in a pager with a dot for each, turning to the next image
 * every few seconds when auto play is on. Tapping an image that has a jump URL opens that page,
 * else the article it names.
 */
public class SlideShowView extends FrameLayout {
	/**
	 * Milliseconds between page turns, and also the delay before the first turn.
	 */
	private static final long PLAY_INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * One view per image; these are the pager's pages, and dotViews holds the dot at the same
	 * index.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<ImageView> dotViews = new ArrayList<ImageView>();
	private boolean isAutoPlay = true;
	private final Handler handler = new Handler();

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// With one image or none there is nothing to turn to.
			if (isAutoPlay && imageViews.size() > 1) {
				// Wraps to the start: with 3 images, page 2 goes to 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			// Reposts even when paused, so turning auto play back on resumes without a new post.
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// setOnPageChangeListener replaces any other listener set the same way.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dot at the selected index gets the focused drawable and every other dot the
				// normal one.
				for (int i = 0; i < dotViews.size(); i++) {
					dotViews.get(i).setImageResource(i == position ? R.drawable.slide_dot_focused
							: R.drawable.slide_dot_normal);
				}
			}
		});
	}

	public void setisAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	/**
	 * Shows the images; null shows none.
	 */
	public void initData(List<PromptImage> images) {
		imageViews.clear();
		dotViews.clear();
		dotLayout.removeAllViews();
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				final PromptImage image = images.get(i);
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The image is loaded asynchronously by Universal Image Loader into the view.
				ImageLoader.getInstance().displayImage(image.getImageUrl(), imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-empty jump URL takes precedence; the article opens only when there
						// is no URL and tid is above 0, otherwise a tap does nothing.
						if (!TextUtils.isEmpty(image.getJumpUrl())) {
							Intent intent = new Intent(getContext(), ZhongchouActivity.class);
							intent.putExtra("zhongchou_url", image.getJumpUrl());
							getContext().startActivity(intent);
						} else if (image.getTid() > 0) {
							Intent intent = new Intent(getContext(), NewKnowledgeDetailActivity.class);
							intent.putExtra("id", image.getTid());
							intent.putExtra("iconUrl", image.getImageUrl());
							getContext().startActivity(intent);
						}
					}
				});
				imageViews.add(imageView);

				ImageView dot = new ImageView(getContext());
				// Each dot gets the margin on both sides.
				int margin = getResources().getDimensionPixelSize(R.dimen.slide_dot_margin);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(margin, 0, margin, 0);
				// The first dot starts focused to match the first page shown by the new adapter.
				dot.setImageResource(i == 0 ? R.drawable.slide_dot_focused : R.drawable.slide_dot_normal);
				dotLayout.addView(dot, params);
				dotViews.add(dot);
			}
		}
		// Dots appear only when there are two or more images.
		dotLayout.setVisibility(imageViews.size() > 1 ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the ImageViews themselves, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = imageViews.get(position);
				// destroyItem removes the view again, so a page is added only while it is out of
				// the container.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Removing first means repeated initData calls never run two chains at once.
		handler.removeCallbacks(playTask);
		handler.postDelayed(playTask, PLAY_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(playTask);
		// Restarts only when there are images; initData, by contrast, always posts.
		if (!imageViews.isEmpty()) {
			handler.postDelayed(playTask, PLAY_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the chain so the handler no longer holds the task, and through it this view, once
		// the view leaves the window.
		handler.removeCallbacks(playTask);
	}
}
