/*
 * Maps ValidValuesMD entities to rows of the VALID_VALUES_MD table for greenDAO. createTable
 * builds the table and a unique index over OBJECT_INDEX, NAME, UDF_INDEX and VALUE. The bindValues
 * methods write an entity's six fields to statement positions 1 to 6 in column order. The
 * readEntity methods read the fields back from cursor columns offset to offset+5 in that same
 * order, and the Properties ordinals match it. The id column is the row key, and
 * updateKeyAfterInsert copies the inserted row id back into the entity.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.udf.ValidValuesMD;
import dao.DaoSession;

/**
 * DAO for table "VALID_VALUES_MD".
*/
public class ValidValuesMDDao extends AbstractDao<ValidValuesMD, Long> {

    public static final String TABLENAME = "VALID_VALUES_MD";

    /**
     * Properties of entity ValidValuesMD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's place in createTable and its cursor offset in
         * readEntity. The bind position is one higher: ordinal 0 binds at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ObjectIndex = new Property(1, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "Value", false, "VALUE");
        public final static Property Description = new Property(4, String.class, "Description", false, "DESCRIPTION");
        /**
         * udfIndex is a primitive int backed by a NOT NULL column, so it can never be NULL in the
         * table.
         */
        public final static Property UdfIndex = new Property(5, int.class, "udfIndex", false, "UDF_INDEX");
    }

    /**
     * Only the two-argument constructor sets this field. Entities attached through a DAO built
     * with the one-argument constructor are given a null session.
     */
    private DaoSession daoSession;

    public ValidValuesMDDao(DaoConfig config) {
        super(config);
    }
    
    public ValidValuesMDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix goes on both the table and the index statement, so calling this
        // twice with true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the unique index, inserting a second row with the same non-null object index,
        // name, udf index and value makes the insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"VALID_VALUES_MD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_INDEX\" INTEGER ," + // 1: objectIndex
                "\"NAME\" TEXT ," + // 2: name
                "\"VALUE\" TEXT ," + // 3: Value
                "\"DESCRIPTION\" TEXT ," + // 4: Description
                "\"UDF_INDEX\" INTEGER NOT NULL);"); // 5: udfIndex
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VALID_VALUES_MD_OBJECT_INDEX_NAME_UDF_INDEX_VALUE ON \"VALID_VALUES_MD\"" +
                " (\"OBJECT_INDEX\" ASC,\"NAME\" ASC,\"UDF_INDEX\" ASC,\"VALUE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALID_VALUES_MD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValidValuesMD entity) {
        // Clearing first means a null field stays NULL instead of reusing a value bound for an
        // earlier entity. For example, an entity whose name is null binds nothing at position 3,
        // so NAME is stored as NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }

        String Value = entity.Value;
        if (Value != null) {
            stmt.bindString(4, Value);
        }

        String Description = entity.Description;
        if (Description != null) {
            stmt.bindString(5, Description);
        }

        // udfIndex is always bound, with 0 when it was never set, to satisfy the NOT NULL column.
        stmt.bindLong(6, entity.udfIndex);
    }

    /**
     * This binds the same columns as the DatabaseStatement overload, for the Android statement
     * type. The two overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValidValuesMD entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }

        String Value = entity.Value;
        if (Value != null) {
            stmt.bindString(4, Value);
        }

        String Description = entity.Description;
        if (Description != null) {
            stmt.bindString(5, Description);
        }

        stmt.bindLong(6, entity.udfIndex);
    }

    @Override
    protected final void attachEntity(ValidValuesMD entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so the key is read at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ValidValuesMD readEntity(Cursor cursor, int offset) {
        // The constructor argument order must follow the column order. udfIndex is read without a
        // null check because its column is NOT NULL.
        ValidValuesMD entity = new ValidValuesMD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Description
            cursor.getInt(offset + 5) // udfIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ValidValuesMD entity, int offset) {
        // This refills an existing instance in place, column for column, in the same order as the
        // constructor.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.objectIndex = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.Value = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.Description = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.udfIndex = cursor.getInt(offset + 5);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ValidValuesMD entity, long rowId) {
        // An entity inserted with a null id gets its row id written back here; for example, row id
        // 7 sets entity.id to 7.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ValidValuesMD entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValidValuesMD entity) {
        // An entity with a null id counts as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated and refreshed from the entity.
        return true;
    }
    
}
