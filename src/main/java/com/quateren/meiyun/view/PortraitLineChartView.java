/*
 * Draws a temperature line chart over a strip of day columns covering two consecutive months, and
 * lets the user drag it sideways to pick a day. init converts the dp/sp sizes to pixels and works
 * out the column counts. setTemps turns temperatures into pixel Points. setOutputData supplies
 * per-day states that onDraw paints as column backgrounds, under the grid, the date ticks and the
 * temperature polyline. Each layout method divides the same area into count rows and dateCount
 * columns, so the drawings line up column by column. Touch moves scroll the view, select the
 * column nearest the screen centre and report it through OnSelectItemListener.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.CylinderData;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The drawing methods and setTemps recompute the row height and column width from the current
 * size. They do not cache them, so a resize or a call to transScreenPortrait changes only what is
 * computed afterwards.
 */
public class PortraitLineChartView extends ImageView {

    /** 最大体温 */
    private static float MAX_TEMP = 38.2f;
    /** 最小体温 */
    private static float MIN_TEMP = 35.0f;

    /** 体温格式，目前一位小数 */
    private static String format = "%.1f";

    /** 中线 */
    private static float MIDDLE_TEMP = 36.6f;

    /** 体温竖线的个数 */
    private int count = 16;

    /** 每个体温竖线表示的体温 */
    float perTemp = (MAX_TEMP - MIN_TEMP) / count;

    /**
     * Captured once in init and read only by drawDate to label the two months, so the labels do
     * not roll over while the view lives.
     */
    private Calendar calendar;
    /** 底部日期字体高度 */
    public int bottomTextHeight = 20;
    /** 左边框文字最大宽度 */
    private int maxLeftTextWidth = 35;
    /** 顶部的间隔 */
    public int topMargin = 10;

    private Context context;
    /** 竖线颜色 */
    private int textColor = Color.DKGRAY;
    /** 文字尺寸 */
    private int textSize = 12;
    /** 坐标点半径 */
    private int radius = 3;

    private Paint paint;

    private Paint linePaint;

    /**
     * Column index last found under the screen centre by doMove, and used by completeScroll to
     * snap.
     */
    private int currentIndex = 0;
    /** 温度 */
    private float[] temps;
    private List<Point> temperPoint;

    /**
     * Pointer x of the previous touch event, so each move scrolls by the delta since the last
     * event.
     */
    private float lastX;

    /**
     * Total number of day columns, and the divisor of every column-width calculation, so it must
     * stay above zero.
     */
    private int dateCount;
    /**
     * Column index at which the second month begins, used to restart the day numbers and to place
     * the month label.
     */
    private int lastDateCount;

    /**
     * One entry per day column: entry i colours column i in drawPeriod.
     */
    private List<CylinderData> output;
    /**
     * Set by transScreenPortrait; while true, drawOrdinate draws no horizontal grid lines.
     */
    private boolean isPortrait;

