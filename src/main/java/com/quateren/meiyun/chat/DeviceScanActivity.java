/*
 * Scans for Bluetooth LE devices, lists them, connects to the one the user taps, and runs a
 * one-minute temperature measurement whose highest reading is shown and uploaded. Scan results
 * reach the list adapter on the UI thread; a tap hands the device to the shared BLE service from
 * GlobalManager, and once services are discovered notifications are enabled and the measure button
 * appears. Characteristic callbacks decode readings into the shared temps list and update sinkView
 * through mHandler. When the measure button is pressed, quanjianFinish runs 60 seconds later; it
 * computes the maximum and compares it with base_temp. It then uploads a copy of the readings and
 * clears them for the next run.
 */
package com.quateren.meiyun.chat;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.engine.api.IBleService;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceScanActivity extends ListActivity {
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;

    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Scan timeout in milliseconds: 1 * 60000 gives one minute before stopScanRunable stops an
     * active scan.
     */
    private static final long SCAN_PERIOD = 1 * 60000;
	private static final String TAG = DeviceScanActivity.class.getSimpleName();
    private LeDeviceListAdapter mLeDeviceListAdapter;
	private boolean isReading;

    /**
     * Set when the user declines the enable-Bluetooth request, so the onResume that follows does
     * not immediately ask again through doSearchDevice.
     */
    private boolean skipResumeSearch;

    private Button quanjianView;
    private Button searchView;
    private TextView titleView;

    int count = 0;

    /**
     * Pass threshold used by quanjianFinish: a maximum strictly above 32.0 is reported as passing,
     * so exactly 32.0 fails.
     */
    private float base_temp = 32.0f;
    private float min_temp = 36;
    //采集到的所有温度
    private CopyOnWriteArrayList<Float> temps = new CopyOnWriteArrayList<>();
    /**
     * Cleared after each measurement together with temps; nothing shown here writes to it.
     */
    private Map<Integer,Float> timeNumber = new HashMap<>();

    /**
     * Snapshot of temps taken when a measurement ends, so uploadData works on a list that the
     * following temps.clear() does not empty.
     */
    private List<Float> upTemps = new CopyOnWriteArrayList<>();

    private ProgressDialog pd = null;
    private TextView sinkView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_temp);
        pd = new ProgressDialog(this);
        pd.setMessage("loading...");
        pd.setCanceledOnTouchOutside(false);
        // 显示主题 温度记录
        titleView = (TextView)findViewById(R.id.tv_show_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceScanActivity.this,TemperatureListActivity.class));
            }
        });

        // Created on the main thread, so runnables posted here run on the UI thread; BLE callbacks
        // rely on this to touch views.
        mHandler = new Handler();
        sinkView = (TextView)findViewById(R.id.sink);

        quanjianView = (Button) findViewById(R.id.tv_quanjian);
        searchView = (Button) findViewById(R.id.tv_show_content);

        // Starting a new search drops the current connection, hides the measure button, cancels
        // any pending measurement end and disables itself until a scan result or the scan timeout
        // re-enables it.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalManager.getManager().getBleService().disConnectDevice();
                GlobalManager.getManager().getBleService().closeDevice();
                quanjianView.setVisibility(View.GONE);
                mHandler.removeCallbacks(quanjianFinish);
                mLeDeviceListAdapter.clear();
                v.setEnabled(false);
                doSearchDevice();
            }
        });

        // Starts a measurement window: readings collected from now on are evaluated after 60000
        // ms, and both buttons stay disabled until quanjianFinish re-enables them.
        quanjianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                temps.clear();
                isReading = true;
                mHandler.postDelayed(quanjianFinish, 60000);
                sinkView.setText("");
                searchView.setEnabled(false);
            }
        });

        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(this,"蓝牙不支持",Toast.LENGTH_SHORT).show();
            finish();
        }

        final BluetoothManager bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if(mBluetoothAdapter == null){
            Toast.makeText(this,"蓝牙不支持",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // The data listener and receiver are registered only when an adapter exists; onDestroy
            // uses the same null check before unregistering.
            GlobalManager.getManager().getBleService().setOnDataAvailableListener(mOnDataAvailable);
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh adapter is created on every resume because onPause clears the list each time the
        // activity leaves the foreground.
        mLeDeviceListAdapter = new LeDeviceListAdapter(this);
        setListAdapter(mLeDeviceListAdapter);
        // onActivityResult runs before onResume, so a declined enable request sets this flag just
        // in time to suppress the automatic search once.
        if (skipResumeSearch) {
            skipResumeSearch = false;
        } else {
            doSearchDevice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanLeDevice(false);
        mLeDeviceListAdapter.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pd != null) pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isReading = false;
        // Releasing the connection here ends notifications, so no BLE callback should keep writing
        // into this activity's views afterwards.
        GlobalManager.getManager().getBleService().disConnectDevice();
        GlobalManager.getManager().getBleService().closeDevice();
        mHandler.removeCallbacks(quanjianFinish);
        if (mBluetoothAdapter != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
        // The adapter may have no device at this position, in which case the tap is ignored.
        if (device == null) return;
        findDevice(device);
    }

    private Runnable quanjianFinish = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted with a 60 s delay, so the activity may already be closing;
            // views are left untouched in that case.
            if(isFinishing() || isDestroyed()) return;
            isReading = false;
            // With readings 36.1, 37.2, 36.8 this gives 37.2, which exceeds base_temp 32.0 and
            // shows the pass text; with no readings it gives 0 and shows fail.
            float temp = getTemperature();

            quanjianView.setEnabled(true);
            quanjianView.invalidate();
            searchView.setEnabled(true);
            searchView.invalidate();
            sinkView.setText("测量最高温度＝"+temp+",检测"+(temp > base_temp?":合格":":不合格"));

            count = 0;
            // The copy must be made before temps.clear() below, otherwise the upload would see an
            // empty list.
            upTemps = new CopyOnWriteArrayList<>(temps);
            uploadData();
            timeNumber.clear();
            temps.clear();
        }
    };
    
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Scan results arrive on a Bluetooth binder thread, so the adapter and button are
            // updated on the UI thread instead.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchView.setEnabled(true);
                    searchView.invalidate();
                    mLeDeviceListAdapter.addDevice(device);
                    mLeDeviceListAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private Runnable stopScanRunable = new Runnable() {
        @Override
        public void run() {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            // This runs one scan period after the scan started, possibly after the activity is
            // gone, so the button is only touched while the activity is alive.
            if(!isFinishing() && !isDestroyed()) {
                searchView.setEnabled(true);
                searchView.invalidate();
            }
        }
    };

    /**
     * Passing true schedules the timeout and starts scanning; passing false only stops a scan that
     * mScanning says is running.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(stopScanRunable, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        
        
    }

    /**
     * Empty snapshots are not sent; the request outcome is only logged, and a failed upload leaves
     * nothing to retry because temps has already been cleared.
     */
    private void uploadData() {
        if(upTemps.size() > 0) {
            GlobalManager.getManager().getRequestClient().uploadTempData(upTemps,new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object result) {
                    MyLog.i(",onRequestSucceed ="+result);
                }

                @Override
                public void onRequestFailed(int failed, String strMsg) {
                    MyLog.i(",onRequestFailed ="+failed+",msg ="+strMsg);
                }
            });
        }
    }
    
    private void doSearchDevice() {
        final BluetoothManager bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager.getAdapter() == null){
            Toast.makeText(getApplicationContext(),"蓝牙不支持",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // If Bluetooth is off, the system enable dialog is shown and scanning continues from
        // onActivityResult; otherwise any running scan is stopped before a new one starts.
        if (!GlobalManager.getManager().getBleService().isAvailableBT()) {
    	        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    	        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }else{
        		scanLeDevice(false);
            scanLeDevice(true);
        }
        
	}

   
    private void findDevice(BluetoothDevice device){
    	   // The progress dialog stays up until the service reports either a disconnect or a
    	   // completed service discovery.
    	   pd.show();
    	   scanLeDevice(false);

        GlobalManager.getManager().getBleService().connectDevice(device, new IBleService.OnConnectListener() {
            @Override
            public void onConnect(BluetoothGatt gatt) {
            }

            @Override
            public void onDisconnect(BluetoothGatt gatt) {
                // Connection callbacks may arrive off the UI thread, so the toast and visibility
                // change are posted to mHandler.
                if(pd != null) pd.dismiss();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"连接断开,请重新连接",Toast.LENGTH_LONG).show();
                        quanjianView.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onServiceDiscover(BluetoothGatt gatt) {
                if(pd != null) pd.dismiss();
                // Notifications must be enabled before measurement starts, because
                // onCharacteristicDataChanged is what feeds temps during a measurement window.
                GlobalManager.getManager().getBleService().openBTGCharacteristicNofity();//打开温度变化通道
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        quanjianView.setVisibility(View.VISIBLE);
                        quanjianView.setEnabled(true);
                        quanjianView.invalidate();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_ENABLE_BT:
            // Only a refusal sets the flag; on success the scan is restarted here and onResume
            // still calls doSearchDevice, which stops and restarts it again.
            skipResumeSearch = resultCode != Activity.RESULT_OK;
            if(resultCode == Activity.RESULT_OK){
            	BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if(bluetoothManager.getAdapter() != null){
                	
                }
            		scanLeDevice(false);
            		scanLeDevice(true);      
                }            
            break;
        default:
            break;
        }
    }

    private IBleService.OnDataAvailableListener mOnDataAvailable = new IBleService.OnDataAvailableListener() {
    		
    		@Override
    	  public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                   int status) {
    		   // Logging depends on status, but the count and the decode below run for every read,
    		   // including failed ones.
    		   if (status == BluetoothGatt.GATT_SUCCESS) {
                   Log.e(TAG, "onCharRead " + gatt.getDevice().getName()
                           + " read "
                           + characteristic.getUuid().toString()
                           + " -> "
                           + Utils.bytesToHexString(characteristic.getValue()));
               }
               count++;
               Log.e(TAG,"读取次数"+count);


            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads from the FFF1 characteristic are decoded by Utils.Temperature_Decode
                    // and scaled by 1/100; for example a decoded 3650 becomes 36.500 ℃. Any other
                    // characteristic goes through readTemp.
                    if (characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFF1_UUID)) {
                        int vh = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                        int temp = Utils.Temperature_Decode(vh);
                        float dtemp = temp/100.0f;
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("%.3f",dtemp));
                        sb.append(" ℃");

                        Log.i(TAG,",temp ="+vh+",dtemp="+temp+",温度 ＝"+sb.toString());

                        sinkView.setText("温度,"+sb.toString());

                        temps.add(dtemp);
                    }else {
                        readTemp(characteristic);
                    }

                }
            });
          }

           @Override
    	  public void onCharacteristicDataChanged(BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {

               // Only the device named by DeviceType.blt on the FFE1 characteristic uses this
               // frame layout: byte 2 is the frame type, and bytes 5 and 4 hold the value in
               // hundredths of a degree.
               if (IBleService.DeviceType.blt.getName().equals(gatt.getDevice().getName())
                   && characteristic.getUuid().equals(IBleService.TEMP_CHARAC_FFE1_UUID)){
                  byte[] ble_data = characteristic.getValue();
                  byte protoType=ble_data[2];
                  if(protoType==0x11){
                    byte tag=ble_data[3];
                    // Byte 4 goes through ByteUtils.byte2Int while byte 5 is used as a signed Java
                    // byte; for example byte 5 = 0x0E and byte 4 = 0x74 give 14*256+116 = 3700,
                    // that is 37.00.
                    int v=256*ble_data[5]+ByteUtils.byte2Int(ble_data[4]);
                    Double temp=0.01*v;
                    // The 0 to 100 range only decides whether the reading is stored for the
                    // maximum; the value is displayed either way.
                    if(temp<100&&temp>0){
                        temps.add(temp.floatValue());
                    }
                      // The value is copied into a final local so the UI runnable can capture it.
                      final float shown = temp.floatValue();
                      mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              sinkView.setText("温度,"+shown);
                          }
                      });
                  }
               }else {
                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           readTemp(characteristic);
                       }
                   });
               }
          }

    	
    	@Override
  	  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    		
    		Log.e(TAG, "onCharWrite " + gatt.getDevice().getName()
                    + " write "
                    + characteristic.getUuid().toString()
                    + " -> "
                    + new String(characteristic.getValue()));
    		
    		 
    	}
    };

	/**
	 * The last reading seeds the search, and the loop then keeps the largest value; the result is
	 * the plain maximum of temps, or 0 when temps is empty.
	 */
	private float getTemperature() {
        float f = 0;
        if(temps.size()>0){
            f=temps.get(temps.size()-1);
        }
        for(float tf :temps){
            if(tf>f) f = tf;
        }
        return f;
    }

    /**
     * Must run on the UI thread because it sets sinkView. Frames shorter than five bytes are
     * ignored entirely.
     */
    private void readTemp(BluetoothGattCharacteristic characteristic){
        final byte[] temp = characteristic.getValue();
        int i;
        if(temp.length>=5){
            // Bytes 3 and 4 form the value in hundredths; for example 0x0E and 0x10 give 14*256+16
            // = 3600, which is displayed and stored as 36.00.
            i=temp[3]*256+ByteUtils.byte2Int(temp[4]);
            sinkView.setText(String.format("温度,%.2f",i/100.0f));
            // The reading is stored whatever the status byte says, so frames carrying a status
            // message still count toward the maximum.
            temps.add(i/100.0f);

            String s = String.format("温度,%.2f",i/100.0f);
            // Byte 2 is a status code that replaces the temperature text with a fixed message;
            // 0xa0 and 0xa1 are masked with 0xff because Java bytes are signed and would never
            // equal those values otherwise.
            if (temp[2] == 0x40) {
                s = "测量结束,温度正常";
            }else if (temp[2] == 0x42) {
                s = "测量结束，温度偏高";
            }else if ((temp[2] & 0xff) == 0xa0) {
                s = "硬件故障";
            }else if ((temp[2] & 0xff) == 0xa1) {
                s  = "电池电压低";
            }else if (temp[2] == 0x01) {
                s ="温度偏低";
            }else if (temp[2] == 0x02) {
                s = "温度偏高";
            }

            sinkView.setText(s);
        }
    }

    private static final String ACTION_GATT_SERVICES_DISCOVERED =
            "ti.android.ble.common.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_NOTIFY_DATA =
            "ti.android.ble.common.ACTION_DATA_NOTIFY";
    private static final String ACTION_WRITE_DATA =
            "ti.android.ble.common.ACTION_DATA_WRITE";
    private static final String ACTION_READ_DATA =
            "ti.android.ble.common.ACTION_DATA_READ";

    private static final String EXTRA_UUID =
            "ti.android.ble.common.EXTRA_UUID";
    private static final String EXTRA_DATA =
            "ti.android.ble.common.EXTRA_DATA";
    private static final String EXTRA_STATUS =
            "ti.android.ble.common.EXTRA_STATUS";
    
    
    /**
     * Matches only the four action strings declared above, so the receiver only sees broadcasts
     * that use exactly these names.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_NOTIFY_DATA);
        intentFilter.addAction(ACTION_WRITE_DATA);
        intentFilter.addAction(ACTION_READ_DATA);
        return intentFilter;
    }
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A broadcast without a status extra is treated as successful.
            final int status = intent.getIntExtra(EXTRA_STATUS,
                    BluetoothGatt.GATT_SUCCESS);
            // A failed service discovery shows a toast and returns early, so it never reaches the
            // error text below.
            if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    
                } else {
                    Toast.makeText(getApplication(),
                            "Service discovery failed", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (ACTION_NOTIFY_DATA.equals(action)) {
                final byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                final String uuidStr = intent.getStringExtra(EXTRA_UUID);
                


            } else if (ACTION_WRITE_DATA.equals(action)) {
                final String uuidStr = intent.getStringExtra(EXTRA_UUID);
                
            } else if (ACTION_READ_DATA.equals(action)) {
                final String uuidStr = intent.getStringExtra(EXTRA_UUID);
                final byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
              
            }
            // For any action other than a failed discovery, a non-success status replaces the
            // temperature display with the raw GATT code.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                
                sinkView.setText("GATT error code: " + status);
            }
        }
    };
}
