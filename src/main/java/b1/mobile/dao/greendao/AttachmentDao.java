/*
 * Persists Attachment entities in a two-column SQLite table through greenDAO's AbstractDao with a
 * Long key. The key column, ABSOLUTE_ENTRY, is an INTEGER PRIMARY KEY. Writes go through the
 * bindValues overloads and reads through readKey and readEntity, and after an insert the new row
 * id is copied into the entity. Entities attached by this DAO receive the session the DAO was
 * built with.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.attachment.Attachment;
import dao.DaoSession;

/**
 * DAO for table "ATTACHMENT".
*/
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property AbsoluteEntry = new Property(0, Long.class, "AbsoluteEntry", true, "ABSOLUTE_ENTRY");
        public final static Property ScIdForDivAtt = new Property(1, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public AttachmentDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ABSOLUTE_ENTRY an alias of the SQLite row id, so an insert
        // with a null key lets SQLite choose the value.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" + //
                "\"ABSOLUTE_ENTRY\" INTEGER PRIMARY KEY ," + // 0: AbsoluteEntry
                "\"SC_ID_FOR_DIV_ATT\" INTEGER);"); // 1: scIdForDivAtt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    /**
     * Binds AbsoluteEntry to index 1 and scIdForDivAtt to index 2. A null AbsoluteEntry is left
     * unbound, which reads as NULL after the clear; that is what lets SQLite assign a new row id
     * on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Attachment entity) {
        stmt.clearBindings();

        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(1, AbsoluteEntry);
        }

        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(2, scIdForDivAtt);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attachment entity) {
        stmt.clearBindings();

        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(1, AbsoluteEntry);
        }

        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(2, scIdForDivAtt);
        }
    }

    /**
     * The base class attaches the entity first, and then the stored session is set on it.
     */
    @Override
    protected final void attachEntity(Attachment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at offset + 0 without building an entity, returning null when
     * ABSOLUTE_ENTRY is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        Attachment entity = new Attachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // AbsoluteEntry
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // scIdForDivAtt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        entity.AbsoluteEntry = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.scIdForDivAtt = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
     }
    
    /**
     * The key column aliases the row id, so the row id returned by the insert is the key; for
     * example, row id 7 sets AbsoluteEntry to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        entity.AbsoluteEntry = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Attachment entity) {
        if(entity != null) {
            return entity.AbsoluteEntry;
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a null check. An entity whose AbsoluteEntry
     * is null has no key.
     */
    @Override
    public boolean hasKey(Attachment entity) {
        return entity.AbsoluteEntry != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
