/*
 * Stand-in for the Bluetooth thermometer (a device, not rebuilt): one BLE thermometer of the
 * "yuejing3" kind, played through Robolectric's Bluetooth shadows. It switches the phone's Bluetooth
 * on, advertises its name to the app's LE scan, answers a GATT connection with its temperature
 * service and characteristic, and, while the app has switched notifications on, notifies the frames
 * this kind of device sends for a temperature: "00 00 status hi lo" (big-endian hundredths of a
 * degree; status 0x00 = measuring, 0x40 = measurement done).
 *
 *   Thermometer t = new Thermometer("00:11:22:33:44:55", "yuejing3");
 *   t.advertise();          // the app's scan sees it
 *   t.measure(36.52f);      // frames for 36.52 °C
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

public final class Thermometer {

    static final UUID SERVICE = UUID.fromString("0000706d-7547-4f49-5047-676e6f6c7553");
    static final UUID TEMPERATURE = UUID.fromString("0200706d-7547-4f49-5047-676e6f6c7553");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static final byte MEASURING = 0x00;
    static final byte DONE = 0x40;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic temperature;
    private final BluetoothGattDescriptor clientConfig;

    public Thermometer(String address, String name) {
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);

        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        temperature = new BluetoothGattCharacteristic(TEMPERATURE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        clientConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        temperature.addDescriptor(clientConfig);
        service.addCharacteristic(temperature);

        // Each connection the app opens finds the service, and the link comes up a moment later.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(temperature);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!shadowOf(gatt).isClosed()) {
                    gatt.connect();
                }
            });
        });
    }

    public BluetoothDevice device() {
        return device;
    }

    /** One advertisement, seen by every LE scan the app has running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The scan record is empty and the signal strength is fixed at -50, whereas a real LE
            // scan hands onLeScan the bytes of the received advertisement; the name is only
            // available through BluetoothDevice.getName here.
            scan.onLeScan(device, -50, new byte[0]);
        }
    }

    /** A measurement of the given temperature: two rising frames, then the final one. */
    public void measure(float celsius) {
        int hundredths = Math.round(celsius * 100);
        notifyFrame(MEASURING, hundredths - 30);
        notifyFrame(MEASURING, hundredths - 10);
        notifyFrame(DONE, hundredths);
    }

    /** Sends one frame to each connection that is up and has notifications switched on. */
    void notifyFrame(byte status, int hundredths) {
        if (!Arrays.equals(clientConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        for (BluetoothGatt gatt : new ArrayList<>(shadowOf(device).getBluetoothGatts())) {
            if (shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed()) {
                temperature.setValue(new byte[] {0, 0, status, (byte) (hundredths >> 8), (byte) hundredths});
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, temperature);
            }
        }
    }
}
