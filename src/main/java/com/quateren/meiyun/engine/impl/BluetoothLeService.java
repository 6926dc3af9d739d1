/*
 * Connects to one Bluetooth LE device at a time through Android's BluetoothGatt and relays its
 * GATT events both to registered listeners and as broadcast intents carrying an address or a
 * characteristic UUID, value and status. A search registers a receiver and starts discovery,
 * connectDevice opens the GATT with mGattCallback, and a successful connection starts service
 * discovery; onServicesDiscovered then picks a service and characteristic pair by device name and
 * enables its notifications. The volatile mBusy flag is set before each queued GATT request and
 * cleared by the callbacks, and checkGatt and waitIdle use it to space requests out. The firmware
 * update path runs checkUpdate, which asks the target for its image header; the answering
 * notification fills mTargImgHdr and loads a header from assets into mFileImgHdr, so needUpdate,
 * sendImageInfo and sendImageBlock only work after that notification has arrived.
 */
package com.quateren.meiyun.engine.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.Packedge;
import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.chat.utils.Conversion;
import com.quateren.meiyun.engine.api.IBleService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Holds at most one GATT connection, because connect closes any existing one before opening the
 * next.
 */
public class BluetoothLeService implements IBleService {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    private OnConnectListener mOnConnectListener;
    private OnFoundDeviceListener foundDeviceListener;
    private OnDataAvailableListener mOnDataAvailableListener;

    /**
     * Set in onServicesDiscovered from the device name; stays null when the chosen service or
     * characteristic is absent, which makes readTemp return false.
     */
    private BluetoothGattCharacteristic tempCharacteristic;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Assigned only from the saved address, here in the constructor or lazily in
     * getConnectedDevice.
     */
    private BluetoothDevice connectedDevice;
    private String mBluetoothDeviceAddress;

    private boolean isConnected;

