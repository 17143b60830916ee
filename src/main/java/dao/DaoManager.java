package dao;

import android.content.Context;

import app.mobile.util.AppLogger;
import app.mobile.util.SecureKeyStore;
import app.mobile.util.SqlCipherDatabaseAdapter;
import b1.mobile.android.MobileApp;
import b1.mobile.dao.greendao.DaoMaster;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.login.UserSession;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

import java.util.Objects;

/**
 * The local database of the signed-on user: one encrypted SQLCipher file per server, user and
 * company (named by UserSession.getCacheKey(), keyed with SecureKeyStore.getDbKey()), opened on
 * first use through SqlCipherDatabaseAdapter in the databases folder of the running application,
 * and reopened when another user signs on or another application instance runs. Without a
 * signed-on user the database lives in memory.
 */
public class DaoManager {

    private static DaoManager instance;

    /** The application whose databases folder holds the open database. */
    private Context openContext;
    private String openName;
    private Database database;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public static DaoManager get() {
        return getInstance();
    }

    /**
     * The session of the current user's database, opened (and its tables created) when needed.
     */
    public synchronized DaoSession getDaoSession() {
        Context context = MobileApp.getApplication();
        String name = UserSession.current.getCacheKey();
        if (daoSession == null || context != openContext || !Objects.equals(name, openName)) {
            close();
            database = open(context, name);
            openContext = context;
            openName = name;
            daoSession = new DaoMaster(database).newSession();
        }
        return daoSession;
    }

    /**
     * The DAO of an entity's class, or of a list's element class; null for a class that is not
     * kept in the database.
     */
    public AbstractDao getDao(Object entity) {
        Class<?> entityClass = entity instanceof BaseBusinessObjectList
                ? ((BaseBusinessObjectList<?>) entity).getElementClass()
                : entity.getClass();
        try {
            return getDaoSession().getDao(entityClass);
        } catch (DaoException e) {
            return null;
        }
    }

    /**
     * Deletes the current user's database; the next use opens a new, empty one.
     */
    public synchronized void clear() {
        String name = UserSession.current.getCacheKey();
        close();
        if (name != null) {
            MobileApp.getApplication().deleteDatabase(name);
        }
    }

    /**
     * Deletes every row of every table of the current user's database.
     */
    public synchronized void clearAll() {
        DaoSession session = getDaoSession();
        session.runInTx(() -> {
            for (AbstractDao<?, ?> dao : session.getAllDaos()) {
                dao.deleteAll();
            }
        });
        session.clear();
    }

    /**
     * Brings the current user's database to this schema: its tables are dropped and made anew
     * (the database only holds copies of the server's data and offline edits of the old schema
     * cannot be read).
     */
    public static synchronized void upgradeDatabase(Context context) {
        DaoManager manager = getInstance();
        Database db = manager.getDaoSession().getDatabase();
        AppLogger.info("Upgrading database %s to schema %d", manager.openName, DaoMaster.SCHEMA_VERSION);
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        manager.daoSession.clear();
    }

    private synchronized void close() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        openContext = null;
        openName = null;
    }

    /**
     * Opens the named database with the key of SecureKeyStore. A database that the key does not
     * open (the key was lost with the preferences) is deleted and made anew: it only holds copies.
     */
    private static Database open(Context context, String name) {
        String key = SecureKeyStore.getInstance().getDbKey();
        String path = name == null ? ":memory:" : context.getDatabasePath(name).getPath();
        if (name != null) {
            context.getDatabasePath(name).getParentFile().mkdirs();
        }
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(path, key, null, null);
        } catch (RuntimeException e) {
            if (name == null) {
                throw e;
            }
            AppLogger.error(e, "Cannot open database %s, making it anew", name);
            context.deleteDatabase(name);
            db = SQLiteDatabase.openOrCreateDatabase(path, key, null, null);
        }
        Database database = new SqlCipherDatabaseAdapter(db);
        DaoMaster.createAllTables(database, true);
        return database;
    }
}
