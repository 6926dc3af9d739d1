/*
 * Keeps the current item index plus a scroll offset of less than half a row, and draws the rows
 * around the band from those two values. Touch moves and Scroller fling steps both go through
 * scrollRows, which turns whole rows of offset into item changes, wraps or clamps the index and
 * tells the listener. computeScroll drives the fling frame by frame. When a drag ends slowly or a
 * fling finishes, the offset is set to zero so the current item sits exactly in the band.
 * setCurrentItem stops any fling and jumps to the new item without animation.
 */
package com.quateren.meiyun.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Vertical picker wheel. It shows visibleItems rows of its adapter with the current item in the
 * middle band and the label to the right of it. Dragging or flinging scrolls the items; when the
 * wheel stops, the item in the band is the current one. A cyclic wheel wraps from the last item
 * to the first; otherwise it stops at both ends.
 */
public class WheelView extends View {

    private static final int TEXT_SIZE_SP = 18;
    private static final int COLOR_CURRENT = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#AAAAAA");
    private static final int COLOR_BAND_LINE = Color.parseColor("#ff5575");

    private WheelViewAdapter adapter;
    /**
     * The number of visible rows sets the measured height.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    private int currentItem;
    /** Pixels the rows are moved down from their rest position, within half a row. */
    private float scrollOffset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A row is twice the text size high: for example, 18 sp at a density of 3 gives 54 px text and
     * 108 px rows, after the cast truncates.
     */
    private final int itemHeight;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * The Scroller's previous y, so each computeScroll step passes only the distance moved since
     * the last frame.
     */
    private int lastScrollerY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private OnWheelChangedListener changedListener;

    /** Told when the current item changes, while scrolling or through setCurrentItem. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_BAND_LINE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        itemHeight = (int) (textPaint.getTextSize() * 2);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index so it fits the new adapter: for example, item 40 on a
        // non-cyclic wheel with 31 items is clamped to 30.
        setCurrentItem(currentItem);
        // The measured width depends on the item texts, so a new adapter needs a new layout.
        requestLayout();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Unit text drawn to the right of the current item, e.g. "天" or "kg". */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Makes index the current item. A cyclic wheel wraps an index outside 0..count-1 around;
     * otherwise it is clamped to the first or last item.
     */
    public void setCurrentItem(int index) {
        // Stops a running fling, which would otherwise keep moving the wheel away from the new
        // item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        int old = currentItem;
        currentItem = normalize(index);
        notifyChanged(old);
        invalidate();
    }

    private void notifyChanged(int old) {
        if (old != currentItem && changedListener != null) {
            changedListener.onChanged(this, old, currentItem);
        }
    }

    /** Index in the adapter of the item in the middle band. */
    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * With 12 items, a cyclic wheel maps -1 to 11 and 13 to 1, and a non-cyclic wheel maps -1 to 0
     * and 13 to 11. With no items the index is only kept at 0 or above until an adapter arrives.
     */
    private int normalize(int index) {
        int count = count();
        if (count <= 0) {
            return Math.max(index, 0);
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        // Every item is measured on each measure pass, so the cost grows with the count; the year
        // wheel measures 201 texts.
        for (int i = 0; i < count(); i++) {
            String text = adapter.getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, (int) textPaint.measureText(text));
            }
        }
        int labelWidth = label == null ? 0 : (int) textPaint.measureText(label);
        // The width is the widest item text, plus twice the label width, plus one row height, plus
        // the padding.
        int width = textWidth + 2 * labelWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float labelWidth = label == null ? 0 : textPaint.measureText(label);
        // Items are centred in the space left of the label, which follows the current item.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth) / 2f;
        // The band lines lie half a row above and below the centre and are drawn even when there
        // are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred on y: for example, an ascent of -40 and a
        // descent of 10 give a shift of 15.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One extra row is drawn past each edge, so a row sliding in during a scroll is already
        // there; with 5 visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // A cyclic wheel wraps its neighbours around, while a non-cyclic one leaves the
                // rows past its ends empty.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Every row moves by the same offset, and row i = 0 is the current item.
            float y = centerY + i * itemHeight + scrollOffset;
            // Colour follows the row's index rather than its position, so during a scroll the
            // current item stays dark even when it is off the band's centre.
            textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
        if (label != null) {
            textPaint.setColor(COLOR_CURRENT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            String text = adapter.getItemText(currentItem);
            float textWidth = text == null ? 0 : textPaint.measureText(text);
            // The label starts at the right edge of the current item's text, so its x changes with
            // that text's width.
            canvas.drawText(label, centerX + textWidth / 2f, centerY + baselineShift, textPaint);
            // Restores centre alignment, which the next frame's item texts rely on.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** Moves the rows by dy pixels (down when positive) and updates the current item. */
    private void scrollRows(float dy) {
        int count = count();
        if (count == 0) {
            return;
        }
        int old = currentItem;
        scrollOffset += dy;
        // For example, with 100 px rows, an offset of 0 and dy +160: 160 becomes 60 and the item
        // goes back one, then 60 becomes -40 and it goes back again. Rows moving down bring
        // earlier items into the band.
        while (scrollOffset > itemHeight / 2f) {
            scrollOffset -= itemHeight;
            currentItem--;
        }
        while (scrollOffset < -itemHeight / 2f) {
            scrollOffset += itemHeight;
            currentItem++;
        }
        if (cyclic) {
            currentItem = normalize(currentItem);
        } else if (currentItem <= 0 && (currentItem < 0 || scrollOffset > 0)) {
            currentItem = 0;
            scrollOffset = 0;
            scroller.forceFinished(true);
        } else if (currentItem >= count - 1 && (currentItem > count - 1 || scrollOffset < 0)) {
            currentItem = count - 1;
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        // The listener fires once per call with the index from before and after, even when several
        // rows pass in one step.
        notifyChanged(old);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume touches, so they reach the parent.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            // The tracker is obtained at the first event of a gesture and recycled at its end.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from intercepting the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down gives a positive dy, which brings earlier items into the
                // band.
                scrollRows(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The fling starts at 0 with bounds so far away that friction, not the bounds,
                    // ends it; computeScroll feeds its positions to scrollRows.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    // On a slow release the offset is dropped, and the current item, already
                    // within half a row of the band, snaps into it.
                    scrollOffset = 0;
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on every draw; with no fling running there is nothing to do.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollRows(y - lastScrollerY);
            lastScrollerY = y;
        }
        if (scroller.isFinished()) {
            // Settle the item nearest to the band into it.
            scrollOffset = 0;
        }
        // Schedules the next frame, which calls computeScroll again until the fling ends and the
        // final snap has been drawn.
        invalidate();
    }
}
