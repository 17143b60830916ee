/*
 * Shared, lazily created holder for PaymentMethod objects that callers fill through setData; it
 * reports itself as already loaded, so loadData does nothing.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.PaymentMethod;

import dataaccess.DataAccessListener;

import java.util.List;

import dataaccess.DataLoadable;

public class PaymentMethodList extends BaseBusinessObjectList<PaymentMethod> implements DataLoadable {

    private static PaymentMethodList mSingleton;

    /**
     * Never changed, so isDataLoaded is true even before setData is called.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Created on first call, then the same instance is returned each time.
     */
    public static PaymentMethodList getInstance() {
        if (mSingleton == null) {
            mSingleton = new PaymentMethodList();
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
     * This method is used for setting the PaymentMethod Data.
     */
    public void setData(List<PaymentMethod> data) {
        // Clears first, so each call replaces the whole list; an empty list leaves it empty.
        mCollection.clear();
        mCollection.addAll(data);
    }
}
