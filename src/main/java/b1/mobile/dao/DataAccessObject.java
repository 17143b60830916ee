/*
 * Runs one asynchronous read of a business object and reports the outcome to a DataAccessListener.
 * get stores the object and listener and fires onPreExecute; it may first send a session login
 * through SessionHttpAgent, then performDataAccess enqueues a GET request whose callbacks lead to
 * callSuccess or callFailed. Both outcomes detach the data access from the object, notify the
 * listener and call onPostExecute, and a success may also save the object locally. The cancelled
 * flag only silences listener callbacks. A shared static set holds DAOs to be rerun later by
 * remedyDataAccess.
 */
package b1.mobile.dao;

import annotation.DemoForbidden;
import b1.mobile.android.MobileApp;
import b1.mobile.http.agent.SessionHttpAgent;
import app.mobile.util.AppLogger;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import dataaccess.DataAccess;
import dataaccess.DataAccessListener;
import network.ImageLoaderProvider;
import network.RequestBuilder;
import callback.ExecutionCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Convenient class for data access objects
 */
public class DataAccessObject implements DataAccess, ExecutionCallback {
    /**
     * Shared by every instance and guarded by the synchronized static methods; entries that are
     * equal by equals are stored once.
     */
    private static Set<DataAccessObject> mRemedyDAO = new HashSet<>();
    protected DataAccessListener mDataAccessListener = null;

    protected BaseBusinessObject mBusinessObject = null;
    protected boolean cancelled = false;
    boolean success = false;
    private boolean isCheckTime = false;

    protected DataAccessObject() {
    }

    /**
     * Returns whether the set was empty before this add, so only the first caller in a batch sees
     * true.
     */
    public static synchronized boolean addToRemedySet(DataAccessObject dao) {
        boolean isEmpty = mRemedyDAO.isEmpty();
        mRemedyDAO.add(dao);
        AppLogger.debug("Adding Remedy: %s", dao);
        return isEmpty;
    }

    /**
     * Reruns the request of each queued DAO, then empties the set so every DAO is retried at most
     * once per call.
     */
    public static synchronized void remedyDataAccess() {
        for (DataAccessObject dao : mRemedyDAO) {
            dao.performDataAccess();
        }
        mRemedyDAO.clear();
    }

    @Override
    public void callFailed(Throwable error) {
        // Detaching comes first so the object is free again before the listener reacts to the
        // failure.
        this.mBusinessObject.detachDataAccess();
        notifyListenerFailed(error);
        onPostExecute();
    }

    @Override
    public void callSuccess(String content) {
        this.mBusinessObject.detachDataAccess();

        // The object is saved only if the app is initialized, it was not itself read from SQLite
        // and it asks to be saved; one that was loaded from SQLite is never written back.
        boolean isInitilized = MobileApp.getInstance().getApplication().isInitialized();
        if (isInitilized && !this.mBusinessObject.isGetFromSQLite()) {
            if (this.mBusinessObject.isSaveToSQLite()) this.mBusinessObject.save();
        }

        this.notifyListenerSuccess();
        this.onPostExecute();

    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void get(BaseBusinessObject bo, DataAccessListener listener) {
        // A cancelled DAO ignores new requests entirely, and no pre-execute callback fires.
        if (this.cancelled)
            return;
        this.mBusinessObject = bo;
        this.mDataAccessListener = listener;
        this.onPreExecute();

        // A login runs only when the object needs it and the app is initialized; otherwise the
        // data request is sent directly.
        if (this.mBusinessObject.needLoginToSLD()) {
            if (MobileApp.getInstance().getApplication().isInitialized()) {
                //do ULogin
                SessionHttpAgent ha = new SessionHttpAgent();
                String loginUrl = Connect.getInstance().sld_Path;
                String dbServerName = UserSession.getDatabaseInstanceName();

                Response.Listener<String > successListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        performDataAccess();
                    }
                };


                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                };


                // The data request waits for the login reply, and a login error goes to callFailed
                // just as a data error does; the return stops a second, unauthenticated request.
                ha.sendRequest(loginUrl, dbServerName, successListener, errorListener);
                return;
            }

        }
        performDataAccess();
    }

    protected void notifyListenerFailed(Throwable error) {
        if (this.cancelled)
            return;
        if (this.mDataAccessListener != null)
            this.mDataAccessListener.onDataAccessFailed(
                    this.mBusinessObject, error);
    }

    protected void notifyListenerSuccess() {
        if (this.cancelled)
            return;
        // A cancelled load is never marked loaded, because setLoaded sits after the cancel check.
        this.mBusinessObject.setLoaded();

        if (this.mDataAccessListener != null)
            this.mDataAccessListener.onDataAccessSuccess(this.mBusinessObject);
    }

    @Override
    public void onPostExecute() {
        if (this.cancelled) {
            AppLogger.debug("oPostExecute: cancelled");
            return;
        }

        // Both overloads are called in turn, the one with the object first.
        if (this.mDataAccessListener != null) {
            this.mDataAccessListener.onPostDataAccess(this.mBusinessObject);
            this.mDataAccessListener.onPostDataAccess();
        }
    }

    @Override
    public void onPreExecute() {
        if (this.cancelled)
            return;
        if (this.mDataAccessListener != null) {
            this.mDataAccessListener.onPreDataAccess(this.mBusinessObject);
            this.mDataAccessListener.onPreDataAccess();
        }
    }

    /**
     * Plain reads have no write path, so calling save leaves the listener without any callback.
     */
    @SuppressWarnings("rawtypes")
    @Override
    @DemoForbidden
    public void save(BaseBusinessObject bo, DataAccessListener listener) {
        // do nothing
    }

    /**
     * The request is built from mBusinessObject, so get must have set that field first.
     */
    protected void performDataAccess() {
        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(Request.Method.GET)
            .setSuccessListener(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    callSuccess(response);
                }
            })
            .setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callFailed(error);
                }
            })
            .build();

        ImageLoaderProvider.getInstance().add(request);
    }

    /**
     * Always true here.
     */
    public boolean requireRemedy() {
        return true;
    }
}
