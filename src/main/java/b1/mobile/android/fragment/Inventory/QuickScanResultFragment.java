package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;

import annotation.DynamicTitle;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * Several items carry the scanned bar code: the user picks one. The listener (the quick scan)
 * hears the picked Inventory, or null when the screen is left without a pick.
 */
@DynamicTitle(dynamic = "getTitle")
public class QuickScanResultFragment extends BaseBOSelectionListFragment<Inventory> {

    private static final String BAR_CODE_KEY = "BAR_CODE_KEY";

    private boolean picked = false;

    public static QuickScanResultFragment newInstance(ItemsForBarCode items, String barCode, IDataChangeListener listener) {
        Bundle bundle = setBundle(ResourceUtils.getStringById(R.string.SELECT_ITEM_TITLE), null, items, listener);
        bundle.putString(BAR_CODE_KEY, barCode);
        QuickScanResultFragment fragment = new QuickScanResultFragment();
        fragment.setArguments(bundle);
        fragment.setMyData(bundle);
        return fragment;
    }

    /** The title names the scanned bar code. */
    @Override
    public String getTitle() {
        String barCode = getArguments() != null ? getArguments().getString(BAR_CODE_KEY) : null;
        String title = super.getTitle();
        return barCode == null ? title : title + " (" + barCode + ")";
    }

    @Override
    protected void afterItemClick(BaseBusinessObject selectedBO) {
        picked = selectedBO != null;
        super.afterItemClick(selectedBO);
    }

    @Override
    public void onDestroy() {
        if (!picked && listener != null) {
            listener.onDataChanged(null, this);
        }
        super.onDestroy();
    }
}
