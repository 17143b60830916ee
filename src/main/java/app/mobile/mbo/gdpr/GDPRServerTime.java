package app.mobile.mbo.gdpr;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccess;

/**
 * The server's date and time now (b1aconfig: GDPRServerTime): the first point from which the
 * GDPR check asks for changes.
 */
public class GDPRServerTime extends BaseBusinessObject {

    @BaseApi.ApiField(value = "FromDate", readOnly = true)
    public String fromDate;

    @BaseApi.ApiField(value = "FromTime", readOnly = true)
    public String fromTime;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public boolean isSaveToSQLite() {
        return false;
    }
}
