/*
 * Finds a Bluetooth LE thermometer, connects to it over GATT and collects temperature readings
 * until a measurement ends, then saves the highest reading into a daily data record and reports it
 * to the server. onStart either connects straight to the address saved in shared preferences or
 * starts a scan, whose results go through SearchRunable to connectBle. mGattCallback discovers
 * services, turns on notifications with getTempCharacteristic and hands readings to ReadRunnable
 * on the UI thread. Readings come from notifications or from reads polled by measureRunnable, and
 * all of them feed the shared temps list. finishRunnable ends a measurement on stability, on a
 * device status byte or on a timer.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.Utils;
import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.engine.api.IBleService;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.recorder.NewRecordFragment;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.SinkView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements LeScanCallback so that startLeScan(this) delivers scan results to onLeScan and
 * stopLeScan(this) cancels the same scan.
 */
public class NewReadDeviceActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback {

    /**
     * The status codes form a chain of +1 steps: default 0, search 1, bind 2, connect 3, binding
     * 4, disbind 5, connected 6, rebind 7, reading 8, finish 9. bleStatus is only ever set to
     * search, binding, connected or finish, and only binding is compared against.
     */
    private static int status_default = 0;

    private static int status_search = status_default + 1;

    private static int status_bind = status_search + 1;

    private static int status_connect = status_bind + 1;

    private static int status_binding = status_connect + 1;

    private static int status_disbind = status_binding + 1;

    private static int status_connected = status_disbind + 1;

    private static int status_rebind = status_connected + 1;

    private static int status_reading = status_rebind + 1;

    private static int status_finish = status_reading + 1;

    /**
     * Spinner rotation for progressView, built in initView and started while scanning or
     * connecting.
     */
    private Animation anim;

    private SinkView sinkView; //温度显示位置

    private TextView titleView;  //标题显示位置

    private TextView recordView; //开始测温与正在测温栏位

    private TextView searchDeviceView; //搜索设备

    private View backView;

    private TextView manRecordView; //手动记录

    private View progressView; //主要界面圆圈背景

    private View deviceView;  //有无设备大图显示。

    private View openTipsView;

    /**
     * Becomes true when the record button starts a measurement. It keeps the polling thread
     * looping and lets notifications from non-blt devices through. A second click while it is true
     * closes the screen.
     */
    private boolean isWorking;

    /**
     * Delay in milliseconds before finishRunnable is posted, chosen by device name when measuring
     * starts.
     */
    private int measureTime;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Result of getTemperature, kept from the last finished measurement.
     */
    private float temperature;

    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Intent extra; the values "setting" and "main_alert" put the screen into rebind mode, where a
     * successful discovery closes it.
     */
    private String from;

    private Runnable disConnectRunnable;

    private Runnable readRunnable = null;

    /**
     * Scan timeout in milliseconds; scanLeDevice posts notFoundRunnable this long after a scan
     * starts.
     */
    private int SCAN_PERIOD = 30000;

    /**
     * Gap in readings between the two values arriveStability compares. With the 2-second poll, 75
     * readings span about 150 seconds.
     */
    private int count_per_minute = 75;  //判断温度稳定时比较的读数间隔

    /**
     * finishRunnable warns and lets the user restart when the result is below min_temp or above
     * max_temp.
     */
    private float min_temp = 35.0f;

    private float max_temp = 37.8f;

    private int bleStatus = status_default;

    /**
     * Counts successful characteristic reads; it is only used in a log line.
     */
    int count = 0;
    /**
     * Set first thing in onDestroy so that GATT disconnect callbacks and queued scan results stop
     * acting on this screen.
     */
    private boolean isActivityFinish = false;

    /**
     * A copy-on-write list, because GATT callbacks append from a binder thread while the UI thread
     * reads and iterates it in arriveStability and getTemperature.
     */
    private CopyOnWriteArrayList<Float> temps = new CopyOnWriteArrayList<>();

