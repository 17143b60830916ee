package b1.mobile.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.mobile.util.AppLogger;
import b1.mobile.android.MobileApp;
import b1.mobile.mbo.service.BLEDevice;

/**
 * The one Bluetooth LE printer connection of the app. startScan looks for devices and hands each
 * one to the ScanListener (ScanListDialog); connect opens a GATT connection to the chosen device and
 * finds the characteristic that print data is written to (getWriteCharacteristic, used by
 * PrinterService); finishPrinting closes the connection after a print job.
 *
 * Connection states are those of BluetoothProfile: 0 disconnected, 1 connecting, 2 connected,
 * 3 disconnecting. The listener hears onStatusChanged(0) when a state changed (redraw),
 * onStatusChanged(2) when the device has no Bluetooth LE, onStatusChanged(3) when Bluetooth is off.
 */
@SuppressLint("MissingPermission")
public class PrinterManager {

    public static final int STATUS_REFRESH = 0;
    public static final int STATUS_BLE_NOT_SUPPORTED = 2;
    public static final int STATUS_POWERED_OFF = 3;

    /**
     * A scan stops by itself after this time.
     */
    private static final long SCAN_PERIOD_MS = 10000;

    private static PrinterManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> connectionStates = new HashMap<String, Integer>();
    private ScanListener scanListener;
    private boolean scanning = false;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * The open GATT connection (null when none).
     */
    public BluetoothGatt gatt;
    /**
     * The device last connected (its status follows the connection), null before the first connect.
     */
    public BLEDevice currentDevice;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ScanListener listener = scanListener;
            if (listener != null) {
                listener.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            setState(g.getDevice(), newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (g == gatt) {
                    writeCharacteristic = null;
                    gatt = null;
                }
                g.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeCharacteristic = findWriteCharacteristic(g);
            } else {
                AppLogger.warn("printer: service discovery failed, status %d", status);
            }
        }
    };

    private PrinterManager(Context context) {
        this.context = context;
    }

    /**
     * The manager; a null context is allowed once it exists (the application is used otherwise).
     */
    public static synchronized PrinterManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context != null ? context.getApplicationContext() : MobileApp.getApplication();
            instance = new PrinterManager(appContext);
        }
        return instance;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * Starts looking for devices (for SCAN_PERIOD_MS); tells the listener when Bluetooth LE is
     * missing or off.
     */
    public void startScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            notifyStatus(STATUS_BLE_NOT_SUPPORTED);
            return;
        }
        if (!adapter.isEnabled()) {
            notifyStatus(STATUS_POWERED_OFF);
            return;
        }
        if (scanning) {
            return;
        }
        try {
            scanning = adapter.startLeScan(leScanCallback);
        } catch (SecurityException e) {
            AppLogger.error(e, "printer: no permission to scan");
            scanning = false;
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, SCAN_PERIOD_MS);
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            try {
                adapter.stopLeScan(leScanCallback);
            } catch (SecurityException e) {
                AppLogger.error(e, "printer: no permission to stop the scan");
            }
        }
    }

    /**
     * Connects to the device (closing a connection to another one first).
     */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        stopScan();
        if (gatt != null) {
            if (device.equals(gatt.getDevice()) && getConnectionStatus(device) != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            disconnect();
        }
        currentDevice = new BLEDevice(device);
        setState(device, BluetoothProfile.STATE_CONNECTING);
        try {
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            AppLogger.error(e, "printer: no permission to connect");
            gatt = null;
        }
        if (gatt == null) {
            setState(device, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /**
     * The connection state of the device (BluetoothProfile.STATE_*), 0 when never connected.
     */
    public int getConnectionStatus(BluetoothDevice device) {
        if (device == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        synchronized (connectionStates) {
            Integer state = connectionStates.get(device.getAddress());
            return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
        }
    }

    /**
     * The characteristic print data is written to; null until a device is connected and its
     * services are known.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    /**
     * Ends a print job: the printer is released (disconnected).
     */
    public void finishPrinting() {
        disconnect();
    }

    public void disconnect() {
        BluetoothGatt g = gatt;
        gatt = null;
        writeCharacteristic = null;
        if (g != null) {
            setState(g.getDevice(), BluetoothProfile.STATE_DISCONNECTED);
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException e) {
                AppLogger.error(e, "printer: no permission to disconnect");
            }
        }
    }

    private void setState(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        synchronized (connectionStates) {
            connectionStates.put(device.getAddress(), state);
        }
        if (currentDevice != null && currentDevice.bluetoothDevice != null
                && device.getAddress().equals(currentDevice.bluetoothDevice.getAddress())) {
            currentDevice.status = state;
        }
        notifyStatus(STATUS_REFRESH);
    }

    private void notifyStatus(int status) {
        ScanListener listener = scanListener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * The first characteristic of the device's services that can be written to.
     */
    private static BluetoothGattCharacteristic findWriteCharacteristic(BluetoothGatt g) {
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    return characteristic;
                }
            }
        }
        return null;
    }
}
