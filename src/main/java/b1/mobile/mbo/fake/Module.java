/*
 * Named module entry whose name is both its key value and its display text.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObject;

import dataaccess.DataAccess;

public class Module extends BaseBusinessObject {

    public String name;

    /**
     * A resource id stored with the name; the default list sets it to 0.
     */
    public int resId;

    public Module(String name, int resId) {
        super();
        this.name = name;
        this.resId = resId;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        // Returns null, so there is no read data access class to load a Module with.
        return null;
    }

    @Override
    public String getKeyValue() {
        // The name serves as the key, so two modules with the same name share a key.
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
