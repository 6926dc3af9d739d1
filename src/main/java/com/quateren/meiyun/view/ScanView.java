/*
 * Animates a yellow bar across a 200 px high band as wide as the screen. The bar moves 30 px to
 * the right on each frame until it reaches the right edge, then moves back to 0. When it arrives
 * at 0 the sweep stops, the result markers at x and x2 are drawn, and ScanFinishListener is told.
 * Each frame schedules the next redraw 10 ms later, so the animation advances only inside onDraw.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.utils.MyLog;

public class ScanView extends ImageView {

    private static final int MIDDLE_LINE_WIDTH = 10;
    private static final long ANIMATION_DELAY = 10L;
    private static final int SPEEN_DISTANCE = 30;

    private Paint paint;
    /**
     * Horizontal position of the sweeping bar in pixels, despite its name.
     */
    private int slideTop;

    private boolean startScan;

    private Rect frame;

    private ScanFinishListener scanFinishListener;

    /**
     * While true the bar's position grows, and while false it shrinks.
     */
    private boolean moveLeft;

    /**
     * Result marker positions; a value of 0 or below means no marker is drawn.
     */
    private int x;
    private int x2;

    public void setScanFinishListener(ScanFinishListener scanFinishListener) {
        this.scanFinishListener = scanFinishListener;
    }

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        frame = new Rect(0, 0, MeiyunApplication.screenWidth, 200);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        moveLeft = true;
    }

    /**
     * Resets the sweep to the left edge heading right. The sweep runs only once a draw follows.
     */
    public void setStartScan(boolean startScan) {
        this.startScan = startScan;
        slideTop = 0;
        moveLeft = true;
    }

    public void setScanResult(int x, int x2) {
        this.x = x;
        this.x2 = x2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startScan) {
            if (moveLeft) {
                slideTop += SPEEN_DISTANCE;
            } else {
                slideTop -= SPEEN_DISTANCE;
            }
            // Clamps at frame.right, which is the screen width. For example, with a 720 px screen
            // the turn comes after 24 frames of 30 px.
            if (slideTop >= frame.right) {
                slideTop = frame.right;
                moveLeft = false;
            } else if (slideTop <= 0) {
                slideTop = 0;
                // Ends the animation. Because slideTop is 0, the block below posts no further
                // redraw.
                startScan = false;
                if (x > 0) {
                    canvas.drawRect(x, 0, x
                            + MIDDLE_LINE_WIDTH, 200, paint);
                }if (x2 > 0) {
                    canvas.drawRect(x2, 0, x2
                            + MIDDLE_LINE_WIDTH, 200, paint);
                }
                if (scanFinishListener != null) {
                    scanFinishListener.onScanFinish();
                }
            }
            MyLog.i("scanview on draw, slideTop" + slideTop + ",moveleft="
                    + moveLeft);
            // No redraw is posted at position 0, which is what ends the frame loop.
            if (slideTop > 0) {
                canvas.drawRect(slideTop, 0, slideTop
                        + MIDDLE_LINE_WIDTH, 200, paint);
                postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                        frame.right, frame.bottom);
            }
        } else {
            if (x > 0) {
                canvas.drawRect(x, 0, x
                        + MIDDLE_LINE_WIDTH, 200, paint);
            }if (x2 > 0) {
                canvas.drawRect(x2, 0, x2
                        + MIDDLE_LINE_WIDTH, 200, paint);
            }
        }
    }

    public interface ScanFinishListener {
        void onScanFinish();
    }
}
