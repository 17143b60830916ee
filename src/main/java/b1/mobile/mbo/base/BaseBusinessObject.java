package b1.mobile.mbo.base;

import app.mobile.util.AppLogger;
import dataaccess.DataAccess;
import dataaccess.DataAccessListener;
import json.JsonMapper;
import model.BusinessObject;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * Base of every business object. Public fields annotated with BaseApi.ApiField are the object's
 * data as the server names it (see json.JsonMapper and json.JsonSerializer).
 *
 * Reading and writing go through a DataAccess made by DataAccessProxyFactory from the class that
 * the matching get*DataAccessClass method names: get() reads (from the server, or from the local
 * database when isGetFromSQLite), add(), update(), put() and delete() write. A class that returns
 * null for an operation does not support it, and the call does nothing. While an access runs it is
 * attached to the object, so cancelDataAccess() can stop it.
 */
public class BaseBusinessObject implements BusinessObject, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The data access classes of b1.mobile.dao, named rather than linked: they stand on the HTTP
     * layer, the settings and the local database, which stand on this class. Every access is made
     * by DataAccessProxyFactory.createProxy, so demo mode's guard applies to it.
     */
    private static final String PROXY_FACTORY = "b1.mobile.dao.DataAccessProxyFactory";
    private static final String SERVER_READ = "b1.mobile.dao.DataAccessObject";
    private static final String LOCAL_READ = "b1.mobile.dao.GreendaoDataAccessObject";
    private static final String SERVER_ADD = "b1.mobile.dao.DataAddObject";
    private static final String SERVER_UPDATE = "b1.mobile.dao.DataUpdateObject";
    private static final String SERVER_PUT = "b1.mobile.dao.DataPutObject";
    private static final String SERVER_DELETE = "b1.mobile.dao.DataDeleteObject";

    private boolean loaded = false;
    private boolean getFromSQLite = false;
    private boolean saveToSQLite = true;
    private transient DataAccess dataAccess = null;

    public BaseBusinessObject() {
    }

    /* ---------------------------------------------------------------- data access classes */

    /**
     * The DataAccess class that reads this object: the local database when isGetFromSQLite, else
     * the server.
     */
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return daoClass(isGetFromSQLite() ? LOCAL_READ : SERVER_READ);
    }

    public Class<? extends DataAccess> getAddDataAccessClass() {
        return daoClass(SERVER_ADD);
    }

    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return daoClass(SERVER_UPDATE);
    }

    public Class<? extends DataAccess> getPutDataAccessClass() {
        return daoClass(SERVER_PUT);
    }

    public Class<? extends DataAccess> getDeleteDataAccessClass() {
        return daoClass(SERVER_DELETE);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends DataAccess> daoClass(String name) {
        try {
            return (Class<? extends DataAccess>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            AppLogger.error(e, "data access class %s is missing", name);
            return null;
        }
    }

    /* ---------------------------------------------------------------- operations */

    /**
     * Reads this object. The listener (may be null) hears of the start, the outcome and the end.
     */
    public void get(DataAccessListener listener) {
        DataAccess access = createDataAccess(getReadDataAccessClass());
        if (access != null) {
            access.get(this, listener);
        }
    }

    /** Creates this object on the server (POST). */
    public void add(DataAccessListener listener) {
        write(getAddDataAccessClass(), listener);
    }

    /** Updates the sent fields of this object on the server (PATCH). */
    public void update(DataAccessListener listener) {
        write(getUpdateDataAccessClass(), listener);
    }

    /** Replaces this object on the server (PUT). */
    public void put(DataAccessListener listener) {
        write(getPutDataAccessClass(), listener);
    }

    /** Deletes this object on the server. */
    public void delete(DataAccessListener listener) {
        write(getDeleteDataAccessClass(), listener);
    }

    private void write(Class<? extends DataAccess> daoClass, DataAccessListener listener) {
        DataAccess access = createDataAccess(daoClass);
        if (access != null) {
            access.save(this, listener);
        }
    }

    /**
     * Makes the (demo-guarded) data access and attaches it to this object before it starts, so a
     * synchronous access can detach itself when done.
     */
    private DataAccess createDataAccess(Class<? extends DataAccess> daoClass) {
        if (daoClass == null) {
            AppLogger.debug("%s has no data access for this operation", getClass().getSimpleName());
            return null;
        }
        DataAccess access = createProxy(daoClass);
        if (access == null) {
            AppLogger.warn("cannot create data access %s for %s", daoClass.getName(), getClass().getSimpleName());
            return null;
        }
        attachDataAccess(access);
        return access;
    }

    private static DataAccess createProxy(Class<? extends DataAccess> daoClass) {
        try {
            return (DataAccess) Class.forName(PROXY_FACTORY).getMethod("createProxy", Class.class).invoke(null, daoClass);
        } catch (Exception e) {
            AppLogger.error(e, "cannot create data access %s", daoClass.getName());
            return null;
        }
    }

    protected synchronized void attachDataAccess(DataAccess access) {
        this.dataAccess = access;
    }

    /** Called by the data access when it is over. */
    public synchronized void detachDataAccess() {
        this.dataAccess = null;
    }

    @Override
    public void cancelDataAccess() {
        DataAccess access;
        synchronized (this) {
            access = this.dataAccess;
            this.dataAccess = null;
        }
        if (access != null) {
            access.cancel();
        }
    }

    public synchronized boolean isDataAccessRunning() {
        return dataAccess != null;
    }

    /* ---------------------------------------------------------------- state */

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded() {
        this.loaded = true;
    }

    /** Marks the object as not loaded, so screens read it again. */
    public void resetLoaded() {
        this.loaded = false;
    }

    /** Empties the object's data; here only its loaded state. */
    public void clear() {
        resetLoaded();
    }

    /**
     * Called on an object read from the local database before its data is copied on; subclasses
     * drop cached relations here.
     */
    public void reset() {
    }

    public boolean isGetFromSQLite() {
        return getFromSQLite;
    }

    public void setIsGetFromSQLite(boolean getFromSQLite) {
        this.getFromSQLite = getFromSQLite;
    }

    /** Whether a server read is kept in the local database (see DataAccessObject.callSuccess). */
    public boolean isSaveToSQLite() {
        return saveToSQLite;
    }

    public void setIsSaveToSQLite(boolean saveToSQLite) {
        this.saveToSQLite = saveToSQLite;
    }

    /** Whether a server read must log on to the landscape directory first. */
    public boolean needLoginToSLD() {
        return false;
    }

    /* ---------------------------------------------------------------- local store */

    /**
     * Keeps this object in the local store. Objects kept in the local database (greenDAO entities)
     * and in the preference cache override this; the base keeps nothing.
     */
    public void save() {
    }

    /**
     * Saves the user-defined field rows of this object. Their owner key and table are bound to
     * them beforehand (UdfHelper); rows without an owner key cannot be found again and are not
     * written.
     */
    protected void saveUDF(List<? extends BaseBusinessObject> udfs, Long ownerKey) {
        if (udfs == null || ownerKey == null) {
            return;
        }
        for (BaseBusinessObject udf : udfs) {
            if (udf != null) {
                udf.save();
            }
        }
    }

    /** Raw WHERE text that finds this object in the local database; empty for all rows. */
    public String queryStatement() {
        return "";
    }

    /** Raw ORDER BY text for the local database; empty for none. */
    public String orderByStatement() {
        return "";
    }

    /** The business table of this object (user-defined fields are kept per table). */
    public String getTableName() {
        return "";
    }

    /**
     * The key that tells this object from others of its kind. Without a key of its own, an object
     * is only itself.
     */
    public String getKeyValue() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * The user-defined fields of this object (rows of their metadata and values); null for an
     * object that has none.
     */
    public List<? extends BaseBusinessObject> getUserFieldsMD() {
        return null;
    }

    /**
     * Whether this object is served by the report (Crystal Reports) service, whose requests go
     * through its own company selection.
     */
    public boolean isCRObject() {
        return false;
    }

    /** Extra URL query text for this object's request, joined with "&"; empty for none. */
    public String getAdditonCondition() {
        return "";
    }

    /**
     * Copies the data of another object into this one. Subclasses copy their own fields after
     * calling this; the access state (loaded, local read and save flags, running access) is not
     * copied.
     */
    public void copyFrom(BaseBusinessObject businessObject) {
    }

    /* ---------------------------------------------------------------- JSON */

    /**
     * Fills the ApiField fields from the server's JSON: a JSONObject or its text.
     */
    public void deserializeFromJSON(Object json) throws JSONException {
        new JsonMapper().map(this, json);
    }
}
