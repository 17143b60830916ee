/*
 * Base class for DAOs that write data. save records the object and listener and builds a fresh
 * DataWriteResult holding the key and an empty instance of the object's class, then fires
 * onPreExecute. When online it sends the subclass's request; when offline it saves the object
 * locally and reports success at once. callSuccess parses the reply into result.mbo and reports
 * success or a DataWriteException according to result.isSuccessful. Listeners receive the
 * DataWriteResult rather than the business object, and get does nothing.
 */
package b1.mobile.dao;

import b1.mobile.android.MobileApp;
import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccessListener;
import app.mobile.util.NetworkUtil;

/**
 * Abstract DAO class for writing Data.
 */
public abstract class DataWriteObject extends DataAccessObject {
    /**
     * Set on result.opType by subclasses; the add and delete classes set it, the PUT and PATCH
     * classes do not.
     */
    public enum DataWriteOperatorType{
        opAdd,
        opUpdate,
        opDelete
    }

    /**
     * Created again by each save, so one DAO instance keeps only the latest write's result.
     */
    protected DataWriteResult result = null;

    @Override
    public void callSuccess(String content) {
        try {
            // parse to the mbo
            if (!StringUtils.isNullOrEmpty(content)) {
                // An empty reply skips parsing and the optional save, so the result code alone
                // decides the outcome.
                result.mbo.deserializeFromJSON(content);

                if (MobileApp.getApplication().isDataWriteEnabled()){
                    result.mbo.save();
                }
            }
        } catch (Exception e) {
            // failed
            result.setResultCode("-1");
            AppLogger.error(e, "error occurs callSuccess on Data: %s", content);

        }

        // These hooks run before the success check, so a subclass can fill in the error text that
        // a DataWriteException then carries.
        setErrorTitle();
        setErrorMessage();

        // On failure, detaching happens inside the base callFailed instead.
        if (result.isSuccessful()) {
            this.mBusinessObject.detachDataAccess();
            this.notifyListenerSuccess();
            this.onPostExecute();
        } else {
            // call failed
            callFailed(new DataWriteException(result));
        }
    }

    /**
     * Empty by default; subclasses override it.
     */
    protected void setErrorTitle(){}

    protected void setErrorMessage(){}

    /**
     * we don't support get method for data write now
     *
     * @param entity
     * @param listener
     */
    @Override
    public void get(BaseBusinessObject entity, DataAccessListener listener) {

    }

    protected void initResult() {
        result = new DataWriteResult();
    }

    /**
     * Reports the write result instead of the business object.
     */
    @Override
    protected void notifyListenerFailed(Throwable error) {
        if (this.cancelled)
            return;
        if (this.mDataAccessListener != null) {
            this.mDataAccessListener.onDataAccessFailed(result, error);
        }
    }

    /**
     * Unlike the base class, this does not call setLoaded on the business object.
     */
    @Override
    protected void notifyListenerSuccess() {
        if (this.cancelled)
            return;
        if (this.mDataAccessListener != null) {
            this.mDataAccessListener.onDataAccessSuccess(result);
        }
    }

    /**
     * called when in offline mode
     */
    public void offLineDataAccess(){
        // Same steps as a successful online write, but with no reply to parse.
        this.mBusinessObject.detachDataAccess();
        this.notifyListenerSuccess();
        this.onPostExecute();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void save(BaseBusinessObject entity, DataAccessListener listener) {
        this.mBusinessObject = entity;
        this.mDataAccessListener = listener;

        initResult();
        // The key is taken before any request runs, so it is the object's key value at the time
        // save is called.
        result.key = this.mBusinessObject.getKeyValue();

        try {
            // If instantiation fails, the error is only logged and result.mbo is not assigned. A
            // later non-empty reply then throws inside callSuccess's try block, which sets the
            // code to "-1".
            result.mbo = (BaseBusinessObject) mBusinessObject.getClass().newInstance();
        } catch (IllegalAccessException e) {
            AppLogger.info(e.getMessage());
        } catch (InstantiationException e) {
            AppLogger.info(e.getMessage());
        }

        this.onPreExecute();


        // Offline writes go only to the local store through mBusinessObject.save.
        if (NetworkUtil.isOnline()) {
            performDataAccess();
        } else {
            try {
                mBusinessObject.save();
                offLineDataAccess();
            } catch (Exception e) {
                // A local save error is reported as a failed write with result code "-1".
                result.setResultCode("-1");
                callFailed(new DataWriteException(result));
            }

        }
    }
}
