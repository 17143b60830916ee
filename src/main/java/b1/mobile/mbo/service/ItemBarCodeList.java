/*
 * Gives the barcode scan screen its item-barcode texts from string resources, and turns the
 * scanned or typed code into a filter on Barcode.
 */
package b1.mobile.mbo.service;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class ItemBarCodeList extends BaseBarCodeList<ItemBarCode> {
    @Override
    public String getClsType() {
        return ResourceUtils.getStringById(R.string.ITEM_BAR_CODE);
    }

    @Override
    public String getTitleString() {
        return ResourceUtils.getStringById(R.string.SCAN_ITEM_BAR_CODE_TITLE);
    }

    @Override
    public String getScanString() {
        return ResourceUtils.getStringById(R.string.SCAN_ITEM_BAR_CODE_HINT);
    }

    @Override
    public String getEnterTitle() {
        return ResourceUtils.getStringById(R.string.ENTER_ITEM_BAR_CODE_TITEL);
    }

    @Override
    public String getEnterString() {
        return ResourceUtils.getStringById(R.string.ENTER_ITEM_BAR_CODE_HINT);
    }

    @Override
    public String getFilterCause() {
        // Quotes are doubled first, so filterCause A'B yields Barcode eq 'A''B'; a null
        // filterCause is formatted as the text null.
        return String.format("Barcode eq '%s'",escapeFilterValue(filterCause));
    }
}
