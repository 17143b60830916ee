/*
 * Dialog listing nearby BLE printers found by PrinterManager's scan, letting the user connect to
 * one. The constructor registers the dialog as the scan listener, and onStart begins scanning.
 * Each onLeScan result becomes a BLEDevice, added once and only if available. Data and status
 * callbacks go through a Handler, which either redraws the list or, for unsupported scanning or
 * powered-off Bluetooth, closes the dialog and shows a message. Choosing a disconnected device
 * starts a connection, and the positive button closes the dialog only once PrinterManager's
 * current device is connected.
 */
package b1.mobile.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.BaseListDialog;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BLEDevice;
import b1.mobile.mbo.service.DeviceList;
import app.mobile.util.DialogFactory;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

public class ScanListDialog extends BaseListDialog implements ScanListener {

  /**
   * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
   * creates the dialog. Callbacks from other threads reach the adapter through it.
   */
  ScanHandler handler = new ScanHandler();

  private Context context;

  public ScanListDialog(Context context, String message, DeviceList objects,
                        IDataChangeListener listener) {
    super(context, message, objects, listener);
    this.context = context;
    // Scan results and status changes reach this dialog through the listener callbacks below.
    PrinterManager.getInstance(context).setScanListener(this);
  }

  private void showMessage(String message) {
    // The list dialog is closed before the message dialog is shown.
    dismiss();
    DialogFactory.createMessageDialog(getContext(), message).setNegativeHidden(true).show();
  }

  @Override public boolean shouldDismissOnClick(View view) {
    // Returning false keeps the dialog open. Confirming needs a current device whose status is
    // STATUS_CONNECTED; otherwise a toast is shown.
    if (view.getId() == R.id.tv_positiveButton) {
      // status 2: connected
      if (PrinterManager.getInstance(context).currentDevice == null
          || PrinterManager.getInstance(context).currentDevice.status != PrinterManager.STATUS_CONNECTED) {
        Toast.makeText(context, ResourceUtils.getStringById(R.string.NO_CONNECTED_PERIPHERAL), Toast.LENGTH_SHORT).show();
        return false;
      }
    }
    return true;
  }

  @Override public void dismiss() {
    super.dismiss();
  }

  @Override public void onDataChanged(int count) {
    // Message 0 means "redraw the list"; the count is not used.
    handler.sendEmptyMessage(0);
  }

  @Override public void onStatusChanged(int status) {
    // The status value is sent as the message code. The handler acts only on 0, SCAN_NOT_SUPPORTED
    // and SCAN_POWERED_OFF; other codes are ignored.
    handler.sendEmptyMessage(status);
  }

  @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    // If the there is a new device in the scaning,
    // it will add the devcie information to the list.
    addObject(new BLEDevice(device));
  }

  @Override public void onStart() {
    super.onStart();
    // Scanning starts each time the dialog is shown, after the base class has set up the dialog.
    PrinterManager.getInstance(context).startScan();
  }


  @Override public void addObject(BaseBusinessObject object) {
    BLEDevice device = (BLEDevice) object;
    // Devices that are not available are dropped before the duplicate check.
    if (!device.isAvailableDevice()) {
      return;
    }
    int count = dataList.size();
    // Scans report the same device many times; an equals match against an existing row stops it
    // from being listed twice.
    for (int i = 0; i < count; i++) {
      BLEDevice obj = (BLEDevice) dataList.get(i);
      if (obj.equals(device)) {
        return;
      }
    }
    super.addObject(object);
  }

  @Override protected void onObjectSelected(BaseBusinessObject object) {
    super.onObjectSelected(object);
    BLEDevice data = (BLEDevice) object;
    // status 0: discovered but not connected
    if (PrinterManager.getInstance(context).getConnectionStatus(data.bluetoothDevice) == PrinterManager.STATUS_DISCONNECTED) {
      PrinterManager.getInstance(context).connect(data.bluetoothDevice);
      choiceHelper.getAdapter().notifyDataSetChanged();
    }
  }

  @Override public SingleChoiceHelper createChoiceHelper(IDataChangeListener listener, String message) {
    return new SingleChoiceHelper(listener, message) {

      @Override protected BleDeviceSelectItem createDecorator(BaseBusinessObject data) {
        // Each row is a BleDeviceSelectItem, so its look follows the connection status.
        return new BleDeviceSelectItem((BLEDevice) data);
      }

      @Override protected String getComparedKey(BaseBusinessObject data) {
        // Rows are matched by the business object's key value.
        return data.getKeyValue();
      }
    };
  }

  class ScanHandler extends Handler {

    public ScanHandler() {
      super();
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          // Redraws rows so newly added devices and connection states appear.
          getAdapter().notifyDataSetChanged();
          Log.e("handleMessage", "notifyDataSetChanged");
          break;
        case PrinterManager.SCAN_NOT_SUPPORTED:
          showMessage(ResourceUtils.getStringById(R.string.ERROR_BLE_NOT_SUPPORT));
          break;
        case PrinterManager.SCAN_POWERED_OFF:
          showMessage(ResourceUtils.getStringById(R.string.PRINT_POWERED_OFF));
          break;
      }
    }
  }

}
