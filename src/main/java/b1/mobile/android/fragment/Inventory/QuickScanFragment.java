/*
 * Camera barcode scanner that collects sales items one scan at a time and hands the whole list
 * back when Done is tapped. Each code, from the camera or typed into an InputDialog, is looked up
 * with an ItemsForBarCode request. No match shows an alert, one match is added at once, and
 * several matches open QuickScanResultFragment so the user can pick one. The inherited force-block
 * flag keeps scanning paused: it is set when a lookup starts or a dialog opens, and cleared by
 * delayed runnables, dialog callbacks or a cancelled choice. The result listener comes from the
 * constructor or, after recreation, from the target fragment.
 */
package b1.mobile.android.fragment.Inventory;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;
import app.mobile.util.DialogUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ToastUtil;
import b1.mobile.view.InputDialog;

import dataaccess.DataAccessListener;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import camera.FlashSettings;

@DynamicTitle(dynamic = "getTitle")
public class QuickScanFragment extends BaseScanCodeFragment implements View.OnClickListener,
        DataAccessListener {

    /**
     * Items collect in scan order; scanning the same code twice adds the item twice.
     */
    protected List<Inventory> selectItems = new ArrayList<Inventory>();
    /**
     * Pause in milliseconds after an item is accepted before scanning resumes.
     */
    private long quickScanInterval = 2500;
    /**
     * The code most recently sent for lookup, reused in the not-found message and for the result
     * screen.
     */
    private String barcodeString;

    /**
     * The listener receives the collected items when Done is pressed, so it must not be null by
     * then. A fragment listener is also the target fragment, so a restored screen finds it again.
     */
    public QuickScanFragment(IDataChangeListener changeListener) {
        selectChangeListener = changeListener;
        if (changeListener instanceof Fragment) {
            setTargetFragment((Fragment) changeListener, 0);
        }
    }

    /**
     * Used when the framework recreates the fragment; onCreate then recovers the listener from the
     * target fragment.
     */
    public QuickScanFragment() {
    }

    private IDataChangeListener selectChangeListener;

    private View loadingLayout;
    private View loading;

    private TextView turnOnLight;
    private TextView lightMode;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_quick_scan;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getStringById(R.string.SCAN_ITEM_BAR_CODE_TITLE);
    }

    @Override
    protected void initCamera(SurfaceHolder surfaceHolder) {
        super.initCamera(surfaceHolder);
        // Once the camera is up, the light controls are synced with the stored flash mode.
        initLightView(FlashSettings.getInstance().flashMode);
    }

    /**
     * Dismissing the not-found alert resumes scanning 500 ms later.
     */
    private DialogInterface.OnClickListener NoneItemFoundClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            postUIDelayed(500);
        }
    };
    private DialogInterface.OnClickListener errorClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            postUIDelayed(500);
        }
    };

    @Override
    public void initContentView(View mContentView) {
        super.initContentView(mContentView);
        viewfinderView.setText(ResourceUtils.getStringById(R.string.SCAN_ITEM_BAR_CODE_HINT));
        turnOnLight = (TextView) mContentView.findViewById(R.id.turn_on_light);
        lightMode = (TextView) mContentView.findViewById(R.id.light_mode);
        turnOnLight.setOnClickListener(this);
        lightMode.setOnClickListener(this);
        loading = mContentView.findViewById(R.id.loading);
        loadingLayout = mContentView.findViewById(R.id.loadingLayout);
        // With a click listener the overlay takes taps for itself; onClick has no branch for its
        // id, so those taps do nothing.
        loadingLayout.setOnClickListener(this);
        mContentView.findViewById(R.id.scan_enter_mode).setOnClickListener(this);
    }

    private void RotateAnimation() {
        loading.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Thirteen keyframes from 0 to 360 degrees in 30-degree steps, one turn per 1000 ms,
        // repeating until stopAnimation.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(loading, "rotation",
                0.0f, 30.0f, 60.0f, 90.0f, 120.0f, 150.0f, 180.0f, 210.0f,
                240.0f, 270.0f, 300.0f, 330.0f, 360.0f);

        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.setDuration(1000);
        rotation.start();
        // Kept so stopAnimation can cancel it, since clearAnimation does not stop a property
        // animator.
        rotationAnimator = rotation;
    }

    private ObjectAnimator rotationAnimator;

    private void stopAnimation() {
        loading.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loading.clearAnimation();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    public void initLightView(String state) {
        // Without flash support both controls are greyed out and disabled.
        if (!FlashSettings.isFlashSupported()) {
            turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
            turnOnLight.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            lightMode.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            turnOnLight.setEnabled(false);
            lightMode.setEnabled(false);
        } else {
            // Torch mode means the light is on, so the button offers to turn it off and the mode
            // label takes the open colour.
            if (state.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                turnOnLight.setText(R.string.TURN_OFF_THE_LIGHT);
                lightMode.setTextColor(ResourceUtils.getColor(openColor()));
            } else {
                turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
                lightMode.setTextColor(ResourceUtils.getColor(closeColor()));
            }
        }
    }

    public int openColor() {
        return R.color.priority_medium;
    }

    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_on_light || v.getId() == R.id.light_mode) {
            if (PermissionUtils.hasCameraPermission()) {
                // toggleFlash returns the new mode, which redraws the controls.
                initLightView(FlashSettings.getInstance().toggleFlash());
            } else {
                String message = ResourceUtils.getStringById(R.string.CAMERA_ACCESS);
                DialogUtils.showWarning(getActivity(), message);
            }
        } else if (v.getId() == R.id.scan_enter_mode) {
            // A tap while blocked is ignored, so only one entry dialog can open. The block is
            // lifted when the dialog reports back through onDataChanged or after the lookup.
            if (isForceBlock()) {
                return;
            }
            setForceBlock(true);
            ((BaseMainActivity) getActivity()).showDialogFragment(InputDialog
                    .newInstance(R.string.ENTER_ITEM_BAR_CODE_TITEL, R.string.ENTER_ITEM_BAR_CODE_HINT, this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the listener is null and is read back from the target fragment, which
        // must implement IDataChangeListener or the cast throws.
        if (selectChangeListener == null) {
            selectChangeListener = (IDataChangeListener) getTargetFragment();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_DONE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener receives the live selectItems list, not a copy, with this fragment
                // as the source.
                selectChangeListener.onDataChanged(selectItems, QuickScanFragment.this);
                return false;
            }
        });
    }

    private void getBarCodeList(String barCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            // Scanning stays blocked while offline. Dismissing the alert clears the block.
            setForceBlock(true);
            ((BaseMainActivity) getActivity()).showAlert(
                ResourceUtils.getStringById(R.string.NETWORK_DISCONNECTED),
                ResourceUtils.getStringById(R.string.NETWORK_UNAVAILABLE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setForceBlock(false);
                    }
                });
        } else {
            // Online, the spinner starts, the code is remembered and a one-code request is sent,
            // with scanning blocked until a callback clears it.
            RotateAnimation();
            barcodeString = barCode;
            ItemsForBarCode ifb = new ItemsForBarCode();
            ifb.addBarCode(barCode);
            ifb.get(this);
            setForceBlock(true);
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject dataAccessObject, Throwable exception) {
        // After a failure the error reaches the activity's default listener, but only when the
        // activity is a BaseMainActivity.
        stopAnimation();
        // After a failure, scanning resumes 500 ms later, and the error goes to the activity's
        // default listener.
        postUIDelayed(500);
        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity)getActivity()).getDefaultDataAccessListener().onDataAccessFailed(dataAccessObject, exception);
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject dataAccessObject) {
        stopAnimation();
        if (dataAccessObject instanceof ItemsForBarCode) {
            ItemsForBarCode itemBarCode = (ItemsForBarCode) dataAccessObject;
            // Zero matches show the code on one line and the not-found text on the next; scanning
            // resumes 500 ms after dismissal.
            if (itemBarCode.size() == 0) {
                String message = String.format("%s\n%s",
                        barcodeString,
                        ResourceUtils.getStringById(R.string.ITEM_NOT_FOUND_SALES));
                DialogUtils.showAlertDialog((BaseMainActivity) getActivity(),
                        ResourceUtils.getStringById(R.string.MESSAGE),
                        message,
                        NoneItemFoundClick, false);
            } else if (itemBarCode.size() == 1) {
                // A single match is added straight away, and scanning then pauses for
                // quickScanInterval, 2500 ms.
                Inventory item = itemBarCode.get(0);
                selectItems.add(item);
                showToast(item);
                setForceBlock(true);
                postUIDelayed(quickScanInterval);
            } else if (itemBarCode.size() > 1) {
                BaseMainActivity homeActivity = (BaseMainActivity) getActivity();
                // With several matches the block stays until the result screen reports back
                // through onDataChanged.
                homeActivity.pushFragment(QuickScanResultFragment.newInstance(itemBarCode, barcodeString, this));
            }
        }
    }

    private void showToast(Inventory item) {
        // The item code is shown when the name is empty.
        String itemName = TextUtils.isEmpty(item.itemName) ? item.itemCode : item.itemName;
        String message = String.format(ResourceUtils.getStringById(R.string.ADDED_ONE_ITEM), itemName);
        ToastUtil.show(message);
    }

    private void postUIDelayed(long delay) {
        // The Handler binds to the calling thread's looper. Each call posts its own runnable, so
        // an earlier pending one still clears the block when it fires.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setForceBlock(false);
            }
        }, delay);
    }

    @Override
    public void onDataChanged(Object data, Object source) {
        // Dispatches by source: a String reported with this fragment as source is looked up
        // directly.
        if ((source instanceof QuickScanFragment && data instanceof String))  {
            getBarCodeList((String) data);
        } else if (source instanceof QuickScanResultFragment) {
            // Null from the result screen means nothing was picked, so scanning resumes at once.
            if (data == null) {
                setForceBlock(false);
            } else {
                Inventory selectedItem = (Inventory) data;
                selectItems.add(selectedItem);
                showToast(selectedItem);
                setForceBlock(true);
                postUIDelayed(quickScanInterval);
            }
        } else if (source instanceof InputDialog) {
            // Null from the entry dialog means it was cancelled; otherwise the typed code is
            // looked up.
            if (data == null) {
                setForceBlock(false);
            } else {
                getBarCodeList((String) data);
            }
        }
    }

    @Override
    public void onPreDataAccess(BusinessObject dataAccessObject) {
        // Only the pre-access callback that carries the object is forwarded to the activity's
        // default listener.
        if (getActivity() != null && BaseMainActivity.class.isInstance(getActivity())) {
            ((BaseMainActivity)getActivity()).getDefaultDataAccessListener().onPreDataAccess();
        }
    }

    /**
     * The remaining pre and post callbacks do nothing here; RotateAnimation and stopAnimation show
     * and hide the spinner instead.
     */
    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess(BusinessObject dataAccessObject) {

    }

    @Override
    public void onPostDataAccess() {

    }
}
