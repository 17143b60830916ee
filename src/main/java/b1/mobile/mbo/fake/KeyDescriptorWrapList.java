/*
 * Shared, lazily created holder that turns the items of an ItemCollection into KeyDescriptorWrap
 * objects; it reports itself as already loaded, so loadData does nothing.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ItemCollection;

import dataaccess.DataAccessListener;

import dataaccess.DataLoadable;

/**
 * This class is used for storing a list of KeyDescriptorWrap items.
 */
public class KeyDescriptorWrapList extends BaseBusinessObjectList<KeyDescriptorWrap> implements DataLoadable {

    private static KeyDescriptorWrapList mSingleton;

    /**
     * Never changed, so isDataLoaded always returns true.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Created on first call, then the same instance is returned each time.
     */
    public static KeyDescriptorWrapList getInstance() {
        if (mSingleton == null) {
            mSingleton = new KeyDescriptorWrapList();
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
     * This method is used for setting the KeyDescriptorWrap data.
     */
    public void setData(ItemCollection data) {
        // Clears first, so the list mirrors only the latest collection; an ItemCollection with no
        // items leaves it empty.
        mCollection.clear();
        for (ItemCollection.Item iter : data.getItems()) {
            // Each item's key, label and source become one wrapper, kept in the collection's own
            // order.
            mCollection.add(new KeyDescriptorWrap(iter.key, iter.label, iter.source));
        }
    }

}
