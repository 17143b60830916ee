/*
 * Keeps a single app-wide Bluetooth LE printer link. startScan runs a scan that a main-thread
 * timer ends after SCAN_PERIOD_MS, and each result goes to the scan listener. connect opens a GATT
 * connection. Once the link is up, the callback discovers services and takes the first writable
 * characteristic, and only then is the device marked connected. Statuses are kept per device
 * address and changed only on the main thread, with each change mirrored into currentDevice and
 * announced to the listener.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b1.mobile.mbo.service.BLEDevice;
import app.mobile.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The one Bluetooth LE printer connection of the app: scans for printers (ScanListDialog lists
 * them), connects to the one chosen, finds the characteristic the printer takes data on, and
 * hands it to PrinterService. Connection status of a device: 0 found but not connected,
 * 1 connecting, 2 connected.
 */
public class PrinterManager {

    /**
     * Values kept in statusByAddress and copied into currentDevice.status by setStatus.
     */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    /** Scan listener status: no Bluetooth LE on the device, Bluetooth off. */
    public static final int SCAN_NOT_SUPPORTED = 2;
    /**
     * Sent through the listener's onStatusChanged when startScan cannot run.
     */
    public static final int SCAN_POWERED_OFF = 3;

    /** A scan stops by itself after this long. */
    static final long SCAN_PERIOD_MS = 10000;

    /**
     * Created and read only inside the synchronized getInstance.
     */
    private static PrinterManager sInstance;

    /**
     * The application context when there is one, so the long-lived manager holds no activity.
     */
    private final Context context;
    /**
     * Runs the scan stop timer and the status updates reposted from Bluetooth callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entries are only ever set, never removed, so its size counts every device whose status was
     * set since start; that size is what onDataChanged receives.
     */
    private final Map<String, Integer> statusByAddress = new HashMap<>();
    private ScanListener scanListener;
    /**
     * True from a started scan until stopScan or a scan failure; stopScan does nothing while it is
     * false.
     */
    private boolean scanning;
    /**
     * Set only when services of the current connection are discovered, and cleared on disconnect.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /** The device connected or being connected; its status mirrors the connection. */
    public BLEDevice currentDevice;
    /** The open connection to currentDevice. */
    public BluetoothGatt gatt;

