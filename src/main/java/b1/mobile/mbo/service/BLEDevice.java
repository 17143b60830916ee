/*
 * Wraps an Android Bluetooth device as a business object whose key is the device address. The
 * device-taking constructor copies address, name and UUIDs from the device at once through
 * initData.
 */
package b1.mobile.mbo.service;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * @title BLEDevice is the BusinessObject represents Android Bluetooth Device with necessary property.
 */
public class BLEDevice extends BaseBusinessObject {

    private String name;
    private ParcelUuid[] UUIDs;
    public String address;
    public int status;
    public BluetoothDevice bluetoothDevice;
    /**
     * bluetoothDevice must be non-null, since initData dereferences it immediately.
     */
    public BLEDevice (BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        initData();
    }

    public BLEDevice() {

    }

    public boolean equals(BLEDevice o) {
        // isAvailableDevice runs first, so o.address is known to be non-empty before equals is
        // called on it; an unnamed device never matches.
        return o.isAvailableDevice() && o.address.equals(address);
    }

    @Override
    public String getKeyValue() {
        return address;
    }

    public void initData() {
        UUIDs = bluetoothDevice.getUuids();
        address = bluetoothDevice.getAddress();
        name = bluetoothDevice.getName();
    }

    /**
     * A device with no name counts as unavailable even when its address is set.
     */
    public boolean isAvailableDevice() {
        return bluetoothDevice != null && !TextUtils.isEmpty(address) &&
                !TextUtils.isEmpty(name);
    }

    @Override
    public String toString() {
        // Falls back to the address when the name is null or empty.
        return TextUtils.isEmpty(name)
                ? address
                : name;
    }
}
