package b1.mobile.mbo.base;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;

/**
 * A list read once and kept for the session (master data such as users and currencies); screens
 * use it as it is once loaded and load it only when it is not.
 */
public class CachedBusinessObjectList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T> implements DataLoadable {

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
        return mCollection;
    }
}
