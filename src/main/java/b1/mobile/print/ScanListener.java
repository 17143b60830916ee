package b1.mobile.print;

import android.bluetooth.BluetoothDevice;

/**
 * Hears what PrinterManager's scan for printers finds. Status values: 0 the list changed,
 * 2 the device has no Bluetooth LE, 3 Bluetooth is off.
 */
public interface ScanListener {

    /** The devices or their connection states changed; count is the number of devices found. */
    void onDataChanged(int count);

    /** The scan's state changed (see the status values above). */
    void onStatusChanged(int status);

    /** A device answered the scan. */
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
