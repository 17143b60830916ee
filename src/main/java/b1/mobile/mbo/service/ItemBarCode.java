/*
 * A bar code record as a scanned-code match: the item is shown with the bar code that matched it.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;

/** A bar code of an item (BarCodes entry AbsEntry). */
public class ItemBarCode extends BaseBarCode {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("AbsEntry")
    public Long absEntry;
    @BaseApi.ApiField("ItemNo")
    public String itemNo;
    @BaseApi.ApiField("Barcode")
    public String barcode;
    @BaseApi.ApiField("UoMEntry")
    public Long uoMEntry;

    @Override
    public void initData() {
        code = itemNo;
        desc = barcode;
    }

    /**
     * Falls back to the bar code text when no AbsEntry was read.
     */
    @Override
    public String getKeyValue() {
        return absEntry == null ? String.valueOf(barcode) : absEntry.toString();
    }
}