    private PrinterManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The manager, made with the first context given; later calls may pass null. */
    public static synchronized PrinterManager getInstance(Context context) {
        // The first call fixes the context; any later context is ignored.
        if (sInstance == null) {
            if (context == null) {
                // Without a context the manager cannot be made, so the first call must pass one.
                throw new IllegalStateException("PrinterManager needs a context on first use");
            }
            sInstance = new PrinterManager(context);
        }
        return sInstance;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A local copy, so the listener checked is the one called even if setScanListener
            // changes it meanwhile.
            ScanListener listener = scanListener;
            if (listener != null && result != null && result.getDevice() != null) {
                listener.onLeScan(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                // Gets the number of tracked statuses, not the number of scan results.
                listener.onDataChanged(statusByAddress.size());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            AppLogger.warn("printer scan failed: %d", errorCode);
            // Cleared so the next stopScan returns early and the next startScan does not stop a
            // scan that is not running.
            scanning = false;
        }
    };

    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /** Looks for printers for SCAN_PERIOD_MS; what answers goes to the scan listener. */
    public void startScan() {
        BluetoothAdapter adapter = getAdapter();
        // The checks run in order: no adapter means not supported, a disabled adapter means
        // powered off, and no LE scanner means not supported.
        if (adapter == null) {
            notifyStatus(SCAN_NOT_SUPPORTED);
            return;
        }
        if (!adapter.isEnabled()) {
            notifyStatus(SCAN_POWERED_OFF);
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            notifyStatus(SCAN_NOT_SUPPORTED);
            return;
        }
        try {
            // A running scan is stopped first, so the same callback is not started twice.
            if (scanning) {
                scanner.stopScan(scanCallback);
            }
            scanner.startScan(scanCallback);
            scanning = true;
            // The earlier timer is dropped so the ten seconds count from this start: starting
            // again eight seconds in ends the scan at eighteen seconds, not at ten.
            handler.removeCallbacks(stopScanTask);
            handler.postDelayed(stopScanTask, SCAN_PERIOD_MS);
        } catch (SecurityException e) {
            AppLogger.error(e, "no permission to scan for printers");
        }
    }

    public void stopScan() {
        // The timer is removed even when no scan is running, so a stale stop never fires later.
        handler.removeCallbacks(stopScanTask);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = getAdapter();
        // With Bluetooth unavailable there is no scanner, and only the flag is cleared.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                AppLogger.error(e, "no permission to stop the printer scan");
            }
        }
    }

    private void notifyStatus(int status) {
        ScanListener listener = scanListener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public int getConnectionStatus(BluetoothDevice device) {
        // A null device, or an address never given a status, reads as disconnected.
        if (device == null) {
            return STATUS_DISCONNECTED;
        }
        Integer status = statusByAddress.get(device.getAddress());
        return status == null ? STATUS_DISCONNECTED : status;
    }

    private void setStatus(final BluetoothDevice device, final int status) {
        // Bluetooth callbacks call this off the main thread; the call is reposted so the map and
        // the listener are only touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setStatus(device, status);
                }
            });
            return;
        }
        statusByAddress.put(device.getAddress(), status);
        // Only the device being connected mirrors its status; other devices change only in the
        // map.
        if (currentDevice != null && device.getAddress().equals(currentDevice.address)) {
            currentDevice.status = status;
        }
        ScanListener listener = scanListener;
        if (listener != null) {
            listener.onDataChanged(statusByAddress.size());
        }
    }

    /** Drops the present connection and connects to the device; the scan stops. */
    public void connect(BluetoothDevice device) {
        // The order matters: the scan stops, the old link closes and its device is marked
        // disconnected, and the new currentDevice is set before setStatus so the mirror applies to
        // it.
        stopScan();
        disconnect();
        currentDevice = new BLEDevice(device);
        setStatus(device, STATUS_CONNECTING);
        try {
            // False asks for a direct connection attempt; the outcome arrives later in
            // gattCallback.
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            AppLogger.error(e, "no permission to connect to printer %s", device.getAddress());
            // The failed device is reset so it is not left showing as connecting.
            setStatus(device, STATUS_DISCONNECTED);
        }
    }

    /** Closes the connection, if any. */
    public void disconnect() {
        // Cleared first, so no write goes to a link that is closing.
        writeCharacteristic = null;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                AppLogger.error(e, "no permission to disconnect the printer");
            }
            gatt = null;
        }
        // currentDevice stays set; it is only marked disconnected here.
        if (currentDevice != null && currentDevice.bluetoothDevice != null) {
            setStatus(currentDevice.bluetoothDevice, STATUS_DISCONNECTED);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A connected link stays at connecting until a writable characteristic is found in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                    if (!g.discoverServices()) {
                        AppLogger.warn("printer services cannot be discovered");
                    }
                } catch (SecurityException e) {
                    AppLogger.error(e, "no permission to discover printer services");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A callback from a link that connect or disconnect has since replaced does not
                // clear the current link's characteristic.
                if (g == gatt) {
                    writeCharacteristic = null;
                }
                setStatus(g.getDevice(), STATUS_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic found = findWritable(g);
            if (found == null) {
                AppLogger.warn("printer %s offers nothing to write to", g.getDevice().getAddress());
                // A device with nothing writable is shown as disconnected, so it is not offered as
                // ready.
                setStatus(g.getDevice(), STATUS_DISCONNECTED);
                return;
            }
            // Only the current link's characteristic is kept, but the status is set for whichever
            // device answered.
            if (g == gatt) {
                writeCharacteristic = found;
            }
            setStatus(g.getDevice(), STATUS_CONNECTED);
        }
    };

    /** The first characteristic the printer takes writes on. */
    private static BluetoothGattCharacteristic findWritable(BluetoothGatt g) {
        // Services and characteristics are searched in the order the connection lists them.
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                // Either write property qualifies: a characteristic with only
                // write-without-response is taken the same as one with write.
                if ((p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    return c;
                }
            }
        }
        return null;
    }

    /** What PrinterService writes the ticket to; null while no printer is connected. */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    /** Called when a ticket is out; the printer stays connected for the next one. */
    public void finishPrinting() {
        // Only logs the device address; nothing is closed or reset.
        AppLogger.info("ticket printed on %s", currentDevice == null ? "" : currentDevice.address);
    }
}
