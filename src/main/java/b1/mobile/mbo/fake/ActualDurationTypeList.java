/*
 * Fixed list of three duration units, each an ActualDurationType that pairs a key with a localized
 * label, shared through one lazily created instance. getDescription maps a key to its label
 * without touching the list. The loading methods report the list as already loaded, with nothing
 * to fetch.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;

public class ActualDurationTypeList extends BaseBusinessObjectList<ActualDurationType> implements DataLoadable {

    private static ActualDurationTypeList mSingleton;

    /**
     * Never changed, so isDataLoaded always returns true.
     */
    private boolean isDataLoaded = true;

    public Object getData() {
        return mCollection;
    }

    /**
     * Private, so getInstance is the only way to build it; the labels are resolved once here,
     * while getDescription resolves them again on each call.
     */
    private ActualDurationTypeList() {

        ActualDurationType min = new ActualDurationType("du_Minuts", getMinutes());
        ActualDurationType hours = new ActualDurationType("du_Hours", ResourceUtils.getStringById(R.string.HOURS));
        ActualDurationType days = new ActualDurationType("du_Days", ResourceUtils.getStringById(R.string.DAYS_CAPITAL));

        // The order is fixed: minutes, hours, days.
        mCollection.add(min);
        mCollection.add(hours);
        mCollection.add(days);
    }

    private static String getDays() {
        return ResourceUtils.getStringById(R.string.DAYS_CAPITAL);
    }

    private static String getHours() {
        return ResourceUtils.getStringById(R.string.HOURS);
    }

    private static String getMinutes() {
        return ResourceUtils.getStringById(R.string.MINUTES);
    }

    public static ActualDurationTypeList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ActualDurationTypeList();
        }

        return mSingleton;
    }

    /**
     * Case-insensitive key lookup, so "DU_HOURS" gives the hours label; duration must not be null,
     * since equalsIgnoreCase is called on it.
     */
    public static String getDescription(String duration) {
        if (duration.equalsIgnoreCase("du_Minuts")) {
            return getMinutes();
        } else if (duration.equalsIgnoreCase("du_Hours")) {
            return getHours();
        } else if (duration.equalsIgnoreCase("du_Days")) {
            return getDays();
        }
        // Unknown keys yield an empty string rather than null.
        return "";
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener dataAccesslistener) {

    }

}
