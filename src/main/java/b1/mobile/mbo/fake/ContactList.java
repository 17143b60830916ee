/*
 * Shared, lazily created holder for Contact objects that callers fill through setData; it reports
 * itself as already loaded, so loadData does nothing.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.Contact;

import dataaccess.DataAccessListener;

import java.util.List;

import dataaccess.DataLoadable;

/**
 * This class is used for storing a list of contacts.
 */
public class ContactList extends BaseBusinessObjectList<Contact> implements DataLoadable {

    private static ContactList mSingleton;

    /**
     * Never changed, so isDataLoaded is true even before any data is set.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Created on first call, then the same instance is returned each time.
     */
    public static ContactList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ContactList();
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
     * Clears first, so each call replaces the whole list with the given contacts.
     */
    public void setData(List<Contact> data) {
        mCollection.clear();
        mCollection.addAll(data);
    }

}