    /**
     * Static, so it is shared by every instance of this screen. Pending runnables hold this
     * activity, which is why onDestroy removes finishRunnable.
     */
    private static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setView must run first: it loads the layout that initView looks up, and it reads from,
        // which setListener needs. initBlueTooth may call finish, but the remaining setup still
        // runs.
        super.onCreate(savedInstanceState);
        setView();
        initBlueTooth();
        initView();
        setListener();
    }

    /**
     * With no manager or no adapter it shows a toast and finishes. With the adapter off it asks
     * the user and starts the system enable request, whose answer arrives in onActivityResult.
     */
    private void initBlueTooth() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(getApplicationContext(), "蓝牙不支持", Toast.LENGTH_SHORT).show();
                finish();
                return;

            } else if (!bluetoothAdapter.isEnabled()) { // 蓝牙未开启

                UIUtils.builderAlert(this, "温馨提示", "您蓝牙未开启，是否现在开启", "是的", "稍后再说", new UIUtils.AlertClickListener() {
                    @Override
                    public void onRightButtonClick() {
                    }

                    @Override
                    public void onLeftButtonClick() {
                        // REQUEST_ENABLE_BT ties this request to the case handled in
                        // onActivityResult.
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    }
                });

            }

        } else {
            Toast.makeText(getApplicationContext(), "蓝牙不支持", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the enable-Bluetooth request is handled. Acceptance starts a scan, and refusal or
        // cancel closes the screen.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {


                    if (bluetoothManager.getAdapter() != null) {

                        scanLeDevice(true);
                    }
                    break;

                } else {
                    Toast.makeText(getApplicationContext(), "蓝牙开启失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
        }
    }

    protected void setView() {
        setContentView(R.layout.activity_read_device);
        // Acquired here and released in onStop and onDestroy; onStart acquires it again after the
        // screen returns to the foreground.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-dim wake lock is held while the screen is started so the screen stays on
        // through a measurement.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
        Intent date_intent = getIntent();
        // Read before setListener and onStart, both of which branch on it.
        from = date_intent.getStringExtra("bluetooth_device_address_bind_from");

    }

    protected void initView() {

        // The record button doubles as start, measuring and finish control depending on isWorking
        // and finishRunnable.
        manRecordView = (TextView) findViewById(R.id.tv_mantral_record);

        recordView = (TextView) findViewById(R.id.tv_finish_device);

        searchDeviceView = (TextView) findViewById(R.id.tv_search_device);

        titleView = (TextView) findViewById(R.id.tv_display_state);

        openTipsView = findViewById(R.id.tv_open_bluetooth_tips);

        deviceView = findViewById(R.id.iv_device);

        backView = findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        progressView = findViewById(R.id.iv_device_bg);

        sinkView = (SinkView) findViewById(R.id.sink);

        // Rotates about its own center, one turn per 3 seconds. A repeat count of 100 means 101
        // plays, so the spinner stops by itself after about 303 seconds.
        anim = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(100);

        anim.setDuration(3000);

        anim.setInterpolator(this, android.R.interpolator.linear);
    }

    protected void setListener() {

        findViewById(R.id.iv_user_guide).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(NewReadDeviceActivity.this, UserGuideActivity.class));
            }
        });

        searchDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is set and then the button is hidden at once; it becomes visible again
                // only through notFoundRunnable or rebind mode.
                searchDeviceView.setText("正在搜索");
                searchDeviceView.setVisibility(View.GONE);
                titleView.setText(R.string.searching_device);
                scanLeDevice(true);
            }
        });

        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first click switches the views to measuring and starts the timers. A click
                // while isWorking is still true closes the screen.
                if (!isWorking) {

                    progressView.setVisibility(View.GONE);
                    sinkView.setVisibility(View.VISIBLE);
                    deviceView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.start_measureing);
                    recordView.setVisibility(View.GONE);
                    manRecordView.setVisibility(View.GONE);
                    searchDeviceView.setVisibility(View.GONE);
                    isWorking = true;

                    // Measuring time depends on the device name. blt gets 180 s and tida or
                    // yuejing3 get 30 s, yuejing1 or yuejing2 get 600 s and any other name gets 30
                    // s. Every branch except tida and yuejing3 also starts the poll thread and the
                    // finish timer. With no device set, only the views change.
                    if (bluetoothDevice != null) {

                        if (IBleService.DeviceType.blt.getName().equals(bluetoothDevice.getName())) {
                            measureTime = 60 * 3 * 1000;
                            // The polling loop sleeps between reads, so it runs on its own thread
                            // instead of the UI thread. The posted finishRunnable ends the
                            // measurement if nothing ends it sooner.
                            new Thread(measureRunnable).start();
                            handler.postDelayed(finishRunnable, measureTime);
                        } else if (IBleService.DeviceType.tida.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing3.getName().equals(bluetoothDevice.getName())) {
                            measureTime = 30 * 1000;//30秒
                        } else if (IBleService.DeviceType.yuejing1.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing2.getName().equals(bluetoothDevice.getName())) {
                            measureTime = 10 * 60 * 1000;
                            new Thread(measureRunnable).start();
                            handler.postDelayed(finishRunnable, measureTime);

                        } else {
                            measureTime = 30 * 1000;//30秒
                            new Thread(measureRunnable).start();
                            handler.postDelayed(finishRunnable, measureTime);

                        }

                    }

                } else {
                    finish();
                }

            }
        });

        manRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual entry: a dialog picks a temperature, which is written into today's record
                // for the logged-in user or, when logged out, for the device UUID.
                MobclickAgent.onEvent(NewReadDeviceActivity.this, "Record_TemperatureByHand");
                UIUtils.setTemplatureAlert(NewReadDeviceActivity.this, DateCommonUtils.getTodayStr(), new UIUtils.OnFinishSelected() {
                    @Override public void onSelected(float temp) {
                        MyLog.i("temp" + temp);
                        Date today = DateCommonUtils.getToday();
                        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
                        String userId = null;
                        if (user != null) {
                            userId = user.getUserId();
                        } else {
                            userId = GlobalManager.getManager().getDeviceUuid();
                        }
                        DataRecord record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, today);
                        if (record == null) {
                            // The credit flag is set only when today's record did not exist yet;
                            // addCredit below runs only for a logged-in user.
                            MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit", true);
                            MyLog.i("add_credit =" + String.valueOf("today_add_credit"));
                            record = new DataRecord(userId, today);
                        }
                        record.setBbt(temp);
                        GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                        if (user != null) {
                            GlobalManager.getManager().getCreditOperate().addCredit(user, DateCommonUtils.format(record.getRecordDate()));

                        }
                        finish();
                    }
                });
            }
        });

        // In rebind mode the user must press the search button to scan. Otherwise both buttons
        // stay hidden while the spinner runs and onStart connects or scans.
        if (from != null && (from.equals("setting") || from.equals("main_alert"))) {
            searchDeviceView.setText("重新绑定");
            searchDeviceView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.rebind_yuejing_device);
            recordView.setVisibility(View.GONE);
            progressView.setBackgroundResource(R.drawable.bg_circle_have_band);


        } else {
            recordView.setVisibility(View.GONE);
            searchDeviceView.setVisibility(View.GONE);
            progressView.setAnimation(anim);
            progressView.startAnimation(anim);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The link is dropped but the GATT object is kept until the next connection or onDestroy
        // closes it. onStart opens a fresh connection from the saved address.
        scanLeDevice(false);
        disconnectBle();
        // Releasing here means the screen is not kept on while the activity is in the background.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Balances the release in onStop so the lock is held whenever the screen is visible.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // A saved address skips scanning entirely: getRemoteDevice builds the device from the
        // address and connectBle connects to it.
        String bluetoothDeviceAddress = MeiyunApplication.getSharedPreferencesUtil().getValue("bluetooth_device_address", null);
        if (!TextUtils.isEmpty(bluetoothDeviceAddress)) {

            bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothDeviceAddress);

            if (bluetoothDevice != null) {
                progressView.setBackgroundResource(R.drawable.icon_progress_bg);
                progressView.setAnimation(anim);
                progressView.startAnimation(anim);

                connectBle(bluetoothDevice);
            }
        } else {
            // Without a saved address a scan starts automatically, except in rebind mode, which
            // waits for the search button.
            if (from == null || (!from.equals("setting") && !from.equals("main_alert"))) {
                scanLeDevice(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        MyLog.i("onDestroy");
        // Set before closing the GATT so that a disconnect callback arriving afterwards does not
        // post DisConnectRunnable.
        isActivityFinish = true;
        super.onDestroy();
        closeBle();
        // Clearing isWorking makes the poll thread leave its loop at its next check.
        isWorking = false;
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Drops a pending measurement timer so finishRunnable cannot run on this destroyed screen
        // through the shared static handler.
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(measureRunnable);
    }

    /**
     * Starting shows the spinner, scans with this activity as callback and arms the 30-second
     * notFoundRunnable. Stopping cancels that timeout and the scan. The timeout is removed before
     * being posted, so repeated starts leave only one pending.
     */
    private void scanLeDevice(boolean isStart) {

        if (isStart) {

            progressView.setBackgroundResource(R.drawable.icon_progress_bg);
            progressView.setAnimation(anim);
            progressView.startAnimation(anim);

            deviceView.setVisibility(View.VISIBLE);

            titleView.setText(R.string.searching_device);

            bluetoothAdapter.startLeScan(this);
            bleStatus = status_search;
            handler.removeCallbacks(notFoundRunnable);
            handler.postDelayed(notFoundRunnable, SCAN_PERIOD);
        } else {
            handler.removeCallbacks(notFoundRunnable);
            bluetoothAdapter.stopLeScan(this);
            bleStatus = status_finish;
        }

    }

    /**
     * Stops any scan and its timeout before connecting. Any previous GATT client is closed so only
     * one stays open. With a null device it falls back to a new scan.
     */
    private void connectBle(BluetoothDevice bluetoothDevice) {
        bluetoothAdapter.stopLeScan(this);
        handler.removeCallbacks(notFoundRunnable);
        if (bluetoothDevice != null) {

            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            // autoConnect false requests a direct connection. discoverServices is also called
            // again from onConnectionStateChange once the link is up.
            bluetoothGatt = bluetoothDevice.connectGatt(getApplicationContext(), false, mGattCallback);
            if (bluetoothGatt != null) {
                bluetoothGatt.discoverServices();
            }
        } else {
            scanLeDevice(true);
        }

    }

    /**
     * Drops the link but keeps the GATT object. connectBle or closeBle close it later.
     */
    private void disconnectBle() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }

    }

    /**
     * Nulling the field makes readTemp stop issuing reads.
     */
    private void closeBle() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

    }

    /**
     * Stable means more than 75 readings, and the newest one exactly equal to the reading 75
     * places back and above 35. With 80 readings it compares temps[79] with temps[5]. The boxed
     * Float is unboxed, so values are compared, not references.
     */
    private boolean arriveStability() {
        boolean isAriveStability = false;
        if (temps.size() > count_per_minute) {
            float mark = temps.get(temps.size() - 1);
            if (mark == temps.get(temps.size() - count_per_minute) && mark > 35) {
                isAriveStability = true;
            }
        }

        return isAriveStability;
    }

    private BluetoothManager bluetoothManager = null;

    private BluetoothAdapter bluetoothAdapter = null;

    private BluetoothDevice bluetoothDevice = null;

    private BluetoothGatt bluetoothGatt = null;

    /**
     * Characteristic found by onServicesDiscovered and polled by readTemp. It stays null until a
     * device with a known name has been discovered.
     */
    private BluetoothGattCharacteristic characteristic = null;

    /**
     * These callbacks run on a binder thread, so all view changes are posted with runOnUiThread.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // Connecting triggers service discovery. A drop posts a DisConnectRunnable for the
            // device unless the screen has been destroyed.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                MyLog.i("Connected to GATT server.");
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                MyLog.i("Disconnected from GATT server.");
                if (!isActivityFinish) {
                    disConnectRunnable = new DisConnectRunnable(gatt.getDevice());
                    runOnUiThread(disConnectRunnable);

                }

            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Replaces the field with the device that was actually discovered, so later name
            // checks in setListener and uploadData use it.
            bluetoothDevice = gatt.getDevice();

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Each device family uses its own service and characteristic pair. For names not
                // listed here, including qcy, characteristic keeps its previous value.
                if (IBleService.DeviceType.blt.getName().equals(bluetoothDevice.getName())) {
                    characteristic = getTempCharacteristic(gatt, IBleService.TEMP_SERVICE_UUID_FFE0, IBleService.TEMP_CHARAC_FFE1_UUID);

                } else if (IBleService.DeviceType.yuejing1.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing2.getName().equals(bluetoothDevice.getName())) {

                    characteristic = getTempCharacteristic(gatt, IBleService.TEMP_SERVICE_UUID, IBleService.TEMP_CHARAC_FFF1_UUID);
                } else if (IBleService.DeviceType.tida.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing3.getName().equals(bluetoothDevice.getName())) {
                    characteristic = getTempCharacteristic(gatt, IBleService.TIDA_TEMP_SERVICE_UUID, IBleService.TIDA_TEMP_CHARAC_UUID2);
                }

                // Saved only after a successful discovery; the next onStart connects to this
                // address without scanning.
                MeiyunApplication.getSharedPreferencesUtil().setValue("bluetooth_device_address", gatt.getDevice().getAddress());
            }

            // Outside rebind mode this runs even when discovery failed, so the views switch to
            // connected either way.
            if (status != BluetoothGatt.GATT_SUCCESS && from != null && (from.equals("setting") || from.equals("main_alert"))) {
                // notFoundRunnable shows the search-failed state with a re-search button and stops
                // scanning.
                runOnUiThread(notFoundRunnable);
            } else {
                runOnUiThread(disCoverFinishRunnable);
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // On a successful read, blt values are ignored here because they arrive as
            // notifications. The FFF1 characteristic carries a 16-bit encoded value; other
            // characteristics carry the same byte frame as notifications. A failed read reconnects
            // to the same device.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                characteristic.getValue();
                MyLog.i("onCharRead " + gatt.getDevice().getName() + " read " + characteristic.getUuid().toString() + " -> " + Utils.bytesToHexString(characteristic.getValue()));
                count++;
                if (characteristic == null) {
                    runOnUiThread(finishRunnable);
                } else {
                    if (IBleService.DeviceType.blt.getName().equals(gatt.getDevice().getName())) {

                    } else {
                        if (characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFF1_UUID)) {
                            // FORMAT_UINT16 reads offset 0 little-endian. Temperature_Decode
                            // returns hundredths of a degree, so a decoded 3684 becomes 36.84.
                            int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                            int temperature = Utils.Temperature_Decode(value);
                            float temp = temperature / 100f;
                            MyLog.i("读取次数" + count + ",温度＝" + temp);
                            temps.add(temp);
                            readRunnable = new ReadRunnable(temp);

                            runOnUiThread(readRunnable);
                        } else {
                            byte[] values = characteristic.getValue();
                            if (values.length >= 5) {
                                // Big-endian hundredths in bytes 3 and 4: values[3]=14 and
                                // values[4]=100 give (3584+100)/100 = 36.84. Frames shorter than 5
                                // bytes are skipped.
                                float temp = (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
                                temps.add(temp);
                                readRunnable = new ReadRunnable(values);

                                runOnUiThread(readRunnable);

                            }
                        }

                    }

                }

            } else {
                disconnectBle();
                // connectBle closes the old GATT and opens a fresh connection before rediscovering
                // services.
                connectBle(gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (characteristic.getValue() == null) {

            } else {
                MyLog.i("onCharChanged " + gatt.getDevice().getName() + " read " + characteristic.getUuid().toString() + " -> " + Utils.bytesToHexString(characteristic.getValue()));

                // For blt, only FFE1 notifications whose byte 2 is 0x11 are treated as temperature
                // frames.
                if (IBleService.DeviceType.blt.getName().equals(gatt.getDevice().getName())
                        && characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFE1_UUID)) {
                    byte[] data = characteristic.getValue();

                    if (data[2] == 0x11) {

                        byte state = data[3];

                        // Little-endian hundredths in bytes 4 and 5: data[4]=100 and data[5]=14
                        // give 0.01*(100+3584) = 36.84. The low byte is read unsigned and the
                        // high byte is signed.
                        Double temperature = 0.01 * (ByteUtils.byte2Int(data[4]) + 256 * data[5]);

                        // Only values in (0, 100) go into temps, but every frame is still shown,
                        // and ReadRunnable toasts instead of displaying when the value is 100 or
                        // more.
                        if (temperature < 100 && temperature > 0) {
                            temps.add(temperature.floatValue());

                        }

                        readRunnable = new ReadRunnable(temperature.floatValue());

                        runOnUiThread(readRunnable);


                    }

                } else {
                    // Other devices' notifications are used only while a measurement is running.
                    // ReadRunnable also checks their byte 2 for an end-of-measurement status.
                    if (isWorking) {

                        byte[] values = characteristic.getValue();
                        if (values.length >= 5) {
                            float temp2 = (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
                            temps.add(temp2);
                            readRunnable = new ReadRunnable(values);
                            runOnUiThread(readRunnable);
                        }

                    }
                }

            }

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

    };

    /**
     * Switches the views to the connected state: the spinner stops and the record button shows its
     * label based on isWorking.
     */
    private void updateDevice() {

        progressView.setBackgroundResource(R.drawable.bg_circle_have_band);
        progressView.setAnimation(null);

        recordView.setVisibility(View.VISIBLE);
        if (isWorking) {
            recordView.setText("正在测量");
        } else {
            recordView.setText("开始测量");
        }

        searchDeviceView.setVisibility(View.GONE);
        searchDeviceView.setText("重新搜索");

        titleView.setText(R.string.connected_device);
        openTipsView.setVisibility(View.GONE);
    }

    /**
     * Scan results arrive on a callback thread, so each one is wrapped and run on the UI thread.
     */
    private SearchRunable searchRunnable;
    private class SearchRunable implements Runnable {
        private BluetoothDevice device;

        public SearchRunable(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            // Only the first recognized device connects. Once bleStatus is binding, later scan
            // results are ignored. blt, tida and yuejing3 must match case exactly; qcy, yuejing1
            // and yuejing2 match in any case.
            if (!isActivityFinish && !isFinishing()) {
                if (bleStatus != status_binding) {
                    if (IBleService.DeviceType.yuejing3.getName().equals(device.getName())
                            || IBleService.DeviceType.tida.getName().equals(device.getName())
                            || IBleService.DeviceType.blt.getName().equals(device.getName())
                            || IBleService.DeviceType.qcy.getName().equalsIgnoreCase(device.getName())
                            || IBleService.DeviceType.yuejing1.getName().equalsIgnoreCase(device.getName())
                            || IBleService.DeviceType.yuejing2.getName().equalsIgnoreCase(device.getName())) {
                        connectBle(device);
                        // Set after connectBle so that results already queued before the scan
                        // stopped do not start a second connection.
                        bleStatus = status_binding;
                        titleView.setText(R.string.bind_yuejing_device);
                    }

                }

            }

        }
    }

    /**
     * Shows one reading and decides whether the measurement ends. The float form carries an
     * already decoded value. The byte form decodes bytes 3 and 4 like its callers and keeps the
     * frame for the status check.
     */
    private class ReadRunnable implements Runnable {

        private byte[] values;

        private float degree;

        public ReadRunnable(float degree) {
            this.degree = degree;
        }

        public ReadRunnable(byte[] values) {
            this.values = values;

            this.degree = (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
        }

        @Override
        public void run() {

            // Values of 100 or more are not drawn; the user gets a toast instead.
            if (degree < 100) {
                sinkView.setTempelature(degree);
            } else {
                Toast.makeText(getApplicationContext(), "温度异常", Toast.LENGTH_SHORT).show();
            }

            // Stability is checked first and finishes the measurement before any status byte is
            // looked at.
            boolean temp = arriveStability();
            if (temp) {
                MyLog.i("last temps= " + temps.get(temps.size() - 1) + ",2 minite temps =" + temps.get(temps.size() - count_per_minute - 1));

                runOnUiThread(finishRunnable);
                return;

            }

            if (values != null) {
                String temp11 = String.format("温度" + ",%.2f", degree / 100F);
                // Status 0x40 or 0x42 in byte 2 ends the measurement early; the other values
                // listed take no action.
                if (values[2] == 0x40) {

                    runOnUiThread(finishRunnable);
                } else if (values[2] == 0x42) {

                    runOnUiThread(finishRunnable);
                } else if (values[2] == -96 || values[2] == -95) {
                } else if (values[2] == 1 || values[2] == 2) {
                    return;
                } else if (values[2] == 0) {
                }
            }

        }
    }

    /**
     * Ends a measurement, whether the timer, stability or a status byte triggered it. Removing
     * itself cancels a still-pending timer. The isDestroyed check stops it from touching views
     * after onDestroy.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (!NewReadDeviceActivity.this.isDestroyed()) {
                progressView.setBackgroundResource(R.drawable.bg_circle_have_band);
                progressView.setAnimation(null);
                // The result is the highest reading. With no readings it is 0, which falls below
                // min_temp and shows the low warning.
                temperature = getTemperature();

                // A record shared by NewRecordFragment takes priority; otherwise today's record
                // for the user or device UUID is found or created.
                if (NewRecordFragment.dataRecord != null) {
                    NewRecordFragment.dataRecord.setBbt(temperature);
                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(NewRecordFragment.dataRecord);
                } else {
                    Date today = new Date();
                    DataRecord record = null;
                    UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
                    String userId = null;
                    if (user != null) {
                        userId = user.getUserId();
                    } else {
                        userId = GlobalManager.getManager().getDeviceUuid();
                    }
                    record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, today);
                    if (record == null) {
                        record = new DataRecord(userId, today);
                    }

                    record.setBbt(temperature);
                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                }

                uploadData(temperature);

                // Cleared after saving so the next measurement starts its stability check and
                // maximum from empty.
                temps.clear();
                recordView.setVisibility(View.VISIBLE);
                // Out-of-range results clear isWorking, so the button offers a restart. In range,
                // isWorking stays true and the next click on the button closes the screen.
                if (temperature < min_temp) {
                    UIUtils.showCustomDialog(NewReadDeviceActivity.this, R.string.warning_low_tempelature);
                    isWorking = false;
                    recordView.setText(R.string.restart_measure);
                    titleView.setText(R.string.finish_measure);
                } else if (temperature > max_temp) {
                    UIUtils.showCustomDialog(NewReadDeviceActivity.this, R.string.warning_hight_tempelature);

                    isWorking = false;
                    recordView.setText(R.string.restart_measure);
                    titleView.setText(R.string.finish_measure);
                } else {
                    titleView.setText(R.string.finish_measure);
                    recordView.setText(R.string.finish_measure);
                }
                recordView.invalidate();
            }
        }
    };

    /**
     * Runs on its own thread. It requests a read every 2 seconds until isWorking turns false, and
     * each result arrives in onCharacteristicRead.
     */
    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            while (isWorking) {

                readTemp();
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Shows the search-failed state with a re-search button and stops the scan. It runs after the
     * scan timeout or after a failed discovery in rebind mode.
     */
    private Runnable notFoundRunnable = new Runnable() {
        @Override
        public void run() {

            progressView.setAnimation(null);
            deviceView.setVisibility(View.INVISIBLE);
            recordView.setVisibility(View.GONE);

            searchDeviceView.setText("重新搜索");
            searchDeviceView.setVisibility(View.VISIBLE);
            titleView.setText("搜索失败");
            scanLeDevice(false);

        }
    };

    /**
     * Maximum of all readings, seeded with the last one. For [36.2, 36.5, 36.4] it starts at 36.4
     * and returns 36.5.
     */
    private float getTemperature() {
        float temp = 0;
        if (temps.size() > 0) {
            temp = temps.get(temps.size() - 1);
        }

        for (Float tem : temps) {
            if (tem > temp) {
                temp = tem;
            }
        }

        return temp;
    }

    /**
     * In rebind mode a successful discovery shows a toast and finishes. finish only schedules
     * closing, so the connected views are still updated below.
     */
    private Runnable disCoverFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (from != null && (from.equals("setting") || from.equals("main_alert"))) {
                bleStatus = status_finish;

                Context context = getApplicationContext();
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, R.string.bind_device_success, duration);
                toast.show();
                finish();
            }
            bleStatus = status_connected;
            updateDevice();
        }
    };

    /**
     * Carries the device whose link dropped; onConnectionStateChange posts it to the UI thread.
     */
    private class DisConnectRunnable implements Runnable {

        private BluetoothDevice device;

        public DisConnectRunnable(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {

        }
    }

    /**
     * Notifications need both the local setCharacteristicNotification and a write of
     * ENABLE_NOTIFICATION_VALUE to the client configuration descriptor. Without a descriptor the
     * characteristic is still returned. A missing service or characteristic gives null.
     */
    private BluetoothGattCharacteristic getTempCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characUuid) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic charac = null;
        if (service != null) {
            charac = service.getCharacteristic(characUuid);
            if (charac != null) {
                MyLog.i("service uuid =" + service.getUuid() + ",charater uuid=" + charac.getUuid());
                gatt.setCharacteristicNotification(charac, true);
                BluetoothGattDescriptor descriptor = charac.getDescriptor(IBleService.CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        }

        return charac;

    }

    /**
     * Reports the result only when a push registration token exists, falling back to the saved
     * token. sensor_type is 1 for blt, 2 for tida or yuejing3 and 0 otherwise. device_type is
     * always 0. The reply is only logged.
     */
    private void uploadData(float temperature) {
        String token = PushAgent.getInstance(getApplicationContext()).getRegistrationId();

        if (TextUtils.isEmpty(token)) {
            token = MeiyunApplication.getSharedPreferencesUtil().getValue("regisiter_token", "");
        }

        if (!TextUtils.isEmpty(token)) {
            int sensor_type = 0;
            int device_type = 0;
            if (bluetoothDevice != null) {
                if (IBleService.DeviceType.blt.getName().equals(bluetoothDevice.getName())) {

                    sensor_type = 1;

                } else if (IBleService.DeviceType.tida.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing3.getName().equals(bluetoothDevice.getName())) {

                    sensor_type = 2;
                } else if (IBleService.DeviceType.yuejing1.getName().equals(bluetoothDevice.getName()) || IBleService.DeviceType.yuejing2.getName().equals(bluetoothDevice.getName())) {

                    sensor_type = 0;
                }
            }
            GlobalManager.getManager().getRequestClient()
                .analysisHardwareUseState(GlobalManager.getManager().getUserInfoBean(), device_type, token, sensor_type, temperature, new IRequestClient.RequestListener() {
                    @Override public void onRequestSucceed(Object result) {
                        MyLog.i("result = " + result.toString());
                    }

                    @Override public void onRequestFailed(int errorNo, String strMsg) {
                        MyLog.i("error message =" + strMsg);
                    }
                });

        }
    }

    /**
     * Returns true when a read was requested, not when it succeeded. The value comes back later in
     * onCharacteristicRead.
     */
    public boolean readTemp() {
        boolean res = false;
        if (bluetoothGatt != null && characteristic != null) {
            bluetoothGatt.readCharacteristic(characteristic);
            res = true;
        }
        return res;


    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // Every result, including repeats of the same device, posts a new SearchRunable. The
        // binding check there filters them.
        if (device != null) {
            searchRunnable = new SearchRunable(device);
            runOnUiThread(searchRunnable);

        }

    }

}
