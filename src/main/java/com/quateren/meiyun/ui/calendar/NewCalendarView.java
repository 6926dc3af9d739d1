/*
 * Shows a swipeable month grid of dates coloured by cycle-phase data, as a ViewFlipper holding two
 * identical page layouts of six rows by seven day cells. init builds both pages and fills the
 * first one. setCalendarDate then writes day numbers, date strings and state backgrounds into
 * whichever page currentCalendar points to, reading the shared collections datas, mentrualDays,
 * marksMap and dayBgColorMap. Most setters store data and then call setCalendarDate, but fillData,
 * setUserData, removeMark() and clearAll only store, so a redraw must follow them. A horizontal
 * fling switches to the other page, rebuilds it for the next or previous month, animates to it and
 * notifies the date-changed listener.
 */
package com.quateren.meiyun.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGestureListener itself, so the detector created in init calls back into this class;
 * onFling is the callback that acts.
 */
public class NewCalendarView extends ViewFlipper implements GestureDetector.OnGestureListener {

    /**
     * Days belonging to the previous or next month are drawn in this lighter colour, so they stand
     * out from the shown month.
     */
    public static final int     COLOR_TX_OTHER_MONTH_DAY = Color.parseColor("#d1d3d4");               // 非本月日期字体颜色
    public static final int     COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#333333");             // 本月日期字体颜色
    /**
     * Five entries indexed by the state codes 0 to 4 stored in datas; select_state_bg below
     * follows the same order.
     */
    private static final int[]   stateStr              = {R.string.period_mentrual,
            R.string.period_safe, R.string.period_easy,R.string.period_safe,R.string.period_ovulation};
    public static int[]         select_state_bg        = {R.drawable.calendar_select_forecast,
            R.drawable.calendar_select_save,R.drawable.calendar_select_easy,
            R.drawable.calendar_select_save,R.drawable.calendar_select_easy};
    private Animation           push_left_in;                                                      //切换到下个月时的进入动画

    private Animation           push_left_out;                                                     //切换到下个月时的退出动画

    private Animation           push_right_in;                                                     //切换到上个月时的进入动画

    private Animation           push_right_out;                                                    //切换到上个月时的退出动画

    private Date                calendarday;                                                       //日历的日期

    private int                 calendarYear;                                                      //日历的年份
    private int                 calendarMonth;                                                     //日历的月份
    private int                 calendarDate;                                                      //日历的日份
    private Date                thisday                = new Date();                              //当前的日期

    private GestureDetector     gd;
    /**
     * Six Sunday-first weeks give 42 cells, enough for the worst case of a 31-day month starting
     * on Saturday: 6 leading cells plus 31 days is 37.
     */
    private int                 ROWS_TOTAL             = 6, COLS_TOTAL = 7;
    /**
     * The flipper alternates between two pages; currentCalendar always names the page that
     * setCalendarDate and getDateView write to.
     */
    private LinearLayout        firstCalendar, secondCalendar, currentCalendar;
    /**
     * Holds the date string of every cell on the page last filled. setCalendarDate writes it, and
     * click handling and getDate read it. A single array serves both pages.
     */
    private String[][]          dates                  = new String[6][7];
    private OnCalendarClickListener         onCalendarClickListener;
    private OnCalendarDateChangedListener   onCalendarDateChangedListener;


    /**
     * Maps a date string to a phase state code and is filled by fillData; lookups only hit when
     * keys use the same format as the strings in dates.
     */
    Map<String,Integer> datas = new HashMap<String,Integer>();




    /**
     * 用户自身的算出或设置的数据
     */
    private List<String>        marksMap      = new ArrayList<String>();                   //标记的集合
    /**
     * Keyed by record date, so a later record for the same date replaces an earlier one.
     */
    private Map<String, DataRecord> dataRecords   = new HashMap<String,DataRecord>();             //用户的数据记录
    /**
     * Maps a date string to a drawable resource id, which is applied as the background of that
     * day's number.
     */
    private Map<String, Integer>    dayBgColorMap = new HashMap<String, Integer>();               //用户视觉样式
    /**
     * Recorded period days; for dates that pass the day check in setCalendarDate they replace the
     * predicted-state background.
     */
    private List<String>        mentrualDays = new ArrayList<>();
    private SharedPreferencesUtil sharedPreferencesUtil;


