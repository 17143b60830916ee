package b1.mobile.android.fragment;

/**
 * A list screen for settings, choices and edit pages: like DataAccessListFragment2, but without
 * paging, pull-to-refresh or search unless a subclass turns them on.
 */
public abstract class DataAccessListFragment3 extends DataAccessListFragment2 {

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected boolean isSupportRefresh() {
        return false;
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }
}
