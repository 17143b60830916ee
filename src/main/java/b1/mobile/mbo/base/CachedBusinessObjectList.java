package b1.mobile.mbo.base;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;
import model.BusinessObject;

import java.util.Arrays;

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

    /**
     * Reads the lists that are not read yet, one after the other (a list that fails is passed
     * over), then runs next.
     */
    public static void loadMissing(final Runnable next, CachedBusinessObjectList<?>... lists) {
        for (int i = 0; i < lists.length; i++) {
            if (!lists[i].isDataLoaded()) {
                final CachedBusinessObjectList<?>[] rest = Arrays.copyOfRange(lists, i + 1, lists.length);
                lists[i].loadData(new DataAccessListener() {
                    public void onPreDataAccess(BusinessObject o) { }
                    public void onPreDataAccess() { }
                    public void onPostDataAccess(BusinessObject o) { }
                    public void onPostDataAccess() { }
                    public void onDataAccessSuccess(BusinessObject o) { loadMissing(next, rest); }
                    public void onDataAccessFailed(BusinessObject o, Throwable e) { loadMissing(next, rest); }
                });
                return;
            }
        }
        next.run();
    }
}
