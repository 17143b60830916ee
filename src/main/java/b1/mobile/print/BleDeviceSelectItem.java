/*
 * List row for a scanned BLE device whose look follows the live connection state held by
 * PrinterManager. prepareView shows an animated loading icon only while the device is connecting.
 * Both the checked and unchecked view hooks go through refreshStatus, so the row shows the checked
 * look only when the device is connected, whatever the selection.
 */
package b1.mobile.print;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.service.BLEDevice;
import b1.service.mobile.android.R;

public class BleDeviceSelectItem extends SeletionListItem<BLEDevice> {

    private static final int layout = R.layout.view_select_device;

    public BleDeviceSelectItem(BLEDevice data) {
        super(data, layout);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        ImageView loadingView = (ImageView) view.findViewById(R.id.loading);
        // Status is read fresh on every bind, so redrawing the list is enough to update the
        // spinner.
        int status = getStatus();
        if (status == PrinterManager.STATUS_CONNECTING) {
            loadingView.setImageResource(R.drawable.connection_loading);
            // The cast requires connection_loading to be an animation drawable; it is started
            // before being shown.
            AnimationDrawable animDrawable = (AnimationDrawable) loadingView.getDrawable();
            animDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Get the processing state of device connection
     *
     * @return processing state
     */
    public int getStatus() {
        BLEDevice data = getData();
        // Status is looked up by the wrapped Bluetooth device, not stored on the row.
        return PrinterManager.getInstance(null).getConnectionStatus(data.bluetoothDevice);
    }

    @Override
    public int getUnCheckedView() {
        return refreshStatus();
    }

    @Override
    public int getCheckedViewLevel() {
        return refreshStatus();
    }

    /**
     * Refresh the status of the item by the state of device conection
     */
    public int refreshStatus() {
        int status = this.getStatus();
        int ret = 0;
        // Only STATUS_CONNECTED gives the checked view; connecting, disconnected and other states
        // all give the unchecked one.
        if (status == PrinterManager.STATUS_CONNECTED) {
            ret = super.getCheckedViewLevel();
        } else {
            ret = super.getUnCheckedView();
        }
        return ret;
    }
}
