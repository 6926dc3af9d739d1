/*
 * Drives the Bluetooth thermometer screens end to end under Robolectric: each test starts from the
 * main screen, the Me tab, settings or the reader screen itself, clicks through real views, and
 * then checks the bound address in shared preferences, screen texts, dialogs, toasts and the
 * backend's recorded events. A device counts as bound when its address sits under KEY, so tests
 * seed or clear that value first to choose a path: with nothing bound a record tap leads to
 * RecordNoBindDeviceActivity, and with an address it goes straight to NewReadDeviceActivity.
 * Thermometer objects are made to advertise or measure, and idle() follows each such step because
 * the app's reaction runs on the main looper. The later tests pin down the narrower rules the jobs
 * depend on.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.mine.SettingActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.device.Thermometer;
import stub.server.StubServer;

/** The Bluetooth thermometer: bind it, read today's temperature from it, rebind, learn about and buy it. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerJobsTest {

    /**
     * Address of the thermometer built in setUp; the binding asserts expect exactly this string
     * under KEY.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Preference key for the bound device's address; an empty value means nothing is bound, which
     * is why some asserts read it with a "?" default to tell a cleared value from a missing one.
     */
    private static final String KEY = "bluetooth_device_address";

    private SharedPreferencesUtil sp;
    private Thermometer thermometer;

    @Before
    public void setUp() {
        // The same preference store the app reads, so a value set here before a screen starts
        // decides which path that screen takes.
        sp = MeiyunApplication.getSharedPreferencesUtil();
        // Named "yuejing3"; the measurement test expects this name to reach the backend as sensor
        // version 2.
        thermometer = new Thermometer(ADDRESS, "yuejing3");
    }

    /**
     * Runs the tasks posted to the main looper, so broadcasts, callbacks and activity starts
     * triggered by a click or a device event have happened before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Drains the looper first because starts can be posted rather than immediate; the popped
     * Intent is handed to the shared open helper to build the screen of the given class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        idle();
        return open(shadowOf(from).getNextStartedActivity(), screen);
    }

    /** The main screen, once the home tab has today's record. */
    private static MainActivity startApp() throws InterruptedException {
        // Waits until the home tab shows today's record, which is only filled in once the backend
        // has answered.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> !text(main, R.id.tv_clicked_record).isEmpty());
        // The empty body is intended: each call pops one started Intent, so the loop discards the
        // screens the app opens by itself, leaving next() to return only the screen a test's own
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens
        }
        return main;
    }

    /** The screen a Me-tab row (by its title) opens. */
    private static View meRow(MainActivity main, String title) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Lets the tab switch settle before the rows are searched.
        idle();
        ViewGroup rows = main.findViewById(R.id.ll_mine_parent);
        // Rows are matched by their tv_item_sign text, so a renamed title ends in the
        // AssertionError below rather than a wrong click.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_sign)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no Me row " + title);
    }

    private static void tapDialog(int button) {
        // Only the most recently shown dialog is reachable; an earlier one still on screen cannot
        // be tapped with this.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Today's record for this device's uuid, or null when none has been saved, which the range
     * test relies on.
     */
    private static DataRecord today() {
        return GlobalManager.getManager().getUserDataMgr()
                .getDataRecordByDate(GlobalManager.getManager().getDeviceUuid(), DateCommonUtils.getToday());
    }

    /**
     * The adapter whose shadow the tests switch off or inspect for registered LE scan callbacks.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    // ---- the jobs ----

    @Test
    public void bindingFromTheHomeScreenFindsTheThermometerAndKeepsItsAddress() throws Exception {
        MainActivity main = startApp();
        // With KEY unset the record row cannot read a device, so it leads to the no-device screen.
        main.findViewById(R.id.rl_clicked_record).performClick();
        RecordNoBindDeviceActivity noDevice = next(main, RecordNoBindDeviceActivity.class);
        noDevice.findViewById(R.id.iv_device).performClick();
        tapDialog(R.id.btn_pos); // "放弃积分": go on without logging in
        NewReadDeviceActivity reader = next(noDevice, NewReadDeviceActivity.class);
        // Until a device advertises the reader stays in the searching state.
        assertEquals(reader.getString(R.string.searching_device), text(reader, R.id.tv_display_state));

        thermometer.advertise();
        idle();

        // Advertising a thermometer name is enough to bind it: its address is saved before any
        // measurement.
        assertEquals(ADDRESS, sp.getValue(KEY, ""));
        assertEquals(reader.getString(R.string.connected_device), text(reader, R.id.tv_display_state));
        // Once connected the bottom button offers to start measuring.
        assertEquals("开始测量", text(reader, R.id.tv_finish_device));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_finish_device).getVisibility());
    }

    @Test
    public void aMeasurementBecomesTodaysTemperatureOnTheHomeScreen() throws Exception {
        // Seeding the address makes the record tap skip the no-device screen and open the reader
        // directly.
        sp.setValue(KEY, ADDRESS);
        MainActivity main = startApp();
        main.findViewById(R.id.rl_clicked_record).performClick();
        NewReadDeviceActivity reader = next(main, NewReadDeviceActivity.class);
        // The measurement only counts after this tap; a reading before it is ignored.
        reader.findViewById(R.id.tv_finish_device).performClick();
        idle();

        // The reading is stored as-is and compared with a zero delta below, so no rounding happens
        // on the way to today's record.
        thermometer.measure(36.47f);
        idle();

        assertEquals(36.47f, today().getBbt(), 0f);
        assertEquals(reader.getString(R.string.finish_measure), text(reader, R.id.tv_display_state));
        // The home tab rebuilds its text from the new record: label, a space, the value with two
        // decimals, then the unit.
        assertEquals(main.getString(R.string.already_record) + " 36.47" + main.getString(R.string.temperlature_unit_text),
                text(main, R.id.tv_clicked_record));
        // and the reading reaches the backend as a use of the thermometer (a "yuejing3", sensor type 2)
        Backend.await(() -> StubServer.events("hardware_use").stream()
                .anyMatch(e -> "36.470".equals(e.get("temp").getAsString()) && "2".equals(e.get("version").getAsString())));
        // After a finished measurement the same button closes the reader.
        reader.findViewById(R.id.tv_finish_device).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void rebindingFromTheMeTabForgetsTheOldThermometerAndBindsTheNewOne() throws Exception {
        // A different, older address, so the test can tell a kept binding from a new one.
        sp.setValue(KEY, "AA:BB:CC:DD:EE:FF");
        // A second accepted name besides "yuejing3", used to show binding is not limited to one
        // model.
        Thermometer other = new Thermometer("66:77:88:99:AA:BB", "SuLong HTM");
        MainActivity main = startApp();
        meRow(main, "绑定设备").performClick();
        // Confirming clears the address before the reader opens, so the old device is forgotten
        // even if no new one is found.
        tapDialog(R.id.btn_pos); // "确定"
        assertEquals("", sp.getValue(KEY, "?"));
        NewReadDeviceActivity reader = next(main, NewReadDeviceActivity.class);

        // After a rebind the reader waits for this tap before scanning; see the settings test at
        // the end.
        reader.findViewById(R.id.tv_search_device).performClick();
        other.advertise();
        idle();

        assertEquals("66:77:88:99:AA:BB", sp.getValue(KEY, ""));
        // A successful rebind ends with a toast and closes the reader, rather than waiting for a
        // measurement.
        assertEquals(reader.getString(R.string.bind_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theGuideTheBuyingNotesAndTheShopPageOpenFromTheThermometerScreens() throws Exception {
        // No app takes the buying link, as on a phone (it has no scheme), so the in-app page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app starts with no bound device, so the record tap again goes to the no-device
        // screen.
        MainActivity main = startApp();
        main.findViewById(R.id.rl_clicked_record).performClick();
        RecordNoBindDeviceActivity noDevice = next(main, RecordNoBindDeviceActivity.class);
        noDevice.findViewById(R.id.tv_bind_or_record).performClick();
        RecordHandOrBindCommentActivity notes = next(noDevice, RecordHandOrBindCommentActivity.class);
        // The notes screen explains why binding a thermometer is worth it; only a fragment of its
        // text is checked.
        assertTrue(text(notes, R.id.tv_bind_comment_words).contains("测量结果更准确，只需8秒"));

        notes.findViewById(R.id.ll_buy_hardware_activity_comment).performClick();
        ZhongchouActivity shop = next(notes, ZhongchouActivity.class);
        // The shop page loads the backend's base URL plus a trailing slash inside the app's
        // WebView.
        assertEquals(Backend.start().baseUrl() + "/", shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());

        // Built directly because the guide only needs the reader screen, not the whole start-up.
        NewReadDeviceActivity reader = Robolectric.buildActivity(NewReadDeviceActivity.class).setup().get();
        reader.findViewById(R.id.iv_user_guide).performClick();
        UserGuideActivity guide = next(reader, UserGuideActivity.class);
        guide.findViewById(R.id.tv_next_step).performClick();
        // Next step hides step one (INVISIBLE, keeping its space) and shows step two; last step
        // brings step one back.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.rl_user_guide_step1).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_user_guide_step2).getVisibility());
        guide.findViewById(R.id.tv_last_step).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_user_guide_step1).getVisibility());
        guide.findViewById(R.id.image_close).performClick();
        assertTrue(guide.isFinishing());
    }

    // ---- the rules they rest on ----

    @Test
    public void theScanConnectsOnlyTheFirstDeviceWithAThermometerName() {
        // "Mi Band" is not a thermometer name, so its advertisement must change nothing.
        Thermometer band = new Thermometer("12:34:56:78:9A:BC", "Mi Band");
        // A valid name, but it advertises after the first thermometer in the same idle.
        Thermometer second = new Thermometer("CB:A9:87:65:43:21", "BLT_WT2");
        NewReadDeviceActivity reader = Robolectric.buildActivity(NewReadDeviceActivity.class).setup().get();

        band.advertise();
        idle();
        assertEquals("", sp.getValue(KEY, ""));
        // Still searching proves the band was skipped, not merely not yet saved.
        assertEquals(reader.getString(R.string.searching_device), text(reader, R.id.tv_display_state));

        thermometer.advertise();
        // Both advertise before the looper runs, so the order of these two calls decides which one
        // is bound.
        second.advertise();
        idle();
        assertEquals(ADDRESS, sp.getValue(KEY, ""));
        // No GATT connection was opened to the band or the second thermometer, so only the first
        // match is connected.
        assertTrue(shadowOf(band.device()).getBluetoothGatts().isEmpty());
        assertTrue(shadowOf(second.device()).getBluetoothGatts().isEmpty());
    }

    @Test
    public void theServicesSearchReportsEachDeviceFoundUntilTheDiscoveryEnds() {
        List<BluetoothDevice> found = new ArrayList<>();
        // The callback collects every device the search reports; found::add keeps duplicates, so
        // the size check below shows repeats are not reported.
        GlobalManager.getManager().getBleService().searchBTDevice(found::add);
        Context app = RuntimeEnvironment.getApplication();
        // The same broadcast is sent twice, before and after the discovery ends.
        Intent device = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, thermometer.device());
        app.sendBroadcast(device);
        idle();
        assertEquals(ADDRESS, found.get(0).getAddress());
        // After discovery finishes the search no longer listens, so the second ACTION_FOUND leaves
        // the list at one device.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        app.sendBroadcast(device);
        idle();
        assertEquals(1, found.size());
    }

    @Test
    public void aReadingOutsideTheRangeWarnsAndOffersAnotherMeasurement() {
        sp.setValue(KEY, ADDRESS);
        NewReadDeviceActivity reader = Robolectric.buildActivity(NewReadDeviceActivity.class).setup().get();
        // Lets the reader connect to the bound address before any reading arrives.
        idle();
        View button = reader.findViewById(R.id.tv_finish_device);
        thermometer.measure(36.5f); // before "开始测量": not counted
        idle();
        // The early reading left no record at all for today.
        assertNull(today());

        button.performClick();
        // 34.2 is below the accepted range: a warning dialog appears and the button turns into a
        // restart.
        thermometer.measure(34.2f);
        idle();
        assertEquals(reader.getString(R.string.warning_low_tempelature), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        assertEquals(reader.getString(R.string.restart_measure), text(reader, R.id.tv_finish_device));

        // Unlike after a normal measurement, tapping now starts again instead of closing the
        // screen.
        button.performClick();
        assertFalse(reader.isFinishing());
        thermometer.measure(38.2f);
        idle();
        assertEquals(reader.getString(R.string.warning_hight_tempelature), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        // 38.2 is above the range and warns too, yet it is still saved as today's temperature.
        assertEquals(38.2f, today().getBbt(), 0f);
    }

    @Test
    public void withBluetoothOffTheScreenAsksToSwitchItOnAndClosesWhenRefused() {
        // Switched off before the screen is built, so the prompt appears during creation.
        shadowOf(adapter()).setEnabled(false);
        NewReadDeviceActivity reader = Robolectric.buildActivity(NewReadDeviceActivity.class).setup().get();
        assertEquals("您蓝牙未开启，是否现在开启", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        tapDialog(R.id.btn_neg); // "是的"
        // The app asks the system to enable Bluetooth through this standard action.
        Intent ask = shadowOf(reader).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        // Refusing the system request shows a failure toast and closes the reader.
        shadowOf(reader).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("蓝牙开启失败", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void rebindingFromSettingsAsksFirstAndThenSearchesOnlyWhenTapped() throws Exception {
        sp.setValue(KEY, ADDRESS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_rebind_device).performClick();
        // Declining keeps the bound address untouched.
        tapDialog(R.id.btn_neg); // "考虑一下"
        assertEquals(ADDRESS, sp.getValue(KEY, ""));

        settings.findViewById(R.id.ll_rebind_device).performClick();
        tapDialog(R.id.btn_pos); // "确定"
        // Confirming clears it before the reader opens.
        assertEquals("", sp.getValue(KEY, "?"));
        NewReadDeviceActivity reader = next(settings, NewReadDeviceActivity.class);
        // A reader opened for a rebind shows its rebind text instead of searching.
        assertEquals(reader.getString(R.string.rebind_yuejing_device), text(reader, R.id.tv_display_state));
        // No LE scan is registered until the search button is tapped.
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        reader.findViewById(R.id.tv_search_device).performClick();
        assertFalse(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }
}
