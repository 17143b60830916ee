package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One line of a service call's inventory and expenses: an item given out for the call and the
 * document (a sales order, by docEntry) it went out on.
 */
public class ServiceCallInventory extends BaseBusinessObject {

    public Long serviceCallID;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("DocEntry")
    public Long docEntry;
    @BaseApi.ApiField("DocumentType")
    public String documentType;
    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ItemDescription")
    public String itemDescription;
    @BaseApi.ApiField("Quantity")
    public Double quantity;
    @BaseApi.ApiField("WarehouseCode")
    public String warehouseCode;

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof ServiceCallInventory) {
            ServiceCallInventory o = (ServiceCallInventory) obj;
            serviceCallID = o.serviceCallID;
            lineNum = o.lineNum;
            docEntry = o.docEntry;
            documentType = o.documentType;
            itemCode = o.itemCode;
            itemDescription = o.itemDescription;
            quantity = o.quantity;
            warehouseCode = o.warehouseCode;
        }
    }

    @Override
    public String getKeyValue() {
        return serviceCallID + "-" + lineNum;
    }
}
