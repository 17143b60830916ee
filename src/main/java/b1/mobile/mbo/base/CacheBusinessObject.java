package b1.mobile.mbo.base;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;

/**
 * A single business object read once per session and kept: its save() writes it to the cache
 * (the preference store), from which subclasses read it back when offline. Loaded means read.
 */
public class CacheBusinessObject extends BaseBusinessObject implements DataLoadable {

    @Override
    public boolean isDataLoaded() {
        return isLoaded();
    }

    @Override
    public void loadData(DataAccessListener listener) {
        get(listener);
    }

    @Override
    public Object getData() {
        return this;
    }
}