    /**

     * 设置用户设置的经期数据;
     */
    public void setUserData(List<String> datas) {
        // Copies the items instead of keeping the caller's list; a null list leaves it empty.
        // Nothing is redrawn here.
        this.mentrualDays.clear();
        if(datas != null ){
            for(String s:datas){
                mentrualDays.add(s);
            }
        }
    }

    /**
     * 填充数据,用报告中的记录或者用户之前的记录
     */
    public void fillData(PreDiction data) {
        if(data != null) {
            // Resets the anchor day so the offsets below count from the current day, and drops all
            // states from earlier calls.
            thisday = DateCommonUtils.getToday();
            datas.clear();

            int[] pastDayphase = data .getLastPysicalStates();    //今天之前的状态
            int[] dayPhase = data.getForecastPysicalStates();   //从今天起预测的状态

            // Index 0 of the past array is skipped because today comes from index 0 of the
            // forecast array; past index 3, for example, is stored under the date for offset -3
            // from today.
            for (int x = 1; x < pastDayphase.length; x++) {
                String date = DateCommonUtils.getOneDay(-x, thisday);
                datas.put(date, pastDayphase[x]);
            }
            // Forecast index x is stored under offset x from today; the grid shows these states
            // only after setCalendarDate runs again.
            for (int x = 0; x < dayPhase.length; x++) {
                String date = DateCommonUtils.getOneDay(x, thisday);
                datas.put(date, dayPhase[x]);
            }
        }
    }

       /**
     * 填充数据,用报告中的记录或者用户之前的记录
     */
    public void setRecordedDate(List<DataRecord> datas) {
        // A null list neither stores records nor redraws.
        if(datas != null ){
            for(DataRecord record:datas){
                this.dataRecords.put(record.getRecordDate(),record);
            }
            setCalendarDate();
        }
    }

    //======================================================================================

    public NewCalendarView(Context context) {
        super(context);
        init();
    }

    public NewCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化日历布局
     */
    private void init() {
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        gd = new GestureDetector(this);
        push_left_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        push_left_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        push_right_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
        // All four slide animations run for 300 ms, whatever duration their resources define.
        push_left_in.setDuration(300);
        push_left_out.setDuration(300);
        push_right_in.setDuration(300);
        push_right_out.setDuration(300);


        firstCalendar = new LinearLayout(getContext());
        firstCalendar.setOrientation(LinearLayout.VERTICAL);
        // 设置ViewFlipper 的 View 全屏
        firstCalendar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        secondCalendar = new LinearLayout(getContext());
        secondCalendar.setOrientation(LinearLayout.VERTICAL);
        // 设置ViewFlipper 的 View 全屏
        secondCalendar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // firstCalendar is added as the first child, so the flipper starts on it, matching
        // currentCalendar.
        currentCalendar = firstCalendar;
        // 注意次序
        addView(firstCalendar);
        addView(secondCalendar);
        // 绘制日历布局的框架
        drawFrame(firstCalendar);
        drawFrame(secondCalendar);
        // Uses the deprecated Date getters: getYear is offset by 1900 and getMonth is 0-based, so
        // calendarMonth runs 0 to 11.
        calendarYear = thisday.getYear() + 1900;
        calendarMonth = thisday.getMonth();
        calendarDate = thisday.getDate();
        // calendarday always holds the first day of the shown month; setCalendarDate takes the
        // count of leading previous-month cells from its weekday.
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
        setCalendarDate();
    }

