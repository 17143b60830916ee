package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;

/**
 * The key of one past service call (service history) to download for offline work, as ServiceTicketKeys lists it, with
 * the time it was last changed on the server (compared with the local copy by isLatest).
 */
public class ServiceHistoryKey extends BaseKey {

    @BaseApi.ApiField("Key")
    public String serviceCallID;
    @BaseApi.ApiField("UpdateDate")
    public String updateDate;
    @BaseApi.ApiField("UpdateTime")
    public String updateTime;

    @Override
    protected String getUpdateDate() {
        return updateDate;
    }

    @Override
    protected String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getKeyValue() {
        return serviceCallID;
    }
}
