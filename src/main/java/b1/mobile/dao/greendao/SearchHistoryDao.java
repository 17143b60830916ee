/*
 * Stores SearchHistory entries in the SEARCH_HISTORY table through greenDAO, keyed by a nullable
 * Long id; each entry holds a key text, a type text and an insert-time text. bindValues writes
 * fields to positional parameters at index = ordinal + 1, and readEntity reads them back from
 * cursor offset + ordinal. A unique index over TYPE and KEY allows a given key only once per type.
 * Entities that are loaded or inserted receive this DAO's session through attachEntity.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.SearchHistory;
import dao.DaoSession;

/**
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * The property name is InsertTime with a capital I, matching the entity field of that
         * spelling used in bindValues and readEntity. It is stored as TEXT in INSERT_TIME.
         */
        public final static Property InsertTime = new Property(3, String.class, "InsertTime", false, "INSERT_TIME");
    }

    private DaoSession daoSession;

    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates the table, then the unique index on (TYPE, KEY), and both statements use the
        // same IF NOT EXISTS prefix. A plain insert of a second row with an existing type and key
        // fails with a constraint error. SQLite treats NULLs as distinct in a unique index, so
        // rows whose type or key is null never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"TYPE\" TEXT ," + // 2: type
                "\"INSERT_TIME\" TEXT);"); // 3: InsertTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SEARCH_HISTORY_TYPE_KEY ON \"SEARCH_HISTORY\"" +
                " (\"TYPE\" ASC,\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Clearing matters because null fields are skipped; otherwise a reused statement would
        // keep the previous entity's key or type.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        // InsertTime is the last parameter, index 4, matching the four columns.
        String InsertTime = entity.InsertTime;
        if (InsertTime != null) {
            stmt.bindString(4, InsertTime);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload; the two must bind the same fields at the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        String InsertTime = entity.InsertTime;
        if (InsertTime != null) {
            stmt.bindString(4, InsertTime);
        }
    }

    @Override
    protected final void attachEntity(SearchHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // InsertTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.InsertTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Writes the rowid back into the entity, since ID is the rowid alias. For example, the
        // first insert into an empty table usually gets 1.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // The entity is dereferenced directly, so it must be non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
