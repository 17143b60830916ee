/*
 * Lets the user type a barcode instead of scanning it, then looks the code up through the shared
 * BaseBarCodeList and reports the chosen BaseBarCode to the IDataChangeListener given at
 * construction. Tapping the menu button writes the typed text into the list's filter and calls
 * get(this), so the lookup result comes back through onDataAccessSuccess. No match shows a notice,
 * one match asks for confirmation, and several matches open SelectItemFragment, which reports back
 * through onDataChanged. The scan-mode buttons pop this screen and push a ScanCodeFragment holding
 * the same list and listener.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogFactory;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.mobile.view.ClearableEditText;
import b1.mobile.zxing.ScanCodeFragment;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;

import java.util.Timer;
import java.util.TimerTask;

import model.BusinessObject;

import annotation.DynamicTitle;

import camera.FlashSettings;

@DynamicTitle(dynamic = "getTitle")
public class BarCodeInputFragment extends ScanCodeFragment implements DataAccessListener
{
    private ClearableEditText editTextBarCode;
    private MainActivity mainActivity;
    private IDataChangeListener iDataChangeListener;
    private BaseBarCodeList baseBarCodeList;

    /**
     * Keeps its own references to the list and listener because the confirmation, selection and
     * mode-switch paths all read them later.
     */
    public BarCodeInputFragment(BaseBarCodeList list, IDataChangeListener listener)
    {
        super(list, listener);
        iDataChangeListener = listener;
        baseBarCodeList = list;
    }

    /**
     * Hides the soft keyboard using the edit field's window token, and does nothing when the input
     * method service is unavailable or not active.
     */
    private void hideInput()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) editTextBarCode.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive())
        {
            inputMethodManager.hideSoftInputFromWindow(editTextBarCode.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Runs on a new Timer thread about 300 ms after the call, so the keyboard request comes after
     * initContentView has focused the field rather than during it.
     */
    private void showInput()
    {
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) NetworkUtil.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                {
                    inputManager.showSoftInput(editTextBarCode, 2);
                }
            }
        }, 300);
    }

    @Override
    public int closeColor()
    {
        return R.color.fiori_grey;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.layout_input_bar_code;
    }

    @Override
    public String getMenuTextStr()
    {
        return ResourceUtils.getStringById(R.string.COMMON_DONE);
    }

    @Override
    public String getTitle()
    {
        return baseBarCodeList.getEnterTitle();
    }

    @Override
    public void initContentView(View view)
    {
        // Flash state is reset and reapplied each time the view is built, before the input widgets
        // are set up.
        FlashSettings.getInstance().reset();
        FlashSettings.apply(getContext());
        editTextBarCode = view.findViewById(R.id.et_input_bar_code);
        editTextBarCode.setFocusable(true);
        editTextBarCode.setFocusableInTouchMode(true);
        // The field takes focus here and showInput opens the keyboard; losing focus later closes
        // it again.
        editTextBarCode.requestFocus();
        showInput();
        editTextBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hideInput();
                }
            }
        });
        // The hint is the list's enter prompt with a 15 dp size span over its whole length; the
        // true flag makes the size density-independent.
        SpannableString hintTitle = new SpannableString(baseBarCodeList.getEnterString());
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(15, true);  // 15 dp
        hintTitle.setSpan(size, 0, hintTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editTextBarCode.setHint(hintTitle);
        super.initContentView(view);
    }

    @Override
    public void menuClick(View view)
    {
        super.menuClick(view);
        hideInput();
        String text = editTextBarCode.getText().toString();
        // Only an empty field triggers the prompt dialog, so whitespace-only text is still sent as
        // a filter.
        if (TextUtils.isEmpty(text))
        {
            IOSDialog dialog = DialogFactory.createDialog(mainActivity,
                    ResourceUtils.getStringById(R.string.MESSAGE), baseBarCodeList.getEnterString())
                    .setNegativeHidden(true);
            dialog.setNegativeButton(
                    ResourceUtils.getStringById(R.string.COMMON_YES), IOSDialog.EMPTY_CLICK_ACTION);
            dialog.show();
        }
        else
        {
            // The filter is set before get(this) so the query uses the typed code; the result
            // arrives in onDataAccessSuccess with this fragment as the listener.
            baseBarCodeList.setFilterCause(text);
            baseBarCodeList.get(this);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws ClassCastException; mainActivity
        // stays null until attach.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onClick(View v)
    {
        // Either mode button swaps this screen for a ScanCodeFragment: the back press removes this
        // fragment, and the new one gets the same list and listener so results still reach the
        // original caller.
        if (v.getId() == R.id.scan_mode_btn || v.getId() == R.id.scan_enter_mode)
        {
            mainActivity.onBackPressed();
            BaseScanCodeFragment scanCodeFragment = new ScanCodeFragment(baseBarCodeList);
            scanCodeFragment.setiDataChangeListener(iDataChangeListener);
            mainActivity.showFragment(scanCodeFragment);
        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        // Dispatches on the result count: zero shows a notice, exactly one asks to confirm that
        // item, more than one opens the selection list.
        if (baseBarCodeList.size() == 0)
        {
            DialogFactory.createDialog(mainActivity, ResourceUtils.getStringById(R.string.MESSAGE),
                    ResourceUtils.getStringById(R.string.ITEM_NOT_FOUND)).setNegativeHidden(true).show();
        }
        else if (baseBarCodeList.size() == 1)
        {
            BaseBarCode item = (BaseBarCode) baseBarCodeList.get(0);
            item.initData();
            // initData runs before code and desc are read. The first %s takes item.code and
            // item.desc fills the first placeholder inside the resource text, so code A1 yields
            // "A1:" followed by that text.
            String message = String.format("%s:" + ResourceUtils.getStringById(R.string
                            .SERVICE_EDIT_DONE_MESSAGE), item.code, item.desc);
            IOSDialog dialog = DialogFactory.createDialogWithSubtitle(mainActivity,
                    ResourceUtils.getStringById(R.string.MESSAGE), baseBarCodeList.filterCause, message)
                    .setNegativeHidden(true);
            dialog.setNegativeButton(
                    ResourceUtils.getStringById(R.string.COMMON_NO), IOSDialog.EMPTY_CLICK_ACTION);
            dialog.setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_YES),
                    positiveClickListener);
            dialog.show();
        }
        else
        {
            // The list is flagged as loaded and passed to SelectItemFragment with this fragment as
            // its listener, so the user's pick returns through onDataChanged.
            baseBarCodeList.setDataLoaded(true);
            SelectItemFragment itemFragment = SelectItemFragment.newInstance2(baseBarCodeList.getEnterString(),
                    "itemNo", baseBarCodeList, this);
            mainActivity.showFragment(itemFragment);
        }
    }

    @Override
    public void onDataChanged(Object bo, Object index)
    {
        // Only BaseBarCode selections are forwarded: this screen is popped first, then the
        // original listener receives the object and index unchanged.
        if (bo instanceof BaseBarCode)
        {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(bo, index);
        }
    }

    @Override
    public void setModeText(TextView tv_mode)
    {
        tv_mode.setText(baseBarCodeList.getTitleString());
    }

    /**
     * The remaining DataAccessListener callbacks do nothing here; only onDataAccessSuccess drives
     * the flow.
     */
    @Override
    public void onPreDataAccess()
    {

    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject)
    {

    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject)
    {

    }

    @Override
    public void onPostDataAccess()
    {

    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable exception)
    {

    }

    /**
     * Confirmation for the single-match case: it pops this screen and hands the list's only item
     * to the original listener, passing this fragment as the index argument.
     */
    private IOSDialog.OnClickAction positiveClickListener = new IOSDialog.OnClickAction()
    {
        @Override
        public void onClick()
        {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(baseBarCodeList.get(0), BarCodeInputFragment.this);
        }
    };
}