    /**
     * 绘制日历框架
     */
    private void drawFrame(LinearLayout currentCalendar2) {
        // Builds one vertical container of weight 7 holding six rows of weight 1, each with seven
        // equal-width cells; getDateView and the click handler depend on this exact nesting.
        LinearLayout dateButtons = new LinearLayout(getContext());
        dateButtons.setOrientation(LinearLayout.VERTICAL);
        dateButtons.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 7));
        currentCalendar2.addView(dateButtons);
        for (int i = 0; i < ROWS_TOTAL; i++) {
            LinearLayout temp = new LinearLayout(getContext());
            temp.setOrientation(LinearLayout.HORIZONTAL);
            temp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            dateButtons.addView(temp);
            for (int j = 0; j < COLS_TOTAL; j++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                //扩展XML，需要添加到一个父容器中，后面需要直接addview
                RelativeLayout group = (RelativeLayout) inflater.inflate(R.layout.calendar_day_item, null);
                // The item is inflated without a parent, so its layout params are set explicitly
                // here.
                group.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                group.setGravity(Gravity.CENTER);
                temp.addView(group);
                // Each cell works out its row and column from the view tree at click time instead
                // of capturing the loop indices.
                group.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewGroup temp1 = (ViewGroup) v.getParent();
                        int x = 0, y = 0;
                        int i;

                        // The column index is the cell's position within its row.
                        for (i = 0; i < temp1.getChildCount(); i++) {
                            if (v.equals(temp1.getChildAt(i))) {
                                x = i;
                                break;
                            }
                        }

                        ViewGroup temp2 = (ViewGroup) temp1.getParent();
                        // The row index is the row's position within the page container.
                        for (i = 0; i < temp2.getChildCount(); i++) {

                            if (temp1.equals(temp2.getChildAt(i))) {
                                y = i;
                                break;
                            }
                        }

                        // The state is -1 when datas has no entry for the clicked date string, for
                        // example days outside the predicted range.
                        if (onCalendarClickListener != null) {
                            int state = -1 ;
                            if(datas.containsKey(dates[y][x])){
                                   state = datas.get(dates[y][x]);
                            }
                            onCalendarClickListener.onCalendarClick(y, x, dates[y][x],state);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示日期,加背景色标记
     */
    @SuppressWarnings("deprecation")
    public void setCalendarDate() {
        // The weekday of the first day (0 = Sunday) equals the number of previous-month cells at
        // the start of row 0.
        int startX = calendarday.getDay();
        int startY = 1;
        int day = startY;
        // getDateNum expects the Date-style year (years since 1900) and a 0-based month.
        int max = getDateNum(calendarday.getYear(), calendarday.getMonth());
        int nextDay = 1;
        for (int i = 0; i < ROWS_TOTAL; i++) {
            for (int j = 0; j < COLS_TOTAL; j++) {
            	//每一个日期的控件
                RelativeLayout dataGroup = getDateView(i, j);
                TextView dateView = (TextView) dataGroup.findViewById(R.id.tv_days);
                ImageView iv_yellow_state = (ImageView)dataGroup.findViewById(R.id.iv_state);
                // Each cell this loop visits starts with its icon hidden and its state background
                // cleared, so leftovers from earlier fills do not show.
                iv_yellow_state.setVisibility(View.GONE);
                TextView tv_state = (TextView)dataGroup.findViewById(R.id.tv_state);
                tv_state.setBackground(null);

                // The whole leading run of row 0 is filled in one pass on the first cell, and then
                // j jumps past it.
                if (i == 0 && j == 0 && startX != 0) {
                    int temp;
                    // January takes its leading days from December of the previous year.
                    if (calendarday.getMonth() == 0) {
                        // Computes the first leading day. With a Wednesday start (startX 3) after
                        // a 30-day month, temp = 30 - 3 + 1 = 28, so the leading cells show 28, 29
                        // and 30.
                        temp = getDateNum(calendarday.getYear() - 1, 11) - startX + 1;
                    } else {
                        temp = getDateNum(calendarday.getYear(), calendarday.getMonth() - 1) - startX + 1;
                    }

                    //上个月的日期
                    for (int k = 0; k < startX; k++) {
                        int day2 = temp + k;
                        RelativeLayout date = getDateView(0, k);
                        TextView textView = (TextView) date.findViewById(R.id.tv_days);
                        date.findViewById(R.id.tv_state).setBackground(null);
                        textView.setText(Integer.toString(day2));
                        textView.setTextColor(COLOR_TX_OTHER_MONTH_DAY);

                        if (calendarday.getMonth() == 0) {
                            dates[0][k] = format(new Date(calendarday.getYear() - 1, 11, day2));
                        } else {
                            dates[0][k] = format(new Date(calendarday.getYear(), calendarday.getMonth() - 1, day2));
                        }
                    }
                    // The loop's j++ then resumes at column startX, which holds day 1 of this
                    // month.
                    j = startX - 1;
                } else if (day <= max) {
                	//这个月的日期
                    Date date = new Date(calendarday.getYear(), calendarday.getMonth(), day);
                    // Uses the same formatter as format(), keeping keys consistent with datas,
                    // mentrualDays, marksMap and dayBgColorMap.
                    dates[i][j] = DateCommonUtils.getFormat().format(date);
                    dateView.setTextColor(COLOR_TX_THIS_MONTH_DAY);
                    // Today's cell shows the character for "today" instead of its number.
                    if(DateUtils.isToday(date.getTime())){
                        dateView.setText("今");
                    }else{
                        dateView.setText(Integer.toString(day));
                    }

                    // State 4 adds the icon on top of the same background that state 2 uses; codes
                    // other than 4, 2 and 0 get no background.
                    if(datas.containsKey(dates[i][j])){
                        int state = datas.get(dates[i][j]).intValue();
                        if(state == 4){
                            iv_yellow_state.setVisibility(View.VISIBLE);
                            iv_yellow_state.setImageResource(R.drawable.ovulate_icon_s);
                            tv_state.setBackgroundResource(R.drawable.tuoyuan_period_easy);
                        }else if(state == 2){
                            tv_state.setBackgroundResource(R.drawable.tuoyuan_period_easy);
                        }else if(state == 0){//预测的经期
                            // Predicted days before today stay blank. From today on they show the
                            // forecast background, unless marksMap holds the date.
                            int x = DateCommonUtils.daysBetween(thisday,DateCommonUtils.getDateFromString(dates[i][j]));
                            if(x >= 0) {//今天以后的
                                if(marksMap.contains(dates[i][j])){//已标记的
                                    tv_state.setBackground(null);
                                }else{
                                    tv_state.setBackgroundResource(R.drawable.tuoyuan_period_forecast);
                                }
                            }else{
                                tv_state.setBackground(null);
                            }
                        }else{
                            tv_state.setBackground(null);
                        }
                    }else{
                        tv_state.setBackground(null);
                    }

                    //自己记录的数据
                    if(mentrualDays != null && mentrualDays.contains(dates[i][j])) {
                        /**
                         * 自己记录的经期高于预测
                         */
                        int x = DateCommonUtils.daysBetween(thisday,DateCommonUtils.getDateFromString(dates[i][j]));
                        // This block runs after the state block, so for days passing this check
                        // the recorded-period background replaces whatever the state block set.
                        if(x <= 0) {//今天以前
                            String lastDay = DateCommonUtils.getOneDay(-1,dates[i][j]);
                            String nextDay1 = DateCommonUtils.getOneDay(1, dates[i][j]);
                            // A day whose previous day is not recorded gets the start icon, even a
                            // lone one-day run. A later day with no recorded following day gets
                            // the end icon, and middle days get no icon.
                            if (!mentrualDays.contains(lastDay)) {//第一天
                                iv_yellow_state.setVisibility(View.VISIBLE);
                                iv_yellow_state.setImageResource(R.drawable.record_status_maternal_start);
                            } else {
                                if (!mentrualDays.contains(nextDay1)) {//最后一天
                                    iv_yellow_state.setVisibility(View.VISIBLE);
                                    iv_yellow_state.setImageResource(R.drawable.record_status_maternal_end);
                                }
                            }

                            tv_state.setBackgroundResource(R.drawable.tuoyuan_period_mentrual);
                        }
                    }

                    //设置选中时间的背景
                    if(dayBgColorMap != null && dayBgColorMap.containsKey(dates[i][j]) ){
                        // The stored int is used as a drawable resource id, not as a colour value.
                        dateView.setBackgroundResource(dayBgColorMap.get(dates[i][j]));
                    }else{
                        dateView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // day advances only in this-month cells, so it reaches max + 1 once the month
                    // is finished.
                    day++;

                } else {//下一个月的
                    // December rolls into January of the next year. Trailing cells count from 1: a
                    // 30-day month starting on Sunday fills 30 cells, leaving 12 cells numbered 1
                    // to 12.
                    if (calendarday.getMonth() == 11) {
                        dates[i][j] = format(new Date(calendarday.getYear() + 1, 0, nextDay));
                    } else {
                        dates[i][j] = format(new Date(calendarday.getYear(), calendarday.getMonth() + 1, nextDay));
                    }
                    dateView.setText(Integer.toString(nextDay));
                    dateView.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
                    nextDay++;
                }
            }
        }
    }

    private String format(Date date) {
        return DateCommonUtils.getFormat().format(date);
    }

    /**
     * month is 1-based here and is converted to 0-based. The current page is refilled in place,
     * without animation, frame rebuild or a listener call.
     */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month - 1;
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
        setCalendarDate();
    }

    /**
     * Jumps to the month given by the device clock, not to thisday.
     */
    public void showCalendar() {
        Date date = new Date();
        calendarYear = date.getYear() + 1900;
        calendarMonth = date.getMonth();
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
        setCalendarDate();
    }


    public synchronized void nextMonth() {
        // With exactly two children, both the page swap and showNext land on the other page, so
        // currentCalendar and the displayed child stay in step.
        if (currentCalendar == firstCalendar) {
            currentCalendar = secondCalendar;
        } else {
            currentCalendar = firstCalendar;
        }
        // The incoming page is rebuilt from scratch, dropping any per-cell styling left from its
        // previous month.
        currentCalendar.removeAllViews();
        drawFrame(currentCalendar);
        setInAnimation(push_left_in);
        setOutAnimation(push_left_out);

        // Month 11 rolls over to month 0 and the year increments; any other month just advances by
        // one.
        if (calendarMonth == 11) {
            calendarYear++;
            calendarMonth = 0;
        } else {
            calendarMonth++;
        }
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);


        setCalendarDate();
        showNext();
        if (onCalendarDateChangedListener != null) {
            // The listener receives a 1-based month and the stored calendarDate, which page turns
            // leave unchanged.
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth + 1, calendarDate);
        }
    }

    /**
     * Unlike showCalendar, Month is 0-based here. The visible page is rebuilt in place with no
     * page swap, and calendarDate resets to today's day of the month.
     */
    public synchronized void setDates(int year, int Month){
        currentCalendar.removeAllViews();
        drawFrame(currentCalendar);

        calendarYear = year;
        calendarMonth = Month;
        calendarDate = thisday.getDate();
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
        setCalendarDate();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth + 1, calendarDate);
        }
    }

    /**
     * Works like nextMonth in reverse: January wraps to December of the prior year, and the page
     * slides in from the other side.
     */
    public synchronized void lastMonth() {
        if (currentCalendar == firstCalendar) {
            currentCalendar = secondCalendar;
        } else {
            currentCalendar = firstCalendar;
        }
        currentCalendar.removeAllViews();
        drawFrame(currentCalendar);
        setInAnimation(push_right_in);
        setOutAnimation(push_right_out);

        if (calendarMonth == 0) {
            calendarYear--;
            calendarMonth = 11;
        } else {
            calendarMonth--;
        }
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);
        setCalendarDate();
        showPrevious();
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth + 1, calendarDate);
        }
    }

    /**
     * Converts the Date-style year back to a four-digit year.
     */
    public int getCalendarYear() {
        return calendarday.getYear() + 1900;
    }

    /**
     * Returns a 1-based month, the same convention the date-changed listener uses.
     */
    public int getCalendarMonth() {
        return calendarday.getMonth() + 1;
    }

    public int getCalendarDate() {
        return calendarday.getDay();
    }

    public void addMark(Date date, int mark) {
        addMark(DateCommonUtils.getFormat().format(date), mark);
    }
    void addMark(String date, int mark) {
        setCalendarDate();
    }

    /**
     * Replaces the whole mark set. Marked dates lose the forecast background on state-0 days from
     * today on.
     */
    public void addMarks(String[] date) {
        marksMap.clear();
        for (int i = 0; i < date.length; i++) {
            marksMap.add(date[i]);
        }
        setCalendarDate();
    }

    public void addMarks(List<String> date, int mark) {
        for (int i = 0; i < date.size(); i++) {
        }
        setCalendarDate();
    }

    /**
     * Clears the marks without redrawing; the change shows on the next setCalendarDate.
     */
    public void removeMark() {
        marksMap.clear();
    }


    public void removeMark(String date) {
        setCalendarDate();
    }

    public void removeAllMarks() {
        setCalendarDate();
    }
    
    
    public void setCalendarDayBgColor(Date date, int bgColor) {
    	setCalendarDayBgColor(DateCommonUtils.getFormat().format(date), bgColor);
	}
    
    /**
     * Also makes this day the calendarDate that later page changes report to the date-changed
     * listener.
     */
    public void setCalendarDayBgColor(String date, int bgColor) {
    	dayBgColorMap.put(date, bgColor);
		calendarDate = DateCommonUtils.getDateFromString(date).getDate();
		setCalendarDate();
	}

    /**
     * A later call for the same date overwrites the earlier resource id.
     */
    public void setCalendarDaysBgColor(List<String> date, int bgColor) {
        for(int i = 0;i<date.size();i++) {
            dayBgColorMap.put(date.get(i), bgColor);
        }
        setCalendarDate();
    }

    public void setCalendarDayBgColor(String[] date, int bgColor) {
        for(int i = 0;i<date.length;i++){
            dayBgColorMap.put(date[i], bgColor);
        }
        setCalendarDate();
    }
	
	public void removeCalendarDayBgColor(Date date) {
		removeCalendarDayBgColor(DateCommonUtils.getFormat().format(date));
	}
	
	public void removeCalendarDayBgColor(String date) {
		dayBgColorMap.remove(date);
		setCalendarDate();
	}
	
	public void removeAllBgColor() {
		dayBgColorMap.clear();
		setCalendarDate();
	}

    /**
     * 获取某年某月的天数
     */
    private int getDateNum(int year, int month) {
        // Uses a cleared calendar with only year and month set, so getActualMaximum gives that
        // month's length, e.g. 29 for February in a leap year.
        Calendar calendar_days = Calendar.getInstance();
        calendar_days.clear();
        calendar_days.set(Calendar.YEAR, year + 1900);
        calendar_days.set(Calendar.MONTH, month);

        return calendar_days.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Always reads from currentCalendar, so page switches must happen before filling.
     */
    private RelativeLayout getDateView(int y, int x) {
        return (RelativeLayout) ((LinearLayout) ((LinearLayout) currentCalendar.getChildAt(0)).getChildAt(y)).getChildAt(x);
    }

    /**
     * Returns the string stored by the latest fill; both pages share this array.
     */
    public String getDate(int y, int x) {
        return dates[y][x];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first; when the detector reports the event as handled,
        // the child cells do not receive it.
        if (gd != null && gd.onTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (gd.onTouchEvent(ev));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    int startY = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float y = e2.getY() - e1.getY();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    //事件的响应
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over horizontal swipes that start inside this view.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Gesture detection
        float gestureY = e1.getY() - e2.getY();
        // Only horizontal travel of more than 20 pixels counts, regardless of speed or vertical
        // travel: a leftward swipe shows the next month and a rightward swipe the previous one.
        if (e1.getX() - e2.getX() > 20) {
            nextMonth();
        } else if (e1.getX() - e2.getX() < -20) {
            lastMonth();
        }
        // Returning false lets dispatchTouchEvent pass the final event on to the children as well.
        return false;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    /**
     * month is 1-based; date is the stored calendarDate.
     */
    public interface OnCalendarDateChangedListener {
        public abstract void onCalendarDateChanged(int year, int month, int date);
    }

    /**
     * row and col index the 6-by-7 grid; state is the code from datas, or -1 when the date has
     * none.
     */
    public interface OnCalendarClickListener {
        public abstract void onCalendarClick(int row, int col, String dateFormat,int state);
    }

    // 未使用
    private void setMarker(RelativeLayout group, int row,int col) {
    }



	/**
	 * Returns the live map, so changes made by callers take effect on the next redraw.
	 */
	public Map<String, Integer> getDayBgColorMap() {
		return dayBgColorMap;
	}

	/**
	 * Replaces the map reference. The remove and clear methods use it directly, so it must not be
	 * null when they are called.
	 */
	public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
		this.dayBgColorMap = dayBgColorMap;
	}
	
	
	/**
	 * Clears the day styling without redrawing the grid.
	 */
	public void clearAll() {
		dayBgColorMap.clear();
	}
}
