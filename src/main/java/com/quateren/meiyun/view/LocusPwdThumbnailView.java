/*
 * Draws a three-by-three grid of dots and fills the ones named by a string of digit characters.
 * setSelectPoints clears the grid through reset before marking, so each call shows only the new
 * password, and both methods redraw.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small preview of a gesture password: the nine dots of LocusPassWordView, with the dots of the
 * given password (digits 0 to 8) filled.
 */
public class LocusPwdThumbnailView extends View {
	private final boolean[] selected = new boolean[9];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int selectedColor = 0xfff1679b;
	private final int normalColor = 0xffcccccc;

	public LocusPwdThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectPoints(String password) {
		reset();
		for (int i = 0; i < password.length(); i++) {
			// Characters outside '0' to '8' give a value out of range and are skipped; for example
			// '9' gives 9 and 'a' gives 49.
			int dot = password.charAt(i) - '0';
			if (dot >= 0 && dot < 9) {
				selected[dot] = true;
			}
		}
		invalidate();
	}

	public void reset() {
		for (int i = 0; i < 9; i++) {
			selected[i] = false;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots sit in the largest centred square: a 300 by 200 view gives side 200, cell 66.7,
		// left 50, top 0, radius about 16.7 and stroke about 5.6.
		float side = Math.min(getWidth(), getHeight());
		float cell = side / 3;
		float left = (getWidth() - side) / 2;
		float top = (getHeight() - side) / 2;
		paint.setStrokeWidth(cell / 12);
		for (int i = 0; i < 9; i++) {
			// Index i is column i % 3 and row i / 3, so 0 is top left and 8 is bottom right.
			float cx = left + cell * (i % 3) + cell / 2;
			float cy = top + cell * (i / 3) + cell / 2;
			paint.setColor(selected[i] ? selectedColor : normalColor);
			paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, cell / 4, paint);
		}
	}
}
