/*
 * Holds a company user as read from the server, keyed by its internal key, and copies its three
 * fields from another user.
 */
package b1.mobile.mbo.user;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A user of the company (the server's Users): internal key, user code and name.
 */
public class User extends BaseBusinessObject {

    @BaseApi.ApiField("InternalKey")
    public Long InternalKey;

    @BaseApi.ApiField("UserCode")
    public String UserCode;

    @BaseApi.ApiField("UserName")
    public String UserName;

    public Long getInternalKey() {
        return InternalKey;
    }

    public String getUserName() {
        return UserName;
    }

    @Override
    public String getKeyValue() {
        // A user with internal key 7 has the key "7"; without an internal key, the base class's
        // key is used.
        return InternalKey == null ? super.getKeyValue() : InternalKey.toString();
    }

    @Override
    public void copyFrom(BaseBusinessObject businessObject) {
        super.copyFrom(businessObject);
        // Only another User carries these fields; any other object leaves them unchanged.
        if (businessObject instanceof User) {
            User other = (User) businessObject;
            InternalKey = other.InternalKey;
            UserCode = other.UserCode;
            UserName = other.UserName;
        }
    }
}