    /**
     * tag and mBluetoothHeadset are filled by mProfileListener when a profile proxy connects, and
     * close passes both to closeProfileProxy.
     */
    private int tag = 0;
    private BluetoothProfile mBluetoothHeadset;
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            tag = profile;
            mBluetoothHeadset = proxy;
        }

        public void onServiceDisconnected(int profile) {
        }
    };

    // OAD
    // Firmware Image
    private List<BluetoothGattCharacteristic> mCharListOad;
    /**
     * Written by GATT callbacks on a different thread from the one polling it in waitIdle, hence
     * volatile.
     */
    private volatile boolean mBusy = false;
    /**
     * mTargImgHdr describes the image running on the target (from the identify notification);
     * mFileImgHdr describes the image read from assets.
     */
    private ImgHdr mTargImgHdr;
    private ImgHdr mFileImgHdr;
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // On connect the listener and broadcast go out first, then the GATT is stored and
            // service discovery starts; its result arrives in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mOnConnectListener != null) {
                    mOnConnectListener.onConnect(gatt);
                }
                broadcastUpdate("ti.android.ble.common.ACTION_GATT_CONNECTED", mBluetoothDeviceAddress, status);
                Log.i(TAG, "Connected to GATT server.");
                mBluetoothGatt = gatt;
                mBluetoothDeviceAddress = gatt.getDevice().getAddress();
                mBluetoothGatt.discoverServices();

                isConnected = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // disConnectDevice and close leave mBluetoothGatt null, so every later request
                // returns false or does nothing until connect is called again.
                isConnected = false;
                disConnectDevice();
                close();
                if (mOnConnectListener != null) {
                    mOnConnectListener.onDisconnect(gatt);
                }
                broadcastUpdate("ti.android.ble.common.ACTION_GATT_DISCONNECTED", mBluetoothDeviceAddress, status);
                Log.i(TAG, "Disconnected from GATT server.");
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothDevice device = gatt.getDevice();
            if (device == null) return;

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The device name selects the service and characteristic pair; a name matching no
                // branch leaves tempCharacteristic as it was.
                if (DeviceType.blt.getName().equals(device.getName())) {
                    tempCharacteristic = getTempCharacteristic(mBluetoothGatt, TEMP_SERVICE_UUID_FFE0, TEMP_CHARAC_FFE1_UUID);
                } else if (DeviceType.yuejing1.getName().equals(device.getName()) || DeviceType.yuejing2.getName().equals(device.getName())) {
                    tempCharacteristic = getTempCharacteristic(mBluetoothGatt, TEMP_SERVICE_UUID, TEMP_CHARAC_FFF1_UUID);
                } else if (DeviceType.tida.getName().equals(device.getName()) || DeviceType.yuejing3.getName().equals(device.getName())) {
                    tempCharacteristic = getTempCharacteristic(mBluetoothGatt, TIDA_TEMP_SERVICE_UUID, TIDA_TEMP_CHARAC_UUID2);

                    // getTempCharacteristic may return null, so the descriptor list is read only
                    // when a characteristic was found.
                    List<BluetoothGattDescriptor> descriptorList = tempCharacteristic != null ? tempCharacteristic.getDescriptors() : null;
                    if (descriptorList != null) {
                        for (int i = 0; i < descriptorList.size(); i++) {
                            Log.w(TAG, "onServicesDiscovered received: " + descriptorList.get(i).getUuid() + ", name= " + gatt.getDevice().getName());
                        }
                    }
                }
                isConnected = true;
                // The saved address lets the constructor rebuild connectedDevice on the next
                // start.
                MeiyunApplication.getSharedPreferencesUtil().setValue("bluetooth_device_address", gatt.getDevice().getAddress());
                getOadService();
                Log.w(TAG, "onServicesDiscovered received: " + status + ", name= " + gatt.getDevice().getName());
                if (mOnConnectListener != null) {
                    mOnConnectListener.onServiceDiscover(gatt);
                }
                broadcastUpdate("ti.android.ble.common.ACTION_GATT_SERVICES_DISCOVERED", device.getAddress(), status);
            } else {
                isConnected = false;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.w(TAG, "onCharacteristicRead received: " + characteristic);
            // broadcastUpdate also clears mBusy, so the flag is already false before the listener
            // runs.
            broadcastUpdate("ti.android.ble.common.ACTION_DATA_READ", characteristic, status);
            mBusy = false;
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }

            // A failed read status marks the connection as down.
            isConnected = (status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Identify notification: bytes 1 and 0 form the version and bytes 3 and 2 the length,
            // and the version's low bit picks the type. For example, version 5 is odd, so the type
            // is 'B' and the A image header is loaded; an even version loads the B header.
            if (characteristic.getUuid().equals(OAD_CHARAC_FFC1_UUID)) {
                byte[] value = characteristic.getValue();
                mTargImgHdr = new ImgHdr();
                mTargImgHdr.ver = Conversion.buildUint16(value[1], value[0]);
                mTargImgHdr.imgType = (mTargImgHdr.ver & 0x01) == 0x01 ? 'B' : 'A';
                mTargImgHdr.len = Conversion.buildUint16(value[3], value[2]);

                // Load corresponding file
                if (mTargImgHdr.imgType == 'B') {
                    mFileImgHdr = loadFileInfo("SensorTagImgA.bin", true);
                } else {
                    mFileImgHdr = loadFileInfo("SensorTagImgB.bin", true);
                }

                // mTargImgHdr is always set by this point; mFileImgHdr is null when the asset
                // could not be read.
                if (mTargImgHdr != null && mFileImgHdr != null) {
                    Log.i(TAG, "old ver" + (int) mTargImgHdr.ver + "new ver" + (int) mFileImgHdr.ver);
                }
                Log.i(TAG, "notify data=" + Conversion.BytetohexString(value, value.length) + ",uuid=" + characteristic.getUuid());
            }
            Log.i(TAG, "onCharacteristicChanged data=" + characteristic.getValue());
            // Notifications carry no GATT status, so 0 is broadcast as the status.
            broadcastUpdate("ti.android.ble.common.ACTION_DATA_NOTIFY", characteristic, 0);
            mBusy = false;
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicDataChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] data = characteristic.getValue();
            Log.i(TAG, "write data=" + Conversion.BytetohexString(data, data.length));

            broadcastUpdate("ti.android.ble.common.ACTION_DATA_WRITE", characteristic, status);
            mBusy = false;
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Clearing mBusy here is what lets waitIdle in getTargetImageInfo return after the
            // notification descriptor write.
            mBusy = false;
            Log.i(TAG, "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mBusy = false;
            Log.i(TAG, "onDescriptorWrite");
        }

    };

    // progress and timing variables
    private BluetoothGattCharacteristic mCharIdentify = null;
    private BluetoothGattCharacteristic mCharBlock = null;
    /**
     * With waitIdle this gives up to 10 polls of 10 ms: 110 / 10 = 11, and the loop runs while --i
     * stays above 0.
     */
    private int GATT_WRITE_TIMEOUT = 110; // Milliseconds

    /**
     * The adapter comes from the system BluetoothManager; a previously saved address restores
     * connectedDevice without a new scan.
     */
    public BluetoothLeService(Context context) {
        mContext = context;
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        mBluetoothDeviceAddress = MeiyunApplication.getSharedPreferencesUtil().getValue("bluetooth_device_address", "");
        if (!TextUtils.isEmpty(mBluetoothDeviceAddress)) {
            connectedDevice = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);
        }
    }

    @Override
    public void setBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    /**
     * Looks up the service and then the characteristic, returning null if either is missing;
     * otherwise it enables local notification and writes ENABLE_NOTIFICATION_VALUE to the client
     * configuration descriptor. It does not set mBusy, so checkGatt does not wait for that
     * descriptor write.
     */
    private BluetoothGattCharacteristic getTempCharacteristic(BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characterUUID) {
        BluetoothGattService mBluetoothGattService = bluetoothGatt.getService(serviceUUID);
        if (mBluetoothGattService == null) {
            return null;
        }
        BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGattService.getCharacteristic(characterUUID);
        if (mBluetoothGattCharacteristic == null) {
            return null;
        }
        Log.i(TAG, "service uuid =" + mBluetoothGattService.getUuid() + ",charater uuid=" + mBluetoothGattCharacteristic.getUuid());
        bluetoothGatt.setCharacteristicNotification(mBluetoothGattCharacteristic, true);
        BluetoothGattDescriptor mBluetoothGattDescriptor = mBluetoothGattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (mBluetoothGattDescriptor != null) {
            mBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(mBluetoothGattDescriptor);
        }
        return mBluetoothGattCharacteristic;
    }

    /**
     * Sends the address and status as extras and clears mBusy.
     */
    private void broadcastUpdate(final String action, final String address, int status) {
        final Intent intent = new Intent(action);
        intent.putExtra("ti.android.ble.common.EXTRA_ADDRESS", address);
        intent.putExtra("ti.android.ble.common.EXTRA_STATUS", status);
        mContext.sendBroadcast(intent);
        mBusy = false;
    }

    /**
     * Sends the characteristic UUID as a string, its raw value and the status, then clears mBusy.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, int status) {
        final Intent intent = new Intent(action);
        intent.putExtra("ti.android.ble.common.EXTRA_UUID", characteristic.getUuid().toString());
        intent.putExtra("ti.android.ble.common.EXTRA_DATA", characteristic.getValue());
        intent.putExtra("ti.android.ble.common.EXTRA_STATUS", status);
        mContext.sendBroadcast(intent);
        mBusy = false;
    }

    /**
     * Returning true only means the connection request was made; the outcome arrives in
     * onConnectionStateChange. autoConnect false makes a direct connection attempt.
     */
    public boolean connect(BluetoothDevice device) {
        if (device != null) {
            close();
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
            return true;
        }
        return false;
    }

    /**
     * The STATE_DISCONNECTED callback that follows calls close to release the GATT.
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, " disconnect \uff0cmBluetoothGatt not initialized");
            return;
        }
        mBluetoothGatt.disconnect();

        isConnected = false;
    }

    /**
     * Releases the GATT and the profile proxy and nulls mBluetoothGatt, which the other methods
     * test before any request.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothAdapter.closeProfileProxy(tag, mBluetoothHeadset);
            mBluetoothGatt = null;
        }
    }

    /**
     * Unlike the checkGatt-guarded writes, this does not refuse while busy; it marks busy until
     * onCharacteristicRead clears the flag.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            return false;
        }
        mBusy = true;
        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            return false;
        }
        mBusy = true;
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Guarded by checkGatt, so the write is refused with false while an earlier request is still
     * pending.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte value) {
        if (checkGatt()) {
            byte[] val = { value };
            characteristic.setValue(val);
            mBusy = true;
            return mBluetoothGatt.writeCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * Enables notification locally, then writes the matching value to the client configuration
     * descriptor. Returns false when that descriptor is missing, even though the local enable has
     * already taken effect.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (checkGatt()) {
            if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
                Log.w(TAG, "setCharacteristicNotification failed");
                return false;
            }

            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (clientConfig != null) {
                if (enabled) {
                    Log.i(TAG, "enable notification");
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    Log.i(TAG, "disable notification");
                    clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                mBusy = true;
                return mBluetoothGatt.writeDescriptor(clientConfig);
            }
        }
        return false;
    }

    @Override
    public boolean readTemp() {
        if (mBluetoothGatt != null && tempCharacteristic != null) {
            mBluetoothGatt.readCharacteristic(tempCharacteristic);

            return true;
        }
        return false;
    }

    // OAD Service functions

    public BluetoothGattService getOadService() {
        // Null when there is no GATT or the device lacks the service.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getService(OAD_SERVICE_UUID);
    }

    // Check if all that is needed for BLE is available
    private boolean checkGatt() {
        if (mBluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        } else if (mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return false;
        } else if (mBusy) {
            Log.w(TAG, "LeService busy");
            return false;
        }
        return true;
    }

    // Wait for idle, polling every 10 ms up to the given time in milliseconds
    public boolean waitIdle(int i) {
        i = i / 10;
        while (--i > 0) {
            if (mBusy)
                // Wait
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            else
                break;
        }
        return i > 0;
    }

    // OAD helper functions
    public boolean checkUpdate() {
        boolean mServiceOk;

        // Get oad target image characteristics
        BluetoothGattService mOadService = getOadService();
        if (mOadService != null) {
            mCharListOad = mOadService.getCharacteristics();
        } else {
            return false;
        }

        // Check characteristics, enable them for notification
        mServiceOk = mCharListOad.size() >= 2;
        if (mServiceOk) {
            mCharIdentify = mCharListOad.get(0);
            mCharBlock = mCharListOad.get(1);
            mCharBlock.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            if (getTargetImageInfo() == false) {
                waitIdle(GATT_WRITE_TIMEOUT);
                getTargetImageInfo();
            }
        }
        return mServiceOk;
    }

    /**
     * Send the header of the loaded firmware image (version, length, uid) to
     * the identify characteristic.
     *
     * @return: success or failure
     */
    public boolean sendImageInfo() {
        // Needs mFileImgHdr, set by the identify notification. Bytes 0–3 hold version and length
        // as low then high byte, bytes 4–7 the uid, and the remaining 14 bytes stay zero.
        byte[] buf = new byte[22];

        buf[0] = Conversion.loUint16(mFileImgHdr.ver);
        buf[1] = Conversion.hiUint16(mFileImgHdr.ver);
        buf[2] = Conversion.loUint16(mFileImgHdr.len);
        buf[3] = Conversion.hiUint16(mFileImgHdr.len);
        System.arraycopy(mFileImgHdr.uid, 0, buf, 4, 4);

        mCharIdentify.setValue(buf);
        return writeCharacteristic(mCharIdentify);
    }

    /**
     * Send next Image block
     *
     * @param mOadBuffer
     *            : Block data to send
     * @return: success or failure
     */
    public boolean sendImageBlock(byte[] mOadBuffer) {
        // Send image block
        mCharBlock.setValue(mOadBuffer);
        // mCharBlock is set only by checkUpdate, which also makes it a write without response.
        return writeCharacteristic(mCharBlock);
    }

    /**
     * Request current image info from target; the response arrives
     * asynchronously as a notification.
     */
    public boolean getTargetImageInfo() {
        // Enable notification for ImgIdentifyRead/Response
        boolean success = setCharacteristicNotification(mCharIdentify, true);
        // Write 0, then 1
        if (success) {
            // Enables notification, then writes 0 and then 1, waiting after each step. Each write
            // passes through checkGatt, so if the previous request is still busy after the wait,
            // it returns false and the sequence stops.
            waitIdle(GATT_WRITE_TIMEOUT);
            success = writeCharacteristic(mCharIdentify, (byte) 0);
            waitIdle(GATT_WRITE_TIMEOUT);
        }
        if (success) {
            success = writeCharacteristic(mCharIdentify, (byte) 1);
            waitIdle(GATT_WRITE_TIMEOUT);
        }
        return success;
    }

    /**
     * Get Target Image Header
     * 
     * @return target image header
     */
    public ImgHdr getTargImgHdr() {
        return mTargImgHdr;
    }

    public ImgHdr getFileImgHdr() {
        return mFileImgHdr;
    }

    /**
     * Strictly newer file version required; false until both headers exist.
     */
    public boolean needUpdate() {
        return ((mTargImgHdr != null) && (mFileImgHdr != null) && (mFileImgHdr.ver > mTargImgHdr.ver));
    }

    /***
     * Loads the image header from a file, either from the assets folder of the
     * application or from the file system
     *
     * @return the image header, or null if the file could not be read
     */
    private ImgHdr loadFileInfo(String filepath, boolean isAsset) {
        // Only the first 16 bytes are read: bytes 5 and 4 give the version, 7 and 6 the length,
        // and 8–11 the uid. It also stores the header in mFileImgHdr as a side effect. On
        // IOException it returns null and leaves the field untouched, but the notification handler
        // then assigns that null.
        byte[] mFileBuffer = new byte[16];


        try {
            InputStream stream;
            if (isAsset) {
                stream = mContext.getAssets().open(filepath);
            } else {
                File f = new File(filepath);
                stream = new FileInputStream(f);
            }
             stream.read(mFileBuffer, 0, mFileBuffer.length);
             stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        mFileImgHdr = new ImgHdr();
        mFileImgHdr.ver = Conversion.buildUint16(mFileBuffer[5], mFileBuffer[4]);
        mFileImgHdr.len = Conversion.buildUint16(mFileBuffer[7], mFileBuffer[6]);
        mFileImgHdr.imgType = (mFileImgHdr.ver & 0x01) == 0x01 ? 'B' : 'A';
        System.arraycopy(mFileBuffer, 8, mFileImgHdr.uid, 0, 4);
        return mFileImgHdr;
    }

    /**
     * Counts the seconds since the start of 2000 in local time and turns them into bytes via a hex
     * string. It reads bytes[3] to bytes[0], so fewer than four bytes would throw
     * ArrayIndexOutOfBoundsException. If the converter yields {0x12,0x34,0x56,0x78}, the payload
     * is {0,0x78,0x56,0x34,0x12,0}, which is then wrapped in a Packedge with id 0x6b.
     */
    private boolean syncTime(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic tempCharacteristic) {
        long time = System.currentTimeMillis();
        long date = (time - getStartTimeSecond()) / 1000;
        String hexString = Long.toHexString(date);
        byte[] bytes = ByteUtils.hexStringToBytes(hexString);
        byte[] reveseTime = { 0, bytes[3], bytes[2], bytes[1], bytes[0], 0 };
        byte id = (byte) 0x6b;
        Packedge packedge = new Packedge(id, reveseTime);
        byte[] values = packedge.getValues();

        tempCharacteristic.setValue(values);
        return bluetoothGatt.writeCharacteristic(tempCharacteristic);
    }

    /**
     * Returns milliseconds, which syncTime subtracts from currentTimeMillis before dividing by
     * 1000. Calendar.HOUR is the 12-hour field, so AM/PM keeps its current value, and the
     * millisecond field is not reset either.
     */
    private long getStartTimeSecond() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean hasBTService() {
        // Only reports whether an adapter exists; isAvailableBT also requires it to be enabled.
        return mBluetoothAdapter != null;
    }

    @Override
    public boolean isAvailableBT() {
        return mBluetoothAdapter == null ? false:mBluetoothAdapter.isEnabled();
    }

    /** Hands each device the discovery finds to the listener, until the discovery ends. */
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // Unregistering at discovery end means each search registers the receiver afresh.
                mContext.unregisterReceiver(this);
            } else {
                foundDeviceListener.onFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    @Override
    public void searchBTDevice(OnFoundDeviceListener foundDeviceListener) {
        if (mBluetoothAdapter != null) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(foundReceiver, filter);
            mBluetoothAdapter.startDiscovery();
            this.foundDeviceListener = foundDeviceListener;
        }
    }

    @Override
    public boolean connectDevice(BluetoothDevice deviceAddress, OnConnectListener connectListener) {
        mOnConnectListener = connectListener;
        return connect(deviceAddress);
    }

    public void setOnConnectListener(OnConnectListener response) {
        this.mOnConnectListener = response;
    }

    @Override
    public void setOnDataAvailableListener(OnDataAvailableListener response) {
        this.mOnDataAvailableListener = response;
    }

    @Override
    public void openBTGCharacteristicNofity() {
        if (mBluetoothGatt == null) return;

        UUID serviceid = TEMP_SERVICE_UUID;
        UUID characterid = TEMP_CHARAC_FFE1_UUID;
        String deviceName = mBluetoothGatt.getDevice().getName();
        if (DeviceType.tida.getName().equals(deviceName) || DeviceType.yuejing3.getName().equals(deviceName)) {
            serviceid = TIDA_TEMP_SERVICE_UUID;
            characterid = TIDA_TEMP_CHARAC_UUID;
        }
        getTempCharacteristic(mBluetoothGatt, serviceid, characterid);
    }

    @Override
    public void write(BluetoothGattCharacteristic characteristic, byte[] packedge) {
        if (mBluetoothGatt != null) {
            characteristic.setValue(packedge);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    @Override
    public boolean read(BluetoothGattCharacteristic characteristic) {
        return readCharacteristic(characteristic);
    }

    @Override
    public void stopSearch() {
        if (mBluetoothAdapter == null) return;
    }

    @Override
    public void disConnectDevice() {
        disconnect();
    }

    @Override
    public void closeDevice() {
        close();
    }

    @Override
    public void checkNeedUpgrade() {
        checkUpdate();
    }

    /**
     * Returns the cached device, or rebuilds it from the stored address; null when neither is
     * available.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        if (connectedDevice != null) {
            return connectedDevice;
        }
        if (!TextUtils.isEmpty(mBluetoothDeviceAddress)) {
            connectedDevice = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);
        }
        return connectedDevice;
    }

    @Override
    public boolean isConnected() {
        return connectedDevice != null && mBluetoothGatt != null ? mBluetoothGatt.connect() : false;
    }
}
