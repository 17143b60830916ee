package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A payment method (PaymentMethods; a partner's own in BPPaymentMethods). */
public class PaymentMethod extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("PaymentMethodCode")
    public String paymentMethodCode;
    @BaseApi.ApiField("Description")
    public String description;

    @Override
    public String getKeyValue() {
        return paymentMethodCode;
    }

    /** The description as lists show it, else the code. */
    @Override
    public String toString() {
        return description == null || description.isEmpty() ? String.valueOf(paymentMethodCode) : description;
    }
}
