/*
 * Keeps one past search as a local database row. The search text and its kind are joined into the
 * key, so the same text searched under two kinds stays apart. Lists sort on InsertTime,
 * descending. save looks up its DAO through DaoManager. delete and update use the DAO bound by
 * __setDaoSession and throw DaoException until a non-null session has been set.
 */
package b1.mobile.mbo;

import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoManager;
import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.DaoException;

/**
 * A text the user searched for, by kind of search (type), kept in the local database through
 * SearchHistoryDao so the search screen can offer it again, newest first (InsertTime).
 */
public class SearchHistory extends BaseBusinessObject {

    public Long id;
    public String key;
    public String type;
    /** When it was searched, as yyyy-MM-dd HH:mm:ss. */
    public String InsertTime;

    private transient DaoSession daoSession;
    private transient SearchHistoryDao myDao;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String key, String type, String InsertTime) {
        this.id = id;
        this.key = key;
        this.type = type;
        this.InsertTime = InsertTime;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached again.
        myDao = daoSession != null ? daoSession.getSearchHistoryDao() : null;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getKeyValue() {
        // Kind and text joined by a colon, e.g. type "customer" and key "acme" give
        // "customer:acme"; a null part appears as the text "null".
        return type + ":" + key;
    }

    @Override
    public String orderByStatement() {
        // The zero-padded yyyy-MM-dd HH:mm:ss text sorts as text in the same order as the times it
        // holds, so descending text puts the newest search first.
        return SearchHistoryDao.Properties.InsertTime.columnName + " DESC";
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        // A source of another class leaves the four fields here as they were.
        if (obj instanceof SearchHistory) {
            SearchHistory o = (SearchHistory) obj;
            id = o.id;
            key = o.key;
            type = o.type;
            InsertTime = o.InsertTime;
        }
    }

    /** Keeps this search in the local database. */
    @Override
    public void save() {
        // Needs no bound session; when DaoManager has no DAO for this object, nothing is written
        // and no error is raised.
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao != null) {
            dao.insertOrReplace(this);
        }
    }

    public void delete() {
        // Guard shared with update: the entity must have been bound first, or the call fails
        // before touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
