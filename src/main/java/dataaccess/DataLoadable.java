package dataaccess;

/**
 * A data source that may already hold its data (isDataLoaded) or loads it on request, telling the
 * listener when done.
 */
public interface DataLoadable {
    boolean isDataLoaded();

    void loadData(DataAccessListener listener);

    Object getData();
}
