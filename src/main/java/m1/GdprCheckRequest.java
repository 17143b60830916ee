package m1;

import app.mobile.mbo.gdpr.GDPRCheck;
import app.sap.request.BusinessObjectRequestBuilder;

/**
 * Asks the server whether personal data changed since the check's from date and time; the answer
 * is read into the same check (its b1aconfig entry: GDPRCheck, POST with body).
 */
public class GdprCheckRequest extends BusinessObjectRequestBuilder {

    public GdprCheckRequest(GDPRCheck check) {
        super(check);
    }
}
