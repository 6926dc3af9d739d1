/*
 * Backs the list of BLE scan results: the scan adds devices, and the list view reads counts, items
 * and rows from the same list. Neither addDevice nor clear refreshes the view, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.quateren.meiyun.chat;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quateren.yuejing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the devices found by a BLE scan in DeviceScanActivity: name and address, each device
 * once.
 */
public class LeDeviceListAdapter extends BaseAdapter {

    private LayoutInflater mInflator;
    private List<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();

    public LeDeviceListAdapter(Activity c) {
        mInflator = c.getLayoutInflater();
    }

    /** A device already in the list is not added again. */
    public void addDevice(BluetoothDevice device) {
        // contains uses BluetoothDevice equality, which compares addresses, so repeated scan
        // reports of one device keep a single row.
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }
    }

    /** The device of the row, or null for a position outside the list. */
    public BluetoothDevice getDevice(int position) {
        return position >= 0 && position < mLeDevices.size() ? mLeDevices.get(position) : null;
    }

    public void clear() {
        mLeDevices.clear();
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getDevice, this has no bounds check, so an index outside the list throws.
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused, and both of its texts are reset on every call, so no stale
            // device shows.
            view = mInflator.inflate(R.layout.listitem_device, null);
        }
        TextView deviceName = (TextView) view.findViewById(R.id.device_name);
        TextView deviceAddress = (TextView) view.findViewById(R.id.device_address);
        BluetoothDevice device = mLeDevices.get(i);
        String name = device.getName();
        // A null or empty name shows the unknown-device text instead.
        deviceName.setText(TextUtils.isEmpty(name) ? view.getContext().getString(R.string.screens10_unknown_device) : name);
        deviceAddress.setText(device.getAddress());
        return view;
    }
}
