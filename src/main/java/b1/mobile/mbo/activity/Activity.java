package b1.mobile.mbo.activity;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A business activity (call, meeting, task) of the company. The app only tells it from other
 * objects when it picks the user-defined field settings of a module (UdfSettingsProvider).
 */
public class Activity extends BaseBusinessObject {

    @BaseApi.ApiField("ActivityCode")
    public Long activityCode;

    @Override
    public String getKeyValue() {
        return activityCode == null ? super.getKeyValue() : String.valueOf(activityCode);
    }

    @Override
    public String getTableName() {
        return "OCLG";
    }
}
