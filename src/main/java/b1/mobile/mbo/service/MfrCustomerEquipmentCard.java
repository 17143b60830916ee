/*
 * Like the internal-serial card match, but what matched and the fallback key are the
 * manufacturer's serial number.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;

/** A customer's equipment card found by the manufacturer's serial number. */
public class MfrCustomerEquipmentCard extends BaseBarCode {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("EquipmentCardNum")
    public Long equipmentCardNum;
    @BaseApi.ApiField("CustomerCode")
    public String customerCode;
    @BaseApi.ApiField("ItemCode")
    public String itemNo;
    @BaseApi.ApiField("ItemDescription")
    public String itemDescription;
    @BaseApi.ApiField("InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiField("ManufacturerSerialNum")
    public String manufacturerSerialNum;
    @BaseApi.ApiField("StatusOfSerialNumber")
    public String statusOfSerialNumber;

    /**
     * Shown as the item code with the manufacturer serial number as its detail.
     */
    @Override
    public void initData() {
        code = itemNo;
        desc = manufacturerSerialNum;
    }

    /**
     * Without a card number the manufacturer serial number is the key; with neither it is the text
     * "null".
     */
    @Override
    public String getKeyValue() {
        return equipmentCardNum == null ? String.valueOf(manufacturerSerialNum) : equipmentCardNum.toString();
    }
}
