package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A scanned code's match (item bar code, serial number): initData fills code (the item) and desc
 * (what identified it) for the confirmation and the selection list.
 */
public class BaseBarCode extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    public String code;
    public String desc;

    /** Fills code and desc from the read values; subclasses say which. */
    public void initData() {
    }

    @Override
    public String toString() {
        initData();
        if (desc == null || desc.isEmpty()) {
            return String.valueOf(code);
        }
        return code + ": " + desc;
    }
}
