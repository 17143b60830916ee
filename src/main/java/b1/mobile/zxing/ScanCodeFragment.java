/*
 * Sets up the scan screen of BaseScanCodeFragment for one BaseBarCodeList. The list supplies the
 * title and the viewfinder prompt, and the light, light-mode, typed-entry and mode views all send
 * clicks to onClick. Once the camera is set up, initLightView draws the light controls from the
 * flash mode held by FlashSettings, and each light click toggles that mode and redraws them. A
 * decoded string sent by this fragment through onDataChanged becomes the list's filter. The screen
 * is then popped, and the list is handed to the base class instead of the string.
 */
package b1.mobile.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.android.fragment.ticket.detail.BarCodeInputFragment;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;

import annotation.DynamicTitle;

import camera.FlashSettings;

import b1.service.mobile.android.R;

/**
 * Scans a code (item bar code, serial number) for a list of codes: the decoded text becomes the
 * list's filter, the screen closes and the listener gets the list to read. The user may switch the
 * light or type the code instead (BarCodeInputFragment).
 */
@DynamicTitle(dynamic = "getTitle")
public class ScanCodeFragment extends BaseScanCodeFragment implements View.OnClickListener {

    /**
     * May be null; getTitle, initContentView and onDataChanged each check it before use.
     */
    private final BaseBarCodeList baseBarCodeList;
    /**
     * Null until initContentView looks them up; initLightView returns early while either light
     * view is missing.
     */
    private TextView turnOnLight;
    private TextView lightMode;

    public ScanCodeFragment(BaseBarCodeList list) {
        super();
        this.baseBarCodeList = list;
    }

    public ScanCodeFragment(BaseBarCodeList list, IDataChangeListener listener) {
        super(listener);
        this.baseBarCodeList = list;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_quick_scan;
    }

    @Override
    public String getTitle() {
        return baseBarCodeList == null ? "" : baseBarCodeList.getTitleString();
    }

    /** The text of the menu action; none here. */
    public String getMenuTextStr() {
        // An empty text makes onCreateOptionsMenu add no item; a subclass that returns text gets
        // an always-shown action that calls menuClick.
        return "";
    }

    /** The menu action was pressed. */
    public void menuClick(View view) {
    }

    /** Shows which kind of code is scanned. */
    public void setModeText(TextView tv_mode) {
        tv_mode.setText(getTitle());
    }

    /**
     * The light-mode label's color while the torch is on; closeColor is used while it is off. Both
     * are resource ids passed to ResourceUtils.getColor.
     */
    public int openColor() {
        return R.color.priority_medium;
    }

    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        String text = getMenuTextStr();
        if (text != null && !text.isEmpty()) {
            MenuItem item = menu.add(1, 1, 1, text);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    menuClick(getView());
                    // Returning false leaves the click unconsumed after menuClick has run.
                    return false;
                }
            });
        }
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // The prompt is set only after super.initContentView, and only when both the viewfinder
        // and the list exist.
        if (viewfinderView != null && baseBarCodeList != null) {
            viewfinderView.setText(baseBarCodeList.getScanString());
        }
        turnOnLight = (TextView) contentView.findViewById(R.id.turn_on_light);
        lightMode = (TextView) contentView.findViewById(R.id.light_mode);
        listen(turnOnLight);
        listen(lightMode);
        listen(contentView.findViewById(R.id.scan_enter_mode));
        // The mode button gets the click listener whatever its type, but only a TextView receives
        // the title text.
        View mode = contentView.findViewById(R.id.scan_mode_btn);
        listen(mode);
        if (mode instanceof TextView) {
            setModeText((TextView) mode);
        }
    }

    private void listen(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void initCamera(SurfaceHolder surfaceHolder) {
        super.initCamera(surfaceHolder);
        // Runs after super.initCamera, so the controls show the flash mode once the camera is set
        // up.
        initLightView(FlashSettings.getInstance().flashMode);
    }

    /** Light controls: greyed without a flash; otherwise they offer the opposite of the light's state. */
    public void initLightView(String state) {
        if (turnOnLight == null || lightMode == null) {
            return;
        }
        // Without a flash, both controls are greyed and disabled, and the button always reads
        // "turn on".
        if (!FlashSettings.isFlashSupported()) {
            turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
            turnOnLight.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            lightMode.setTextColor(ResourceUtils.getColor(R.color.detail_value));
            turnOnLight.setEnabled(false);
            lightMode.setEnabled(false);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(state)) {
            turnOnLight.setText(R.string.TURN_OFF_THE_LIGHT);
            lightMode.setTextColor(ResourceUtils.getColor(openColor()));
        } else {
            turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
            lightMode.setTextColor(ResourceUtils.getColor(closeColor()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_on_light || v.getId() == R.id.light_mode) {
            if (PermissionUtils.hasCameraPermission()) {
                // toggleFlash returns the new mode, and the controls are redrawn from it; without
                // camera permission only a warning appears and the light is left alone.
                initLightView(FlashSettings.getInstance().toggleFlash());
            } else {
                DialogUtils.showWarning(getActivity(), ResourceUtils.getStringById(R.string.CAMERA_ACCESS));
            }
        } else if (v.getId() == R.id.scan_enter_mode) {
            // Typing instead of scanning: the input screen takes this one's place.
            BarCodeInputFragment input = new BarCodeInputFragment(baseBarCodeList, iDataChangeListener);
            // When the fragment is detached the pop is skipped, but the input screen is still
            // opened.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            openFragment(input);
        }
    }

    /**
     * A decoded code (from this screen) becomes the list's filter; the screen closes and the
     * listener gets the list, which it reads.
     */
    @Override
    public void onDataChanged(Object id, Object sender) {
        // Only a String id whose sender is this fragment is a scan result; any other event passes
        // to the base class unchanged.
        if (sender == this && id instanceof String && baseBarCodeList != null) {
            setForceBlock(true);
            // The list is emptied before the filter is set, so whoever reads it gets only rows
            // matching the scanned text.
            baseBarCodeList.clear();
            baseBarCodeList.setFilterCause((String) id);
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            // The call goes straight to the base class with the list as id and this fragment as
            // sender, so listeners receive the list rather than the raw code.
            super.onDataChanged(baseBarCodeList, this);
        } else {
            super.onDataChanged(id, sender);
        }
    }
}
