/*
 * Declares the contract for a Bluetooth Low Energy client: scanning, connecting and disconnecting,
 * enabling notifications, reading and writing characteristics, and an upgrade check. Most results
 * come back through three nested listener interfaces handed to searchBTDevice, connectDevice and
 * setOnDataAvailableListener rather than through return values. Shared constants fix the string
 * keys and action names, the client configuration descriptor UUID and the service and
 * characteristic UUIDs, some built by filling the four-character placeholder of a base template.
 * DeviceType maps fixed name strings to enum constants, and ImgHdr is a plain holder of header
 * fields.
 */
package com.quateren.meiyun.engine.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙操作的总接口<br>
 * 服务有标准服务的，也有自定义服务的，单个服务有多个特征UUID<br>
 */
public interface IBleService {
    
    /**
     * 连接蓝牙设备需要的唯一地址标识符-》MAC地址
     */
    String EXTRA_ADDRESS = "ti.android.ble.common.EXTRA_ADDRESS";
    
    /**
     * 特征对应的UUID的键<br>
     */
    String EXTRA_UUID = "ti.android.ble.common.EXTRA_UUID";
    
    /**
     * 这是传递数据结果的键
     */
    String EXTRA_DATA = "ti.android.ble.common.EXTRA_DATA";
    
    /**
     * Like the other EXTRA_ keys, a plain string constant that only has to stay distinct from its
     * siblings.
     */
    String EXTRA_STATUS = "ti.android.ble.common.EXTRA_STATUS";
    
    /**
     * The action strings share one prefix and differ only in the suffix, so each stays a distinct
     * value.
     */
    String ACTION_GATT_CONNECTED           = "ti.android.ble.common.ACTION_GATT_CONNECTED";
    String ACTION_GATT_DISCONNECTED        = "ti.android.ble.common.ACTION_GATT_DISCONNECTED";
    String ACTION_GATT_SERVICES_DISCOVERED = "ti.android.ble.common.ACTION_GATT_SERVICES_DISCOVERED";
    String ACTION_DATA_NOTIFY              = "ti.android.ble.common.ACTION_DATA_NOTIFY";
    String ACTION_DATA_WRITE               = "ti.android.ble.common.ACTION_DATA_WRITE";
    String ACTION_DATA_READ                = "ti.android.ble.common.ACTION_DATA_READ";
    
    /** 客户端特征配置描述符，用于开启通知 */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    
    /** 128bit, TI’s base UUID is defined as: F0000000-0451-4000-B000-000000000000 */
    String uuidTiBase = "f000****-0451-4000-b000-000000000000";
    
    /** 128bit UUID */
    String uuidBtSigBase = "0000****-0000-1000-8000-00805f9b34fb";
    
    // 温度服务
    public final static UUID TEMP_SERVICE_UUID  = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    
    /**
     * Characteristics written as 16-bit values on the standard base, like their services; FFF1 and
     * FFF2 sit beside the FFF0 service, FFE1 and FFE2 beside FFE0.
     */
    public final static UUID TEMP_CHARAC_FFF1_UUID   = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public final static UUID TEMP_CHARAC_FFF2_UUID   = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public final static UUID TEMP_SERVICE_UUID_FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final static UUID TEMP_CHARAC_FFE1_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	public final static UUID TEMP_CHARAC_FFE2_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");


    // OAD pre-defined Service 128bit UUID. F000FFC0-0451-4000-B000-000000000000
    public final static UUID OAD_SERVICE_UUID = UUID.fromString(uuidTiBase.replace("****", "ffc0"));

    /**
     * Each replace swaps "****" for four hex digits, so "ffc1" gives
     * f000ffc1-0451-4000-b000-000000000000.
     */
    public final static UUID OAD_CHARAC_FFC1_UUID = UUID.fromString(uuidTiBase.replace("****", "ffc1"));
    public final static UUID OAD_CHARAC_FFC2_UUID = UUID.fromString(uuidTiBase.replace("****", "ffc2"));
    /**
     * Built from the second base template, so it yields 0000ffc3-0000-1000-8000-00805f9b34fb
     * rather than an f000 value like its neighbours.
     */
    public final static UUID OAD_CHARAC_FFC3_UUID = UUID.fromString(uuidBtSigBase.replace("****", "ffc3"));

    // CC Profile Service UUID
    public final static UUID CC_SERVICE_UUID = UUID.fromString(uuidTiBase.replace("****", "ccc0"));

    /* TIDA 专用的服务 */
    // 体温计专有服务
    public final static UUID   TIDA_TEMP_SERVICE_UUID = UUID.fromString("0000706d-7547-4f49-5047-676e6f6c7553");

