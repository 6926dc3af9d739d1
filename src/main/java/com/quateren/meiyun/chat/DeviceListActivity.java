/*
 * Shows the devices reachable over classic Bluetooth and returns the chosen one to the caller.
 * onCreate fills the paired list from the adapter and registers a receiver. The scan button starts
 * discovery, whose broadcasts add unpaired devices to the second list until discovery ends. Both
 * lists share one click handler, which reads the address back from the row text. The receiver
 * registered in onCreate is unregistered in onDestroy, so those two calls must stay paired.
 */
package com.quateren.meiyun.chat;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.yuejing.R;

import java.util.Set;

/**
 * Device picker of BluetoothChat: lists the paired devices and, after "搜索设备", the ones
 * discovery finds. A tap returns the device's MAC address under EXTRA_DEVICE_ADDRESS with
 * RESULT_OK.
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /** A MAC address is 17 characters ("00:11:22:33:44:55"); each row ends with it. */
    private static final int ADDRESS_LENGTH = 17;

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        setTitle(R.string.select_device);
        // Leaving without a pick gives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        // The button hides itself after one press, so it starts discovery at most once.
        findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
                v.setVisibility(View.GONE);
            }
        });

        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.message);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.message);

        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        // mDeviceClickListener is a field initialiser, so it is already set when onCreate runs.
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered before any scan, so no found broadcast is missed;
        // ACTION_DISCOVERY_FINISHED restores the title.
        registerReceiver(mReceiver, filter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter; it then shows the none-paired row, and
        // scanning does nothing.
        Set<BluetoothDevice> pairedDevices = mBtAdapter == null ? null : mBtAdapter.getBondedDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Each row is name, newline, address, so the address always ends the row. A null
                // name becomes the text "null", and the address still comes last.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            mPairedDevicesArrayAdapter.add(getString(R.string.none_paired));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // Discovery belongs to the adapter, not the activity, so it is stopped here; otherwise
            // it would keep running after the picker closes.
            mBtAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
    }

    private void doDiscovery() {
        setTitle(R.string.scanning);
        // Title and heading change even without an adapter, though no scan then starts.
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        if (mBtAdapter == null) {
            return;
        }
        if (mBtAdapter.isDiscovering()) {
            // A scan already running is cancelled first, so the new one starts over.
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The address is taken from the row's last 17 characters. checkBluetoothAddress also
            // rejects a tail that merely has that length.
            String info = ((TextView) v).getText().toString();
            // The "none" rows carry no address.
            if (info.length() < ADDRESS_LENGTH || !BluetoothAdapter.checkBluetoothAddress(info.substring(info.length() - ADDRESS_LENGTH))) {
                return;
            }
            if (mBtAdapter != null) {
                // Discovery is stopped before returning, because connecting while it runs is
                // slower.
                mBtAdapter.cancelDiscovery();
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - ADDRESS_LENGTH));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices are listed above already.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setTitle(R.string.select_device);
                // The none-found row is added only when discovery ends with nothing found, and the
                // address check ignores taps on it.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.add(getString(R.string.none_found));
                }
            }
        }
    };
}
