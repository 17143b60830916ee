package b1.mobile.android.fragment;

/**
 * A list screen for settings, choices and edit pages: like DataAccessListFragment, but without
 * paging, pull-to-refresh or search unless a subclass turns them on.
 */
public abstract class SimpleDataAccessListFragment extends DataAccessListFragment {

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
