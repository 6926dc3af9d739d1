/*
 * Drives the temperature chart screens under Robolectric with two saved readings: today at 36.5,
 * and yesterday stored as -36.3. The period start is set ten days back in shared preferences.
 * setUp must run before openChart, because the screens read those records and preferences when
 * MainActivity is built. openChart waits for the home scroll view to fill, clicks the chart header
 * and waits for today's reading. The tests then check the chart texts, follow it to the
 * all-records list and the landscape export, repeat with the period starting today, and drag the
 * older chart one column.
 */
package com.quateren.meiyun.ui.recorder;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.TempLineView;
import com.quateren.yuejing.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The temperature chart from the home header: upright, sideways, and the list of all records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

    /**
     * Device id read in setUp; save writes every record under it.
     */
    private String uid;

    @Before
    public void setUp() {
        SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
        // Ten days before today; the period-day test overwrites it with today, which moves the
        // chance from 45% to 0%.
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-10));
        uid = GlobalManager.getManager().getDeviceUuid();
        save(0, 36.5f);
        // The records list later shows this entry as 36.30, so the sign is dropped on display.
        save(-1, -36.3f); // a past day's hand entry is stored negated
    }

    /**
     * Writes one DataRecord for the day offset from today (0 is today, -1 yesterday) through the
     * user data manager.
     */
    private void save(int day, float bbt) {
        DataRecord record = new DataRecord(uid, DateCommonUtils.getOneDay(day));
        record.setBbt(bbt);
        GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
    }

    /** As the home header opens it, once today's reading is selected. */
    private static Activity openChart() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the home scroll view has built its 61 children, before the chart header is
        // clicked.
        Backend.await(() -> ((ViewGroup) main.findViewById(R.id.srcollView)).getChildCount() == 61);
        main.findViewById(R.id.rl_clicked_chart).performClick();
        // The click only records a started intent; open turns it into a running activity.
        final Activity chart = open(shadowOf(main).getNextStartedActivity());
        // The selected reading is filled in later, so the texts are read only once the 36.5 prefix
        // appears.
        Backend.await(() -> text(chart, R.id.tv_select_temp).startsWith("36.5"));
        return chart;
    }

    @Test
    public void theChartShowsTodaysReadingAndListsAllRecordsAndDrawsSideways() throws Exception {
        final Activity chart = openChart();

        assertEquals("36.5℃/45%", text(chart, R.id.tv_select_temp));
        assertEquals("45%", text(chart, R.id.tv_meiyun_zhishu));
        assertEquals("温度：正常体温", text(chart, R.id.tv_temperature_value));
        assertEquals("分析：怀孕概率一般，受孕几率小", text(chart, R.id.tv_analytis_data));

        chart.findViewById(R.id.tv_all_record_label).performClick();
        final Activity all = open(shadowOf(chart).getNextStartedActivity());
        final ListView list = (ListView) all.findViewById(R.id.lv_content_list);
        Backend.await(() -> list.getAdapter().getCount() > 0);
        String today = DateCommonUtils.getTodayStr();
        String yesterday = DateCommonUtils.getOneDay(-1);
        // The list holds a year-month header row plus one row per record, and a second header when
        // yesterday is in another month: on the first of a month the month digits differ, giving 4
        // rows instead of 3.
        int rows = today.substring(5, 7).equals(yesterday.substring(5, 7)) ? 3 : 4;
        assertEquals(rows, list.getAdapter().getCount());
        // Item 0 must be the String header; a non-String item gives null and fails the comparison.
        assertEquals(today.substring(0, 4) + "年" + today.substring(5, 7) + "月", list.getAdapter().getItem(0) instanceof String
                ? list.getAdapter().getItem(0) : null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Rows are built from the adapter, not the visible children, and only rows with a
            // temperature label are record rows, so headers are skipped.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_temper_label) != null) {
                shown.append(((TextView) row.findViewById(R.id.tv_date_label)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.tv_temper_label)).getText()).append(';');
            }
        }
        String unit = all.getString(R.string.temperlature_unit_text);
        // Each record shows its month-day, the reading with two decimals, and the unit from
        // resources.
        assertTrue(shown.toString(), shown.toString().contains(today.substring(5) + " 36.50 " + unit + ";"));
        assertTrue(shown.toString(), shown.toString().contains(yesterday.substring(5) + " 36.30 " + unit + ";"));

        chart.findViewById(R.id.iv_title_right_btn).performClick();
        Activity sideways = open(shadowOf(chart).getNextStartedActivity());
        assertEquals(LandScapeTempLineActivity.class, sideways.getClass());
        // The sleep and looper idle let the landscape chart finish before its export button is
        // clicked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        sideways.findViewById(R.id.tv_output_image).performClick();
        // A non-empty PNG at this path shows the export wrote the chart.
        File picture = new File(Environment.getExternalStorageDirectory(), "yuejing/temprature.png");
        assertTrue(picture.length() > 0);
        assertEquals("图片导出成功,导出到sd卡yuejing文件夹下,文件名为temprature.png", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAPeriodDayTheChartCallsTheChanceLow() throws Exception {
        // Setting today as the period start is the only change from the first test, and it drops
        // the chance to 0%.
        MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_start_day", DateCommonUtils.getTodayStr());
        final Activity chart = openChart();
        assertEquals("36.5℃/0%", text(chart, R.id.tv_select_temp));
        assertEquals("分析：怀孕概率低，不易受孕", text(chart, R.id.tv_analytis_data));
    }

    /** The older chart screen: today's reading and chance once loaded, and a drag to yesterday. */
    @Test
    public void theOlderChartShowsTodayAndTheReadingOfADayDraggedTo() throws Exception {
        final Activity chart = Robolectric.buildActivity(TemperlatureLineActivity.class).setup().get();
        // This screen is built directly and its chance text arrives later; the trailing percent
        // sign marks that loading finished.
        Backend.await(() -> text(chart, R.id.tv_meiyun_zhishu).endsWith("%"));
        assertEquals("36.5℃", text(chart, R.id.tv_select_temp));

        TempLineView line = (TempLineView) ((ViewGroup) chart.findViewById(R.id.ll_temperature_parent)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        line.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A move of per_width pixels from x 0 shifts the selection one column, to yesterday's
        // 36.3.
        line.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, line.per_width, 0, 0));
        assertEquals("36.3℃", text(chart, R.id.tv_select_temp));
    }
}
