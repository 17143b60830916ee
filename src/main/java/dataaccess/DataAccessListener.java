package dataaccess;

import model.BusinessObject;

/**
 * Told about each step of a data access: before it starts, after it ends (success or failure),
 * and its outcome. Both forms of the pre and post hooks are called, the one taking the object
 * first.
 */
public interface DataAccessListener {
    void onPreDataAccess(BusinessObject businessObject);

    void onPreDataAccess();

    void onPostDataAccess(BusinessObject businessObject);

    void onPostDataAccess();

    void onDataAccessSuccess(BusinessObject businessObject);

    void onDataAccessFailed(BusinessObject businessObject, Throwable error);
}
