/*
 * Shared, lazily created holder for Address objects that callers fill through setData; it reports
 * itself as already loaded, so loadData does nothing.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.Address;

import dataaccess.DataAccessListener;

import java.util.List;

import dataaccess.DataLoadable;

/**
 * This class is used for storing a list of addresses.
 */
public class AddressList extends BaseBusinessObjectList<Address> implements DataLoadable {

    private static AddressList mSingleton;

    /**
     * Never changed, so the list always counts as loaded, even before setData is called.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Created on first call, then the same instance is returned each time.
     */
    public static AddressList getInstance() {
        if (mSingleton == null) {
            mSingleton = new AddressList();
        }

        return mSingleton;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener dataAccesslistener) {

    }

    /**
     * This method is used for setting the data.
     */
    public void setData(List<Address> data) {
        // Replaces rather than appends: passing an empty list leaves the collection empty.
        mCollection.clear();
        mCollection.addAll(data);
    }

}
