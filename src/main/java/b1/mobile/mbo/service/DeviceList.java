/*
 * Holds BLEDevice entries added elsewhere; loadData does nothing and isDataLoaded is always true,
 * so the list reports ready without fetching.
 */
package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataLoadable;

import dataaccess.DataAccessListener;

public class DeviceList extends BaseBusinessObjectList<BLEDevice> implements DataLoadable {
    @Override
    public void loadData(DataAccessListener dataAccessListener) {

    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    public Object getData() {
        return null;
    }

}
