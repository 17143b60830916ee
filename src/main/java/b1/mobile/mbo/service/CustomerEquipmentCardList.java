/*
 * Supplies the barcode scan screen with serial-number texts from string resources, and builds a
 * filter that matches one customer's serial number whose status is active or loaned. customerCode
 * and filterCause must both be set before getFilterCause is called.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class CustomerEquipmentCardList extends BaseBarCodeList<CustomerEquipmentCard> {

    public String customerCode;

    @Override
    public String getClsType() {
        // A fixed literal, unlike the other getters, which read string resources.
        return "Serial Number";
    }

    @Override
    public String getTitleString() {
        return ResourceUtils.getStringById(R.string.SCAN_SN_BAR_CODE_TITLE);
    }

    @Override
    public String getScanString() {
        return ResourceUtils.getStringById(R.string.SCAN_SN_BAR_CODE_HINT);
    }

    @Override
    public String getEnterTitle() {
        return ResourceUtils.getStringById(R.string.ENTER_SN_BAR_CODE_TITLE);
    }

    @Override
    public String getEnterString() {
        return ResourceUtils.getStringById(R.string.ENTER_SN_BAR_CODE_HINT);
    }

    @Override
    public String getFilterCause() {
        // filter results which has status - Active + Loaned
        String temp = String.format("CustomerCode eq '%s' and InternalSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))",escapeFilterValue(customerCode),escapeFilterValue(filterCause));
        // Logs the built filter at error level on every call.
        Log.e(getClass().getSimpleName(),temp);
        return temp;
    }
}
