/*
 * Holds one payment terms group, keyed by its group number as text and shown by its name.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A payment terms group (PaymentTermsTypes entry GroupNumber). */
public class PaymentTermsType extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("GroupNumber")
    public int groupNumber;
    @BaseApi.ApiField("PaymentTermsGroupName")
    public String paymentTermsGroupName;

    @Override
    public String getKeyValue() {
        // groupNumber is a primitive int, so the key is never null or empty; an unset field reads
        // "0".
        return Integer.toString(groupNumber);
    }

    @Override
    public String toString() {
        return paymentTermsGroupName == null ? getKeyValue() : paymentTermsGroupName;
    }
}
