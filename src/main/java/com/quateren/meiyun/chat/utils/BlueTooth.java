package com.quateren.meiyun.chat.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * describe: Bluetooth tool class
 */

public class BlueTooth {

    private static final int REQUEST_ENABLE_BT = 100;
    private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;

    public BlueTooth(Context mContext) {
        this.mContext = mContext;
        // On a device without Bluetooth this adapter is null, so isEnabled and enableBluetooth
        // need isBluetoothExist to be true first.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * whether the Bluetooth module exists on the phone
     */
    public static boolean isBluetoothExist() {
        // Returns false on devices without Bluetooth. Call this before creating an instance,
        // because the instance methods use the adapter directly.
        boolean res;
        res = BluetoothAdapter.getDefaultAdapter() != null;
        return res;

    }


    /**
     * whether the Bluetooth of the phone is enabled
     */
    public boolean isEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * turn on the Bluetooth of the machine
     */
    public boolean enableBluetooth() {
        return mBluetoothAdapter.enable();
    }
}
