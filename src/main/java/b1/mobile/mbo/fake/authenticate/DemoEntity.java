/*
 * Holds a server name and uses it as a resource name, so the key value is the string resource that
 * this name looks up.
 */
package b1.mobile.mbo.fake.authenticate;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtils;

public class DemoEntity extends BaseBusinessObject {

    public String serverName;

    @Override
    public String getKeyValue() {
        return ResourceUtils.getStringByName(serverName);
    }

}
