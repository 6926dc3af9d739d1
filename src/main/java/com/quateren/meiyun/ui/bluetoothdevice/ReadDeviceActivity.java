/*
 * Runs one body-temperature measurement against a Bluetooth LE thermometer: it scans for a device
 * whose name matches a known type, connects, reads temperature samples, then saves the result
 * locally and uploads it. Scan results, GATT callbacks and the polling thread all post Runnables
 * to mHandler, so UI changes and most state changes happen on the thread that created the
 * activity. The shared list temps collects every decoded reading; arriveStability and
 * getTemperature read it to decide when to stop and what value to keep. The "from" extra switches
 * between a bind-only flow and a full measurement flow, and a manual-entry path saves a typed
 * value without any device.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.Utils;
import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.engine.api.IBleService;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.recorder.NewRecordFragment;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.SinkView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadDeviceActivity extends BaseDeviceActivity{

    /**
     * Screen states passed to updateDevice; only rebind, search, connected, disbind and binding
     * change the views, so any other value leaves the screen as it is.
     */
    private static int status_default = 0;
    private static  int status_search = 1 ;
    private static  int status_bind = 2 ;
    private static  int status_connect = 3 ;
    private static  int status_binding = 4 ;
    private static  int status_disbind = 5 ;
    private static  int status_connected = 6 ;
    private static  int status_rebind = 7; //重新连接
    private static  int status_reading = 8 ;
    private static  int status_finish = 9 ;
    /**
     * Scan timeout in milliseconds: scanLeDevice(true) schedules notFoundRunnable after 30000 ms
     * unless onServiceDiscover removes it first.
     */
    private int SCAN_PERIOD = 30000;
    private TextView manRecordView;
    private TextView recordView;
    private SinkView sinkView;
    private View progressView;
    private View backView;
    private View deviceView;
    private View deviceBgView;
    private View openTipsView; //请检查手机蓝牙已经开启提示布局
    private TextView titleView; //页面标题
    private Animation anim;
    private String from;
    private Vibrator vibrator;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Created during construction, so posted Runnables run on the activity's own thread, where
     * touching views is allowed.
     */
    private Handler mHandler = new Handler();
    private boolean isReading ;//是否正在读数据
    private boolean isWorking ;//是否正在工作
    private boolean mScanning;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Incremented on every onCharacteristicRead call, including failed ones, and used only in the
     * read log line.
     */
    int count = 0 ;
    /**
     * Window size for arriveStability: more than 75 samples must exist before the first and last
     * values of the window are compared.
     */
    private int count_per_minute = 75;
    /**
     * Hard deadline for a measurement, chosen per device type in the record button handler;
     * finishRunnable is posted after this delay.
     */
    private int measureTime ;
    /**
     * A finished reading below min_temp or above max_temp shows a warning dialog and keeps the
     * screen open so the user can measure again.
     */
    private float min_temp = 35f;
    private float max_temp = 37.8f;
    private float temperature; //最大温度
    /**
     * Static, so it is shared by every instance; setView fills it from string resources and
     * closeRunnable uses it in the result toast.
     */
    private static String templetrueUnit ;
    /**
     * Written from BLE callbacks and read by handler Runnables; copy-on-write lets the for-each in
     * getTemperature walk a snapshot while new samples are appended.
     */
    private CopyOnWriteArrayList<Float> temps = new CopyOnWriteArrayList<>() ;
    /**
     * Set only in onServiceDiscover from the connected GATT; while it is null, pressing the record
     * button starts a new scan instead of a measurement.
     */
    private BluetoothDevice bluetoothDevice = null;
    private int ble_status = status_default; //蓝牙设备工作状态
    /**
     * Posted once service discovery finishes; in the bind-only flow the device is now bound, so
     * the screen announces success, drops the connection and closes.
     */
    private Runnable disCoverFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if(from != null && (from.equals("setting")||from.equals("main_alert"))){
                Toast.makeText(getApplicationContext(),R.string.bind_device_success,Toast.LENGTH_SHORT).show();
                scanLeDevice(false);
                GlobalManager.getManager().getBleService().disConnectDevice();
                GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
                finish();
            }
            // Runs in both flows; in the measurement flow this shows the "start measure" button.
            updateDevice(status_connected);
        }
    };
    /**
     * Posted one second after an in-range result; the isDestroyed guard keeps it from touching a
     * closed activity.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isDestroyed()) {
                Toast.makeText(getApplicationContext(), String.format("测量完成,你的体温为%.2f%s", temperature, templetrueUnit), Toast.LENGTH_SHORT).show();
                scanLeDevice(false);
                GlobalManager.getManager().getBleService().disConnectDevice();
                GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
                finish();
            }
        }
    };
    /**
     * Ends a measurement; it can be queued by the measureTime deadline, by arriveStability, by
     * device status bytes 0x40 or 0x42, and by a null characteristic.
     */
    private Runnable finishRunnable = new Runnable() {


        @Override
        public void run() {
            if(!isDestroyed()) {
                // Drops any other queued copies of this Runnable, so the deadline or a later
                // status byte does not save and upload the same measurement again.
                mHandler.removeCallbacks(finishRunnable);
                progressView.setVisibility(View.INVISIBLE);
                progressView.setAnimation(null);
                recordView.setBackgroundResource(R.drawable.share_bluetooth_btn);
                titleView.setVisibility(View.VISIBLE);
                // The stored value is the highest sample, not the last one; see getTemperature.
                temperature = getTemperature();

                // A record held by NewRecordFragment takes priority; otherwise today's record for
                // the user is loaded or created so one date keeps one record.
                if (NewRecordFragment.dataRecord != null) {
                    NewRecordFragment.dataRecord.setBbt(temperature);
                    String userId = NewRecordFragment.dataRecord.getUserid();
                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(NewRecordFragment.dataRecord);
                } else {
                    Date date = new Date();
                    UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
                    // Falls back to the device UUID when nobody is logged in, so records still
                    // have an owner id.
                    String userId ="";
                    if(userInfoBean!= null){
                        userId = userInfoBean.getUserId();
                    }else{
                        userId = GlobalManager.getManager().getDeviceUuid();
                    }
                    DataRecord record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, date);
                    if (record == null) {
                        record = new DataRecord(userId, date);
                    }
                    record.setBbt(temperature);
                    GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                }
                // Upload happens after the local save; uploadData silently skips when no push
                // token is known.
                uploadData(temperature);
                isReading = false;
                vibrator.vibrate(2000);
                temps.clear();
                recordView.setVisibility(View.VISIBLE);
                // Example: a result of 34.9 is below 35 and 38.1 is above 37.8; both clear
                // isWorking so the button label reads "restart measure" and a click starts over.
                if(temperature < min_temp){
                    UIUtils.showCustomDialog(ReadDeviceActivity.this,R.string.warning_low_tempelature);
                    isWorking = false;
                    recordView.setText(R.string.restart_measure);
                    titleView.setText(R.string.finish_measure);
                } else if(temperature > max_temp){
                    UIUtils.showCustomDialog(ReadDeviceActivity.this,R.string.warning_hight_tempelature);
                    isWorking = false;
                    recordView.setText(R.string.restart_measure);
                    titleView.setText(R.string.finish_measure);
                }else{
                    titleView.setText(R.string.finish_measure);
                    recordView.setText(R.string.finish_measure);
                    // Only an in-range result closes the screen automatically, one second later,
                    // through closeRunnable.
                    mHandler.postDelayed(closeRunnable,1000);
                }
                recordView.invalidate();
            }
        }
    };
    /**
     * Started on its own Thread for polled device types; it sets isWorking and requests a read
     * every 2 seconds until isReading goes false in finishRunnable, ReadRunnable or onDestroy.
     */
    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
              isWorking = true;
            while (isReading) {
                GlobalManager.getManager().getBleService().readTemp(); //每2秒读取一次
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Scan timeout: switches to the "not found" screen and stops scanning; the button then offers
     * to search again.
     */
    private Runnable notFoundRunnable = new Runnable() {
        @Override
        public void run() {
            updateDevice(status_disbind);
            recordView.setText("重新搜索");
            titleView.setText("搜索设备失败");
            scanLeDevice(false);
        }
    };

    /**
     * Connection callbacks passed to connectDevice in findDevice.
     */
    private IBleService.OnConnectListener mOnServiceDiscover = new IBleService.OnConnectListener() {




        @Override
        public void onConnect(BluetoothGatt gatt) {

        }

        @Override
        public void onDisconnect(BluetoothGatt gatt) {

            if (!isDestroyed() && !isFinishing()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }

        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Notifications are enabled before the device is stored and the timeout is removed, so
            // notify-based devices can start sending as soon as measuring begins.
            GlobalManager.getManager().getBleService().openBTGCharacteristicNofity();
            bluetoothDevice = gatt.getDevice();
            mHandler.removeCallbacks(notFoundRunnable);
            mHandler.post(disCoverFinishRunnable);
        }
    };


    /**
     * 向服务器更新测量数据
     */
    private void uploadData(float temperature){
       // The push registration id is preferred; the value saved in shared preferences is used when
       // the push agent has none yet.
       String token = PushAgent.getInstance(getApplicationContext()).getRegistrationId();
        if(TextUtils.isEmpty(token)) {
            token =  MeiyunApplication.getSharedPreferencesUtil().getValue("regisiter_token","");
        }

        if(!TextUtils.isEmpty(token)) {
            // Device type code sent to the server: blt maps to 1, tida and yuejing3 to 2, and
            // yuejing1, yuejing2, unknown names or no device to 0.
            int deviceId = 0;//
            if(bluetoothDevice != null) {
                if (IBleService.DeviceType.blt.getName().equals(bluetoothDevice.getName())) {
                    deviceId = 1;
                } else if (IBleService.DeviceType.tida.getName().equals(bluetoothDevice.getName())
                        || IBleService.DeviceType.yuejing3.getName().equals(bluetoothDevice.getName())) {
                    deviceId = 2;
                } else if (IBleService.DeviceType.yuejing1.getName().equals(bluetoothDevice.getName())
                        || IBleService.DeviceType.yuejing2.getName().equals(bluetoothDevice.getName())) {
                    deviceId = 0;
                }
            }


            // The request result is only logged; a failure does not retry and does not affect the
            // saved record.
            GlobalManager.getManager().getRequestClient().analysisHardwareUseState(GlobalManager.getManager().getUserInfoBean(), 0, token,
                    deviceId, temperature, new IRequestClient.RequestListener() {
                        @Override
                        public void onRequestSucceed(Object obj) {
                            MyLog.i("result = " + obj.toString());
                        }

                        @Override
                        public void onRequestFailed(int errorNo, String strMsg) {
                            MyLog.i("error message =" + strMsg);
                        }
                    });
        }
    }


    /**
     * Handles one scan result on the handler thread; the device is connected only when its name
     * matches a supported type.
     */
    private class SearchRunable  implements  Runnable{

        private BluetoothDevice device;
        public SearchRunable(BluetoothDevice device){

            this.device = device;
        }
        @Override
        public void run() {

            if(!isDestroyed()) {
                if(device == null){
                    Toast.makeText(getApplicationContext(),"没有获取到设备信息",Toast.LENGTH_SHORT).show();
                }else{

                    // The first three names must match exactly, the last three ignore case; a
                    // device with no name matches none of them.
                    if(IBleService.DeviceType.yuejing3.getName().equals(device.getName())
                            || IBleService.DeviceType.tida.getName().equals(device.getName())
                            || IBleService.DeviceType.blt.getName().equals(device.getName())
                            || IBleService.DeviceType.qcy.getName().equalsIgnoreCase(device.getName())
                            || IBleService.DeviceType.yuejing1.getName().equalsIgnoreCase(device.getName())
                            || IBleService.DeviceType.yuejing2.getName().equalsIgnoreCase(device.getName())){
                        findDevice(device);
                    }
                }
            }
        }
    }



    /**
     * Updates the gauge with one reading and checks whether the measurement can end; raw frames
     * also carry a status byte that is handled here.
     */
    private class ReadRunnable implements Runnable{

        private byte[] values;
        private float degree;

        public ReadRunnable(float degree){
            this.degree = degree;
        }

        public ReadRunnable(byte[] value){

            this.values = value;
            // Byte 3 is the high byte and byte 4 the low byte, in hundredths of a degree; for
            // example, high 14 and low 116 give 14*256+116 = 3700, which is 37.00.
            degree = (float) (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
        }
        @Override
        public void run() {

            // Readings of 100 or more are not drawn on the gauge and produce a warning toast
            // instead.
            if(degree < 100){
                sinkView.setTempelature(degree);
            }else{
                Toast.makeText(getApplicationContext(), "温度异常", Toast.LENGTH_SHORT).show();
            }
            // Checked on every reading, so the measurement can end before the measureTime
            // deadline.
            if (arriveStability()) { //判断温度是否稳定在35摄氏度以上

                // With exactly 76 samples this logs index 75 against index 0.
                MyLog.i("last temps= "+String.valueOf(temps.get(temps.size() - 1))+",2 minite temps ="+String.valueOf(temps.get(temps.size() - count_per_minute - 1)));
                isReading = false;
                mHandler.post(finishRunnable);

            }


            // Only the byte-array constructor sets values, so status handling applies only to raw
            // frames.
            if(values != null) {

                String temperature_str = String.format("温度,%.2f", degree / 100f);
                // Status 0x40 and 0x42 both end the session through finishRunnable after one
                // second.
                if (values[2] == 0x40) { //测量完成
                    mHandler.postDelayed(finishRunnable, 1000);

                } else if (values[2] == 0x42) { //放置有问题
                    mHandler.postDelayed(finishRunnable, 1000);
                } else if (values[2] == (byte) 0xA0) { //硬件故障
                    String str_hardware_error = "硬件故障";

                    Toast.makeText(getApplicationContext(), str_hardware_error, Toast.LENGTH_SHORT).show();
                } else if (values[2] == (byte) 0xA1) { //电池电压低
                    String str_power_drop = "电池电压低";
                    Toast.makeText(getApplicationContext(), str_power_drop, Toast.LENGTH_SHORT).show();
                } else if (values[2] == (byte) 0x01) { //手轻微移动
                } else if (values[2] == (byte) 0x02) { //温度偏高
                    String str_hight_temp = "温度偏高";
                    Toast.makeText(getApplicationContext(), str_hight_temp, Toast.LENGTH_SHORT).show();
                } else if (values[2] == (byte) 0x00) { //无状态
                }
            }

        }
    }

    /**
     * Receives GATT events from the BLE service; each branch decodes a degree, appends it to temps
     * on the callback thread and posts a ReadRunnable to the handler for display.
     */
    private IBleService.OnDataAvailableListener onDataAvailable = new IBleService.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MyLog.i("onCharRead " + gatt.getDevice().getName()
                        + " read "
                        + characteristic.getUuid().toString()
                        + " -> "
                        + Utils.bytesToHexString(characteristic.getValue()));
            }
            // Counted before the status check, so failed reads are counted too.
            count++;
            // A null characteristic ends the measurement at once with whatever samples exist.
            if (characteristic == null) {
                mHandler.post(finishRunnable);
            } else {

                // Reads from the blt type are ignored; its data arrives through
                // onCharacteristicDataChanged.
                if(IBleService.DeviceType.blt.getName().equals(gatt.getDevice().getName())) {

                } else {
                    if (characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFF1_UUID)) {
                        // FORMAT_UINT16 reads two bytes at offset 0 as an unsigned little-endian
                        // value, which Utils.Temperature_Decode turns into hundredths of a degree.
                        int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                        int decoded = Utils.Temperature_Decode(value);
                        float degree = (float) decoded / 100f;

                        MyLog.i("读取次数" + count + ",温度＝" + degree);
                        temps.add(degree);
                        readRunnable = new ReadRunnable(degree);
                        mHandler.post(readRunnable);
                    }else{

                        byte[] values = characteristic.getValue();

                        // Frames shorter than five bytes are dropped, because bytes 3 and 4 hold
                        // the temperature.
                        if (values.length >= 5) {

                            float degree = (float) (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
                            temps.add(degree);
                            readRunnable = new ReadRunnable(values);
                            mHandler.post(readRunnable);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicDataChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            MyLog.i("onCharRead " + gatt.getDevice().getName()
                    + " read "
                    + characteristic.getUuid().toString()
                    + " -> "
                    + Utils.bytesToHexString(characteristic.getValue()));
            // The blt type sends frames on the FFE1 characteristic; any other device's
            // notifications are used only while a measurement is running.
            if(IBleService.DeviceType.blt.getName().equals(gatt.getDevice().getName()) && characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFE1_UUID)){

                byte[] values = characteristic.getValue();
                // Only frame type 0x11 carries a temperature.
                if (values[2] == 0x11) {
                    byte status = values[3];
                    // Little-endian with byte 4 low and byte 5 high; for example, byte 5 = 14 and
                    // byte 4 = 0x74 (116) give 0.01*(3584+116) = 37.0.
                    Double temper = (0.01)*(values[5]*256+(values[4] & 0xFF));

                    // Only values strictly between 0 and 100 go into temps, but every value is
                    // still shown, so ReadRunnable can display the out-of-range toast.
                    if (temper < 100 && temper > 0) {

                        temps.add(temper.floatValue());
                    }
                    readRunnable = new ReadRunnable(temper.floatValue());
                    mHandler.post(readRunnable);
                }
            }else if (isWorking) {
                byte[] values = characteristic.getValue();
                if (values.length >= 5) {

                    float degree = (float) (values[3] * 256 + ByteUtils.byte2Int(values[4])) / 100f;
                    temps.add(degree);
                    readRunnable = new ReadRunnable(values);
                    mHandler.post(readRunnable);
                }
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The written bytes are logged as a String decoded with the platform default charset.
            MyLog.i("onCharWrite " + gatt.getDevice().getName()
                    + " write "
                    + characteristic.getUuid().toString()
                    + " -> "
                    + new String(characteristic.getValue()));
        }
    };
    /**
     * Holds the most recently posted reading so onDestroy can remove it from the handler queue.
     */
    private Runnable readRunnable = null;


    /**
     * 判断体温是否稳态
     */
    private boolean arriveStability(){



        boolean arriveStability = false;
        // With 75 or fewer samples the temperature never counts as stable.
        if(temps.size()  > count_per_minute){

            float last = temps.get(temps.size() - 1);
            // Example: with 80 samples, index 5 is compared with index 79; they must be equal and
            // the last one above 35. At one poll every 2 seconds, the window spans about 150
            // seconds.
            arriveStability = temps.get(temps.size()-count_per_minute) == last  && last > 35f;
        }

        return arriveStability;
    }


    /**
     * Found-device callback that uses the same SearchRunable path as the LE scan callback.
     */
    private IBleService.OnFoundDeviceListener foundDeviceListener = new IBleService.OnFoundDeviceListener() {
        @Override
        public void onFound(BluetoothDevice device) {
            if(device != null) {
                searchRunnable = new SearchRunable(device);
                mHandler.post(searchRunnable);
            }
        }
    };
    private SearchRunable searchRunnable;
    /**
     * Resets the link: disconnects, closes the device in the BLE service, then scans again.
     */
    private Runnable disConnectRunnable = new Runnable() {
        @Override
        public void run() {
            titleView.setText(R.string.connectioning_device);
            GlobalManager.getManager().getBleService().disConnectDevice();
            GlobalManager.getManager().getBleService().closeDevice();
            connectBluetooth();
        }
    };

    @Override
    protected void setView(){
        setContentView(R.layout.activity_read_device);
        // The unit string is read here because closeRunnable formats it into the result toast.
        templetrueUnit = this.getString(R.string.temperlature_unit_text);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A dimmed-screen wake lock keeps the display on during a measurement; onStop and
        // onDestroy release it and onStart acquires it again.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
    }

    @Override
    protected void initView() {
        // "setting" or "main_alert" selects the bind-only flow; any other value, including none,
        // selects measurement.
        from = this.getIntent().getStringExtra("bluetooth_device_address_bind_from");
        manRecordView = (TextView)findViewById(R.id.tv_mantral_record);
        recordView = (TextView)findViewById(R.id.tv_finish_device);
        titleView = (TextView)findViewById(R.id.tv_display_state);
        openTipsView = findViewById(R.id.tv_open_bluetooth_tips);
        deviceView = findViewById(R.id.iv_device);

        backView = findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLeDevice(false);
                GlobalManager.getManager().getBleService().disConnectDevice();
                GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
                finish();
            }
        });
        progressView = findViewById(R.id.iv_progress);

        deviceBgView = findViewById(R.id.iv_device_bg);
        sinkView = (SinkView) findViewById(R.id.sink);

        // Spins around the view's center at 3000 ms per turn and repeats 100 times, so it stops
        // after about 303 seconds.
        anim = new RotateAnimation(0, 360f, RotateAnimation.RESTART, 0.5f, RotateAnimation.RESTART, 0.5f);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(100);
        anim.setDuration(3000);
        anim.setInterpolator(this, android.R.interpolator.linear);

        // Registered before scanning starts, so no characteristic event arrives while no listener
        // is set.
        GlobalManager.getManager().getBleService().setOnDataAvailableListener(onDataAvailable);

        // The bind-only flow waits for a button press before scanning; the measurement flow starts
        // scanning right away.
        if(from != null && (from.equals("setting")||from.equals("main_alert"))){
            updateDevice(status_rebind);
        }else{
            connectBluetooth();
            updateDevice(status_search);
        }

        // Checked after scanning has been requested; scanLeDevice returns early when there is no
        // adapter.
        if(!GlobalManager.getManager().getBleService().hasBTService()){
            Toast.makeText(this,"蓝牙不支持",Toast.LENGTH_SHORT).show();
            scanLeDevice(false);
            GlobalManager.getManager().getBleService().disConnectDevice();
            GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
            finish();
        }else if(!GlobalManager.getManager().getBleService().isAvailableBT()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }


    }

    /**
     * Connecting begins with a scan; the connection itself is made in findDevice when
     * SearchRunable accepts a device.
     */
    private void connectBluetooth(){
        scanLeDevice(true);

    }
    @Override
    protected void setListener() {
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the bind-only flow the button only restarts the search.
                if(from != null && (from.equals("setting")||from.equals("main_alert"))){
                    titleView.setText(R.string.searching_device);
                    recordView.setVisibility(View.GONE);
                    scanLeDevice(true);
                }else{
                    // The same button starts a measurement when idle and closes the screen while a
                    // measurement is running.
                    if(!isWorking) {
                        updateDevice(status_connected);
                        titleView.setText(R.string.start_measureing);
                        recordView.setText(R.string.start_measureing);
                        recordView.setVisibility(View.GONE);
                        manRecordView.setVisibility(View.GONE);
                        sinkView.setVisibility(View.VISIBLE);

                        // Set before any thread starts, because measureRunnable polls only while
                        // isReading is true.
                        isReading = true;
                        if (bluetoothDevice == null) {
                            recordView.setVisibility(View.GONE);
                            scanLeDevice(true);
                        } else {

                            // Per device type: blt gets 180000 ms (3 min) with polling and
                            // notifications; tida and yuejing3 get 30000 ms with notifications
                            // only; yuejing1 and yuejing2 get 600000 ms (10 min) with polling; any
                            // other name gets 30000 ms with polling.
                            if(IBleService.DeviceType.blt.getName().equals(bluetoothDevice.getName())){
                                measureTime = 180000;
                                new Thread(measureRunnable).start();
                                GlobalManager.getManager().getBleService().openBTGCharacteristicNofity();
                            }else if(IBleService.DeviceType.tida.getName().equals(bluetoothDevice.getName())
                                    || IBleService.DeviceType.yuejing3.getName().equals(bluetoothDevice.getName())) {
                                measureTime = 30000;
                                GlobalManager.getManager().getBleService().openBTGCharacteristicNofity();
                                // Notify-only devices start no polling thread, so isWorking is set
                                // here; onCharacteristicDataChanged ignores non-blt frames until
                                // it is true.
                                isWorking = true;
                            } else if((IBleService.DeviceType.yuejing1.getName().equals(bluetoothDevice.getName())
                                    || IBleService.DeviceType.yuejing2.getName().equals(bluetoothDevice.getName()))){
                                measureTime = 600000;
                                new Thread(measureRunnable).start();
                            }else{
                                measureTime = 30000;
                                new Thread(measureRunnable).start();
                            }
                            // The deadline ends the measurement even if the readings never become
                            // stable.
                            mHandler.postDelayed(finishRunnable, measureTime);
                        }
                    }else{
                        scanLeDevice(false);
                        GlobalManager.getManager().getBleService().disConnectDevice();
                        GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
                        finish();
                    }
                }
            }
        });


        manRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry: the typed value is written to today's record and the screen closes
                // without using the device.
                MobclickAgent.onEvent(ReadDeviceActivity.this,"Record_TemperatureByHand");
                    UIUtils.setTemplatureAlert(ReadDeviceActivity.this, DateCommonUtils.getTodayStr(), new UIUtils.OnFinishSelected(){
                        @Override
                        public void onSelected(float tempelature) {
                            MyLog.i("temp"+tempelature);
                            Date date = DateCommonUtils.getToday();
                            UserInfoBean userInfoBean = GlobalManager.getManager().getUserInfoBean();
                            String userId ="";

                            if(userInfoBean!= null){
                                userId = userInfoBean.getUserId();
                            }else{
                                userId = GlobalManager.getManager().getDeviceUuid();
                            }
                            DataRecord record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(userId, date);
                            if (record == null) {
                                // The preference flag is set only when a new record is created for
                                // today.
                                MeiyunApplication.getSharedPreferencesUtil().setValue("today_add_credit",true);
                                MyLog.i("add_credit ="+String.valueOf("today_add_credit"));
                                record = new DataRecord(userId, date);
                            }
                            record.setBbt(tempelature);

                            GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
                            // Credit is added only for a logged-in user; guests saved under the
                            // device UUID get none.
                            if(userInfoBean != null ) {

                                GlobalManager.getManager().getCreditOperate().addCredit(userInfoBean, DateCommonUtils.format(record.getRecordDate()));
                            }
                            // The BLE session is torn down before finishing, just as on the back
                            // and close paths.
                            scanLeDevice(false);
                            GlobalManager.getManager().getBleService().disConnectDevice();
                            GlobalManager.getManager().getBleService().setOnDataAvailableListener(null);
                            finish();

                        }
                    });
            }
        });
    }

    /**
     * Returns the highest sample, or 0 when no sample exists; for example, [36.5, 36.8, 36.7]
     * gives 36.8.
     */
    private float getTemperature(){
        float maxTemperature = 0f;
        if(temps.size()>0){
            maxTemperature  = temps.get(temps.size() -1);
        }
        for(Float temp:temps){
            if(temp> maxTemperature){
                maxTemperature = temp;
            }
        }
        return maxTemperature;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lock is acquired again only if onStop released it, since acquiring it twice would
        // need two releases.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop lets the screen dim normally while the activity is not visible.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isReading ends the polling thread's loop after its current sleep.
        isWorking = false;
        isReading = false;
        if(vibrator != null){
            vibrator.cancel();
        }
        if(mWakeLock != null && mWakeLock.isHeld()){

            mWakeLock.release();
        }
        // Removes queued callbacks so none of them touches views after the activity is destroyed.
        mHandler.removeCallbacks(readRunnable);
        mHandler.removeCallbacks(disCoverFinishRunnable);
        mHandler.removeCallbacks(closeRunnable);
        mHandler.removeCallbacks(finishRunnable);
        mHandler.removeCallbacks(notFoundRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Only an accepted enable request restarts scanning; on refusal the screen stays
                // as it is.
                if (resultCode == Activity.RESULT_OK) {
                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                    if (bluetoothManager.getAdapter() != null) {
                        // Drops any earlier connection before the new scan.
                        GlobalManager.getManager().getBleService().disConnectDevice();
                        connectBluetooth();
                    }
                }
        }
    }

    private void scanLeDevice(final boolean enable) {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // The adapter is handed to the BLE service on every call, even when it is null.
        GlobalManager.getManager().getBleService().setBluetoothAdapter(mBluetoothAdapter);
        // Without an adapter neither start nor stop is attempted.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (enable) {
            // 一定时间后停止搜索设备
            updateDevice(status_search);
            // Each start schedules a new timeout; onServiceDiscover removes it once a device is
            // connected.
            mHandler.postDelayed(notFoundRunnable,SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // Stopping does not remove a pending notFoundRunnable.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }




    /**
     * Scan results can arrive off the activity's thread, so each one is posted to mHandler and
     * checked in SearchRunable.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if(device != null) {
                searchRunnable = new SearchRunable(device);
                mHandler.post(searchRunnable);

            }
        }
    };
    /**
     * The parameter hides the field of the same name; the field is set only later, in
     * onServiceDiscover.
     */
    private void findDevice(final BluetoothDevice bluetoothDevice){
        titleView.setText(R.string.bind_yuejing_device);
        GlobalManager.getManager().getBleService().connectDevice(bluetoothDevice,mOnServiceDiscover);

    }



    /**
     * Each branch sets the visibility of every view it uses, so moving between states needs no
     * separate reset.
     */
    private void updateDevice(int status){
        if(status == status_rebind){
            recordView.setText(R.string.rebind_device);
            titleView.setText(R.string.bind_yuejing_device);
            openTipsView.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.VISIBLE);
            sinkView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            manRecordView.setVisibility(View.VISIBLE);
        }else if(status == status_search){
            recordView.setVisibility(View.GONE);
            titleView.setText(R.string.searching_device);
            openTipsView.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.VISIBLE);
            sinkView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            progressView.setAnimation(anim);
            progressView.startAnimation(anim);
            manRecordView.setVisibility(View.VISIBLE);

        }else if(status == status_connected) {
            recordView.setVisibility(View.VISIBLE);
            recordView.setText(R.string.start_measure);
            titleView.setText(R.string.connected_device);
            openTipsView.setVisibility(View.GONE);
            deviceView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressView.setAnimation(null);
            manRecordView.setVisibility(View.VISIBLE);
        }else if(status == status_disbind){
            recordView.setText(R.string.rebind_device);
            recordView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bind_yuejing_device);
            openTipsView.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.GONE);
            sinkView.setVisibility(View.GONE);
            deviceBgView.setBackgroundResource(R.drawable.bg_no_found_device);
            progressView.setVisibility(View.GONE);
            progressView.setAnimation(null);
            manRecordView.setVisibility(View.VISIBLE);
        } else if(status == status_binding) {
            recordView.setVisibility(View.GONE);
            openTipsView.setVisibility(View.VISIBLE);
            sinkView.setVisibility(View.GONE);
            manRecordView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            progressView.setAnimation(anim);
            progressView.startAnimation(anim);
            deviceView.setVisibility(View.VISIBLE);
        }
    }
}
