package b1.mobile.dao;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The local database holds no single row for the business object that was asked for.
 */
public class GreenDaoNoDataException extends Exception {
    private final BaseBusinessObject businessObject;

    public GreenDaoNoDataException(BaseBusinessObject businessObject) {
        super("no local data for " + (businessObject != null ? businessObject.getClass().getSimpleName() : "null"));
        this.businessObject = businessObject;
    }

    public BaseBusinessObject getBusinessObject() {
        return businessObject;
    }
}
