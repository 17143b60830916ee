/*
 * Shared, lazily created holder for ValidValuesMD entries, filled through setData and then tagged
 * with a UDF index through setUdfIndex. It reports itself as already loaded, so loadData does
 * nothing.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.udf.ValidValuesMD;

import dataaccess.DataAccessListener;

import java.util.Iterator;
import java.util.List;

import dataaccess.DataLoadable;

public class ValidValuesMDList extends BaseBusinessObjectList<ValidValuesMD> implements DataLoadable {

    private static ValidValuesMDList mSingleton;

    /**
     * Never changed, so isDataLoaded always returns true.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    public static ValidValuesMDList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ValidValuesMDList();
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
     * This method is used for setting the validValues data.
     */
    public void setData(List<ValidValuesMD> data) {
        // Replaces the list; entries added here keep whatever udfIndex they already carry until
        // setUdfIndex is called.
        mCollection.clear();
        mCollection.addAll(data);
    }

    /**
     * This method is used for setting the UDF index.
     */
    public void setUdfIndex(int index) {
        // Stamps the same index on every entry currently held, so it must run after setData: after
        // setting three values, setUdfIndex(2) gives all three udfIndex 2.
        Iterator<ValidValuesMD> iterator = mCollection.iterator();
        while (iterator.hasNext()) {
            ValidValuesMD nw = iterator.next();
            nw.udfIndex = index;
        }
    }

}
