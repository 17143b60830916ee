package app.mobile.mbo.gdpr;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccess;

/**
 * Asks the server whether personal data changed since a date and time (b1aconfig: GDPRCheck,
 * POST with this object as body). The answer says so in hasChanged ("tYES"/"tNO") and brings
 * the server's time now, from which the next check starts.
 */
public class GDPRCheck extends BaseBusinessObject {

    @BaseApi.ApiField("FromDate")
    public String fromDate;

    @BaseApi.ApiField("FromTime")
    public String fromTime;

    @BaseApi.ApiField(value = "HasChanged", readOnly = true)
    public String hasChanged;

    public GDPRCheck() {
    }

    public GDPRCheck(String fromDate, String fromTime) {
        this.fromDate = fromDate;
        this.fromTime = fromTime;
    }

    /** Sent by GdprManager's request; never read on its own. */
    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }

    @Override
    public boolean isSaveToSQLite() {
        return false;
    }
}