    /**
     * Same digits as the service UUID except the first byte, 01 here and 02 for the second
     * characteristic.
     */
    public final static UUID   TIDA_TEMP_CHARAC_UUID = UUID.fromString("0100706d-7547-4f49-5047-676e6f6c7553");

    public final static UUID   TIDA_TEMP_CHARAC_UUID2 = UUID.fromString("0200706d-7547-4f49-5047-676e6f6c7553");

    /**
     * Each constant carries a name string, and a static map indexes the constants by that string.
     */
    public static enum DeviceType {
        qcy("QCY_ler"), yuejing1("Yuejing"), blt("BLT_WT2"), yuejing2("yuejing"), tida("SuLong HTM"), yuejing3(
            "yuejing3");
        /**
         * Filled once in the static block below, which runs after every constant exists, so
         * values() is complete; keys are case-sensitive, so "Yuejing" and "yuejing" stay separate
         * entries.
         */
        private static Map<String, DeviceType> types = new HashMap<String, IBleService.DeviceType>();
        static {
            for (DeviceType t : values()) {
                types.put(t.getName(), t);
            }
        }
        
        DeviceType(String name) {
            this.name = name;
        }
        
        private String name;
        
        public String getName() {
            return name;
        }
        
        /**
         * An instance method that ignores the receiver and looks the argument up in the shared
         * map; an unknown or differently cased name returns null.
         */
        public DeviceType getType(String name) {
            return types.get(name);
        }
    }
    
    void setBluetoothAdapter(BluetoothAdapter adapter);
    
    /**
     * Reports availability as a boolean; the matching adapter arrives through setBluetoothAdapter.
     */
    boolean isAvailableBT();
    
    /***
     * \brief 查看BluetoothGatt服务是否存在
     * 
     * @return boolean
     */
    boolean hasBTService();
    
    /**
     * 得到当前连接的设备
     * 
     * @return BluetoothDevice是手机给带蓝牙天线的硬件的标识
     */
    BluetoothDevice getConnectedDevice();
    
    /****
     * 搜索可用蓝牙设备
     * 
     * @param callback OnFoundDeviceListener
     */
    void searchBTDevice(OnFoundDeviceListener callback);

    // 停止搜索
    void stopSearch();
    
    /*** 当前蓝牙设备是否已经建立GATT连接 */
    boolean isConnected();
    
    /**
     * 设置蓝牙数据监听器<br>
     * 特征值被改变时会自动触发回调方法<br>
     */
    void setOnDataAvailableListener(OnDataAvailableListener listener);
    
    /**
     * 连接蓝牙设备
     * 
     * @param device
     */
    boolean connectDevice(BluetoothDevice device, OnConnectListener callback);

    /***
     * 让当前的蓝牙GATT断开连接
     */
    void disConnectDevice();

    /***关闭蓝牙设备的连接 */
    void closeDevice();
    
    // 打开特征的通知
    void openBTGCharacteristicNofity();
    
    /***
     * 根据特征值读蓝牙数据
     * 
     * @param charac
     */
    boolean read(BluetoothGattCharacteristic charac);
    
    // 体温计读取
    boolean readTemp();
    
    /*** 向指定特征写数据 */
    void write(BluetoothGattCharacteristic charac, byte[] data);
    
    // 回调接口
    

    // 搜索蓝牙结果的回调
    public interface OnFoundDeviceListener {
        /**
         * 搜到蓝牙设备时回调
         * 
         * @param device
         */
        void onFound(BluetoothDevice device);
    }
    
    // 连接或者断开连接
    public interface OnConnectListener {
        
        /**
         * The three callbacks all receive the BluetoothGatt that the event concerns.
         */
        void onConnect(BluetoothGatt gatt);
        
        void onDisconnect(BluetoothGatt gatt);

        void onServiceDiscover(BluetoothGatt gatt);
    }
    
    public interface OnDataAvailableListener {
        /*** 响应结果在gatt-&gt;readCharacteristic(chara)后返回 */
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic chara, int status);
        
        /*** 调用write方法后返回的回调 */
        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic chara, int status);
        
        /*** 特征值改变时的回调 */
        void onCharacteristicDataChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chara);
    }

    /**
     * Nested in an interface, so it is implicitly public and static; uid starts as a four-byte
     * array, ver and len start at zero, and imgType starts null because it is a boxed Character.
     */
    class ImgHdr {
        public byte[] uid   = new byte[4];
        public short  ver;
        public short  len;
        public Character imgType;
        
    }
    
    /**
     * Takes no arguments and returns nothing, so any result has to surface through side effects or
     * callbacks.
     */
    void checkNeedUpgrade();
}
