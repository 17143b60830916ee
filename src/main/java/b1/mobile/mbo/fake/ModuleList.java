/*
 * List of modules that starts with two default entries, sales orders and ticket details, built
 * from string resources. It is reached through a lazily created shared instance, but its
 * constructor is public, so separate lists can also be built. setData replaces the entries, and
 * init restores the defaults.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;

import java.util.ArrayList;
import java.util.List;

import dataaccess.DataLoadable;

public class ModuleList extends BaseBusinessObjectList<Module> implements DataLoadable {

    private static ModuleList mSingleton;

    /**
     * Never changed, so isDataLoaded always returns true.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Each new list, the shared one included, starts with the default entries.
     */
    public ModuleList() {
        init();
    }

    public static ModuleList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ModuleList();
        }

        return mSingleton;
    }

    /**
     * Can be called again to drop entries set through setData and go back to the two defaults.
     */
    public void init() {
        mCollection.clear();

        // Both entries get resource id 0; their names are resolved from resources at the moment
        // init runs.
        List<Module> data = new ArrayList<Module>();
        data.add(new Module(ResourceUtils.getStringById(R.string.SALES_ORDERS), 0));
        data.add(new Module(ResourceUtils.getStringById(R.string.TICKET_DETAILS), 0));
        mCollection.addAll(data);
    }

    @Override
    public boolean isDataLoaded() {

        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener dataAccesslistener) {

    }

    /**
     * This method is used for setting the Module Data Collection.
     */
    public void setData(List<Module> data) {
        // Replaces all entries, defaults included.
        mCollection.clear();
        mCollection.addAll(data);
    }

}
