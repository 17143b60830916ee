package b1.mobile.mbo.base;

import app.mobile.util.AppLogger;
import app.mobile.util.NetworkUtil;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataDeleteObject;
import b1.mobile.dao.DataPutObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.GreendaoDataAccessObject;
import dao.DaoManager;
import dataaccess.DataAccess;
import dataaccess.DataAccessListener;
import json.JsonMapper;
import model.BusinessObject;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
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
        return isGetFromSQLite() ? GreendaoDataAccessObject.class : DataAccessObject.class;
    }

    public Class<? extends DataAccess> getAddDataAccessClass() {
        return DataAddObject.class;
    }

    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    public Class<? extends DataAccess> getPutDataAccessClass() {
        return DataPutObject.class;
    }

    public Class<? extends DataAccess> getDeleteDataAccessClass() {
        return DataDeleteObject.class;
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

    /** Every access is made by DataAccessProxyFactory, so demo mode's guard applies to it. */
    private static DataAccess createProxy(Class<? extends DataAccess> daoClass) {
        return DataAccessProxyFactory.createProxy(daoClass);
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

    /** Read from the local database: when set so, and whenever the device is offline. */
    public boolean isGetFromSQLite() {
        return getFromSQLite || !NetworkUtil.isOnline();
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
     * Keeps this object in the local database when its class has a table there (a greenDAO
     * entity registered in DaoSession): the row of its key is written anew, or a row is added for
     * an object without a key, whose new key is then set on it. Objects kept elsewhere (the
     * preference cache) override this; an object without a table keeps nothing.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao != null) {
            dao.insertOrReplace(this);
        }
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
