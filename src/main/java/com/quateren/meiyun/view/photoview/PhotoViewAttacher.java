/*
 * Registers itself as the ImageView's touch listener, which replaces any listener set before, and
 * passes every event to a GestureDetector. The detector calls onTap only for a single tap
 * confirmed not to be the start of a double tap. onTap finds where the drawable is drawn inside
 * the view and gives the listener the tap's fraction across and down that rectangle.
 */
package com.quateren.meiyun.view.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Attaches to an ImageView and reports taps on the photo: x and y are the tapped point's place in
 * the drawable, each from 0 to 1.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event lets the rest of the gesture reach the detector;
						// without it, single-tap confirmation never fires.
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return onTap(e.getX(), e.getY());
					}
				});
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private boolean onTap(float x, float y) {
		Drawable d = imageView.getDrawable();
		// With no listener or no drawable the tap is reported as not consumed.
		if (photoTapListener == null || d == null) {
			return false;
		}
		// The drawable's rectangle as shown: its bounds through the image matrix, inside the
		// padding.
		RectF rect;
		// FIT_XY stretches the drawable over the whole padded content box, and a drawable without
		// an intrinsic width has no size to map, so both cases use that content box.
		if (imageView.getScaleType() == ImageView.ScaleType.FIT_XY || d.getIntrinsicWidth() <= 0) {
			rect = new RectF(0, 0, imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
					imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
		} else {
			rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			imageView.getImageMatrix().mapRect(rect);
		}
		// The content box and the mapped bounds are in content coordinates; offsetting by the
		// padding puts them in the view coordinates that the event uses.
		rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
		// Taps outside the picture, such as in the bars left by a fitted image, are ignored, and
		// so is an empty rectangle that would divide by zero below.
		if (!rect.contains(x, y) || rect.width() <= 0 || rect.height() <= 0) {
			return false;
		}
		// For example, if the rectangle spans x 100..500, a tap at x 300 gives (300 - 100) / 400 =
		// 0.5.
		photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
		return true;
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
