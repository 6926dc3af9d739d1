/*
 * Animation that turns a view about its vertical axis in 800 ms. Each frame, applyTransformation
 * reports the time to the listener, works out the angle and builds the frame's matrix from a
 * Camera created in initialize, which the framework calls before the first frame.
 */
package com.quateren.meiyun.ui.login;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view once around the vertical axis through (centerX, centerY): it turns edge-on in the
 * first half and back to face the viewer in the second, so content changed after the halfway point
 * is not shown mirrored. The listener hears the interpolated time of every frame.
 */
public class RotateAnimation extends Animation {
	private static final long DURATION = 800;

	private final float centerX;
	private final float centerY;
	/** true turns the near edge away to the right, false to the left. */
	private final boolean forward;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// 0 -> 90 degrees in the first half, then -90 -> 0 in the second.
		float degrees = interpolatedTime <= 0.5f ? 180f * interpolatedTime : 180f * interpolatedTime - 180f;
		if (!forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		// save and restore leave the camera unrotated after each frame, so angles do not add up
		// from frame to frame.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin; moving the center there first and back afterwards
		// makes the turn happen about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
