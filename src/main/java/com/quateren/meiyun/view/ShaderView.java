/*
 * Draws a filled circle centred in the view, with a radius of 75 dp plus the extra radius set
 * through setRadius. In the idle scroll state the circle is half-transparent in its current color.
 * In any other state the paint becomes fully transparent white, so nothing is visible. None of the
 * setters redraws; new values show on the next onDraw.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.beiyunda.darensd.R;

/**
 * 光效view
 */
public class ShaderView extends View {
    /**
     * Static, so every instance shares the value last computed by any init.
     */
    private static int size;
    private Paint circlePaint;

    private int scrollType = scroll_ing;
    public static final int scroll_idle = 0;
    public static final int scroll_ing = 1;

    private int radius;

    public ShaderView(Context context) {
        super(context);
        init(context);
    }

    public ShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                getResources().getDisplayMetrics());
        circlePaint = new Paint();
        circlePaint.setStyle(Style.FILL);
        circlePaint.setColor(getResources().getColor(
                R.color.circle_progress_color));
        circlePaint.setAlpha(128);
        circlePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrollType == scroll_idle) {
            circlePaint.setAlpha(128);
        } else {
            // The color stays white after this. Back in the idle state only setTypeColor restores
            // a visible color.
            circlePaint.setColor(Color.WHITE);
            circlePaint.setAlpha(0);
        }
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                size + radius, circlePaint);
    }

    /**
     * Extra pixels added to the base 75 dp radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setScrollType(int type) {
        this.scrollType = type;
    }

    public void setTypeColor(int color){
        this.circlePaint.setColor(color);
    }
}
