package b1.mobile.mbo.service;

import app.mobile.util.ResourceUtils;

import resources.StringRes;

public class ItemBarCodeList extends BaseBarCodeList<ItemBarCode> {
    @Override
    public String getClsType() {
        return ResourceUtils.getStringById(StringRes.ITEM_BAR_CODE);
    }

    @Override
    public String getTitleString() {
        return ResourceUtils.getStringById(StringRes.SCAN_ITEM_BAR_CODE_TITLE);
    }

    @Override
    public String getScanString() {
        return ResourceUtils.getStringById(StringRes.SCAN_ITEM_BAR_CODE_HINT);
    }

    @Override
    public String getEnterTitle() {
        return ResourceUtils.getStringById(StringRes.ENTER_ITEM_BAR_CODE_TITEL);
    }

    @Override
    public String getEnterString() {
        return ResourceUtils.getStringById(StringRes.ENTER_ITEM_BAR_CODE_HINT);
    }

    /**
     * Matches on Barcode alone, with no customer or status condition. A scanned 12'3 gives Barcode
     * eq '12''3'.
     */
    @Override
    public String getFilterCause() {
        String temp = String.format("Barcode eq '%s'",escapeFilterValue(filterCause));
        return temp;
    }
}