    public void setSelectItemListener(
            OnSelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    private OnSelectItemListener selectItemListener;

    public PortraitLineChartView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PortraitLineChartView(Context context) {
        this(context, null);
    }

    public PortraitLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // Sizes start as dp or sp numbers and are replaced here by pixel values, so every later
        // layout calculation is in pixels.
        bottomTextHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, bottomTextHeight, dm);
        // 左边框最大宽度
        maxLeftTextWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, maxLeftTextWidth, dm);
        MyLog.i("height = " + getMeasuredHeight() +",maxLeftTextWidth="
                + maxLeftTextWidth);
        // 文字颜色
        textColor = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                textColor, dm);
        // 文字大小
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, dm);
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                topMargin, dm);
        // 坐标点半径
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                radius, dm);
        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        paint.setTextAlign(Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#f1679b"));
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        calendar = Calendar.getInstance();
        // 计算出上个月和这个月的天数和
        Date date = DateCommonUtils.getToday();
        MyLog.i("year=" + date.getYear() + ",month = " + date.getMonth()
                + ",date =" + date.getDay());
        // The month index from Date.getMonth() is zero-based. The second total is requested for
        // the next index, and the sum gives the number of columns.
        lastDateCount = DateCommonUtils.getMonthTotaDay(date.getYear(),
                date.getMonth());
        dateCount = lastDateCount
                + DateCommonUtils.getMonthTotaDay(date.getYear(),
                        date.getMonth() + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Backgrounds are drawn first so the grid, ticks and temperature line stay visible on top
        // of them.
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        drawPeriod(canvas);
        drawOrdinate(canvas, width, height);
        drawDate(canvas);
        drawTempLine(canvas, linePaint);
    }

    /**
     * 画温度条纹
     * @param canvas
     * @param width
     * @param height
     */
    private void drawOrdinate(Canvas canvas, int width, int height) {
        int bot = height - bottomTextHeight;
        // Integer division, so any leftover pixels remain unused at the bottom. For example, a
        // chart area of 330 px with 16 rows gives 20 px per row.
        int perDis = (height - topMargin - bottomTextHeight) / count;
        int perWidth = (width - maxLeftTextWidth) / dateCount;
        // The x of the last day column, so grid lines stop at the final tick rather than the view
        // edge.
        int endX = (dateCount - 1) * perWidth + maxLeftTextWidth;
        for (int i = 0; i <= count; i++) {
            int lineY = perDis * i;
            int textY = topMargin + lineY;
            if (!isPortrait) {
                // With count 16 each row is (38.2 − 35.0) / 16 = 0.2°, so row 8 sits at 35.0 + 8 ×
                // 0.2 = 36.6, the MIDDLE_TEMP line, which is drawn in the pink paint.
                if (i == count / 2) {
                    linePaint.setStrokeWidth(2);
                    canvas.drawLine(maxLeftTextWidth, textY, endX, textY,
                            linePaint);
                    linePaint.setStrokeWidth(3);
                } else {
                    canvas.drawLine(maxLeftTextWidth, textY, endX, textY, paint);
                }
            } else {
                // Portrait mode leaves the loop on its first pass, so no grid lines are drawn at
                // all.
                break;
            }
        }
    }

    private void drawAbscissa(Canvas canvas, int width, int height) {

    }

    /**
     * 把点用直线连接起来
     * @param canvas
     * @param paint
     */
    private void drawTempLine(Canvas canvas, Paint paint) {
        // Consecutive points are joined in list order, and a dot is drawn on each one. Only
        // non-zero temperatures were kept by setTemps, so a zero day is bridged by a line from its
        // neighbours.
        int tempColor = paint.getColor();
        paint.setColor(Color.parseColor("#f1679b"));
        paint.setStrokeWidth(3);
        if (temperPoint != null) {
            for (int index = 0; index < temperPoint.size(); index++) {
                Point point = temperPoint.get(index);
                if (index > 0) {
                    canvas.drawLine(temperPoint.get(index - 1).x,
                            temperPoint.get(index - 1).y, point.x, point.y,
                            paint);
                }
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
            // The paint color and width are restored only when points exist. Otherwise the color
            // set above stays on the paint.
            paint.setColor(tempColor);
            paint.setStrokeWidth(1);
        }
    }

    /**
     * 画日期
     * @param canvas
     */
    private void drawDate(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Uses the same row calculation as drawOrdinate, so topLine lands exactly on the lowest
        // grid line.
        int perDis = (height - topMargin - bottomTextHeight) / count;
        // 顶部线的距离
        int topLine = topMargin + count * perDis;
        // 底部字的位置y
        int bottomY = height - bottomTextHeight / 4;
        int perWidth = (width - maxLeftTextWidth) / dateCount;
        // 顶部竖线
        int y2 = topLine - topMargin * 3 / 4;
        paint.setColor(Color.parseColor("#666666"));
        for (int i = 0; i < dateCount; i++) {
            int curX = perWidth * i + maxLeftTextWidth;
            canvas.drawLine(curX, y2, curX, topLine, paint);
            // Only every fourth column and the first column of the second month get a label, so
            // the text does not overlap.
            if (i % 4 == 0 || i == lastDateCount) {
                // Day numbers restart after lastDateCount. For example, with lastDateCount 31,
                // column 32 shows "2".
                String text = (i + 1 <= lastDateCount) ? (i + 1) + ""
                        : (i + 1 - lastDateCount) + "";
                // Calendar.MONTH is zero-based, so its raw value is already the previous month's
                // 1-based number. In March it is 2, and in January it is 0, which is mapped to 12.
                if (i == 0) {
                    // 这是第一天（上个月),显示上个月的月份
                    int lastMonth = calendar.get(Calendar.MONTH) - 1 < 0 ? 12
                            : calendar.get(Calendar.MONTH);
                    text = lastMonth + "月";
                } else if (i == lastDateCount) {
                    // Adds one to turn the zero-based Calendar.MONTH into the current month's
                    // number, for example 2 becomes 3 for March.
                    int month = calendar.get(Calendar.MONTH) + 1 == 0 ? 12
                            : calendar.get(Calendar.MONTH) + 1;
                    text = month + "月";
                }
                canvas.drawText(text, curX, bottomY, paint);
            }
        }
        paint.setColor(Color.parseColor("#999999"));
    }

    /**
     * 绘制期间
     * @param canvas
     */
    private void drawPeriod(Canvas canvas) {
        // Entries are mapped to columns by position. A state of 0 gets the pink fill, 2 and 4 get
        // the lavender fill, and any other state leaves the column unfilled.
        if (output != null) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.parseColor("#ffeaf2"));
            bgPaint.setStrokeWidth(1);
            bgPaint.setAntiAlias(true);
            Paint manualPaint = new Paint();
            manualPaint.setColor(Color.parseColor("#eff0ff"));
            manualPaint.setStrokeWidth(1);
            manualPaint.setAntiAlias(true);
            int height = getHeight();
            int width = getWidth();
            int perWidth = (width - maxLeftTextWidth) / dateCount;
            int perDis = (height - topMargin - bottomTextHeight) / count;
            // 顶部线的距离
            int topLine = topMargin + count * perDis;
            for (int i = 0; i < output.size(); i++) {
                CylinderData data = output.get(i);
                int curX = perWidth * i + maxLeftTextWidth;
                // Each rectangle spans one full column from the top margin to the bottom grid
                // line.
                RectF rect = new RectF();
                rect.left = curX;
                rect.top = topMargin;
                rect.right = curX + perWidth;
                rect.bottom = topLine;
                if (data.state == 0) {
                    canvas.drawRect(rect, bgPaint);
                } else if (data.state == 2) {
                    canvas.drawRect(rect, manualPaint);
                } else if (data.state == 4) {
                    canvas.drawRect(rect, manualPaint);
                }
            }
        }
    }

    /**
     * Halves the number of rows, so each row now spans 0.4° instead of 0.2°. Existing points keep
     * the old scale until setTemps runs again.
     */
    public void transScreenPortrait() {
        count = 8;
        perTemp = (MAX_TEMP - MIN_TEMP) / count;
        isPortrait = true;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rebuilds the points from any stored temperatures once inflation is done.
        if (temps != null) {
            setTemps(temps);
        }
        setOutputData(output);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Points depend on the measured size, so they are recomputed whenever the size changes.
        if (temps != null) {
            setTemps(temps);
        }
    }

    /**
     * 转换成point
     * @param temps
     */
    public void setTemps(float[] temps) {
        // Pixel positions come from the measured size; before layout they are computed from
        // whatever size has been measured so far, and onSizeChanged recomputes them.
        invalidate();
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int perDis = (height - topMargin - bottomTextHeight) / count;
        int perWidth = (width - maxLeftTextWidth) / dateCount;
        this.temps = temps;
        temperPoint = new ArrayList<Point>();
        for (int i = 0; i < temps.length; i++) {
            // Temperature i goes into day column i, so the array index is the day offset from the
            // first column.
            int x = maxLeftTextWidth + perWidth * i;
            int y = 0;
            // Negative readings are plotted by their absolute value.
            float temp = Math.abs(temps[i]);
            // Readings at or above 38.2 are pinned to the top margin, and those between 0 and 35.0
            // to the bottom line. Others are placed linearly: with 20 px rows, 36.6 lands (36.6 −
            // 35.0) / 0.2 × 20 = 160 px above the bottom line.
            if (temp >= MAX_TEMP) {
                y = topMargin;
            } else if (temp <= MIN_TEMP && temp > 0) {
                y = topMargin + count * perDis;
            } else if (temp == 0) {
                y = (topMargin + count * perDis)
                        - (int) ((MIDDLE_TEMP - 0.1f - MIN_TEMP) / perTemp * perDis);
            } else {
                y = (topMargin + count * perDis)
                        - (int) ((temp - MIN_TEMP) / perTemp * perDis);
            }

            Point point = new Point(x, y, Point.STATE_NORMAL);
            MyLog.i("point x =" + x + ", y = " + y);
            point.value = temp;
            // Zero readings get a position but are left out of the list, so no dot is drawn for
            // them.
            if (temp != 0) {
                temperPoint.add(point);
            }
        }
    }

    public void setOutputData(List<CylinderData> output) {
        this.output = output;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // Stops the parent from taking over horizontal drags, so the chart keeps scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        MyLog.i("event x= " + event.getX());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            completeScroll(event);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            doMove(event);
            invalidate();
            break;
        default:
            break;
        }
        // Returns true for every event so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    private void doMove(MotionEvent event) {

        int dx = (int) (event.getX() - lastX);
        lastX = event.getX();
        // Scrolls against the finger delta so the content moves with the finger.
        scrollBy(-dx, 0);
        int width = MeiyunApplication.screenWidth;
        int half = width / 2;
        // Turns the screen centre into content coordinates. For example, with a screen width of
        // 720 and scrollX 102, curX is 462.
        int curX = half + getScrollX();
        int perWidth = (getWidth() - maxLeftTextWidth) / dateCount;
        for (int i = 0; i < dateCount; i++) {
            int distance = i * perWidth + maxLeftTextWidth - curX;
            // The first column within half a column of the centre wins. With 20 px columns and
            // maxLeftTextWidth 70, column 20 at x 470 is 8 px from 462 and is selected.
            if (Math.abs(distance) < perWidth / 2) {
                currentIndex = i;
                if (selectItemListener != null) {
                    selectItemListener.onSelectItem(currentIndex);
                }
                break;
            }
        }
    }

    private void completeScroll(MotionEvent event) {
        int width = MeiyunApplication.screenWidth;
        // Offset that puts a column's x at the screen centre. Scrolling to index × perWidth − half
        // moves column index to screenWidth / 2.
        int half = width / 2 - maxLeftTextWidth;
        int perWidth = (getWidth() - maxLeftTextWidth) / dateCount;
        MyLog.i("getScrollX = " + getScrollX());
        // Past either end the scroll is clamped to the limit without notifying the listener.
        // Inside the range it snaps to the selected column and reports it again.
        if (getScrollX() <= -half) {
            scrollTo(-half, 0);
        } else if (getScrollX() >= getWidth() / 2 + half) {
            scrollTo(getWidth() / 2 + half, 0);
        } else {
            this.scrollTo(currentIndex * perWidth - half, 0);
            if (selectItemListener != null) {
                selectItemListener.onSelectItem(currentIndex);
            }
        }
    }

    /**
     * 选择某一个日期的listener
     */
    public interface OnSelectItemListener {
        void onSelectItem(int selectIndex);
    }
}
