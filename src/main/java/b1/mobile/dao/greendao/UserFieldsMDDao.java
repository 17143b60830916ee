/*
 * Maps UserFieldsMD objects to rows of USER_FIELDS_MD through greenDAO's AbstractDao. Each row
 * holds one named field entry with type, size, default and value columns. Rows are grouped by
 * owner: OBJECT_INDEX selects the kind of owner and OWNER_KEY the owner itself, and a unique index
 * allows each NAME only once per owner. queryUdfs fetches one owner's rows in ID order, using a
 * query built once and copied per thread; _queryKnowledgeBaseSolution_Udfs passes a solution code
 * through to it as the owner key. The Properties ordinals, the 1-based bind parameters and the
 * 0-based cursor offsets must follow one column order.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import b1.mobile.mbo.udf.UserFieldsMD;
import dao.DaoSession;

/**
 * DAO for table "USER_FIELDS_MD".
*/
public class UserFieldsMDDao extends AbstractDao<UserFieldsMD, Long> {

    /**
     * DaoConfig reads this constant to name the table; it must equal the name used in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "USER_FIELDS_MD";

    /**
     * Properties of entity UserFieldsMD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id at ordinal 0 is the primary key. The ordinal is the cursor column, and the statement
         * parameter is ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * ObjectIndex and OwnerKey together select one owner; queryUdfs filters on both.
         */
        public final static Property ObjectIndex = new Property(1, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property OwnerKey = new Property(2, Long.class, "ownerKey", false, "OWNER_KEY");
        public final static Property TableName = new Property(3, String.class, "tableName", false, "TABLE_NAME");
        public final static Property FieldID = new Property(4, String.class, "fieldID", false, "FIELD_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(8, String.class, "subType", false, "SUB_TYPE");
        /**
         * Size is stored as INTEGER, so both bindValues methods use bindLong at parameter 10 and
         * readEntity uses getLong at offset + 9. Changing its type means changing all of these.
         */
        public final static Property Size = new Property(9, Long.class, "size", false, "SIZE");
        public final static Property DefaultValue = new Property(10, String.class, "defaultValue", false, "DEFAULT_VALUE");
        /**
         * Stored as TEXT rather than as a boolean, so it holds whatever string the caller writes.
         */
        public final static Property IsMandotory = new Property(11, String.class, "isMandotory", false, "IS_MANDOTORY");
        public final static Property Value = new Property(12, String.class, "value", false, "VALUE");
        public final static Property ValueDescription = new Property(13, String.class, "valueDescription", false, "VALUE_DESCRIPTION");
    }

    /**
     * Null with the one-argument constructor; otherwise it is passed to each attached entity.
     */
    private DaoSession daoSession;

    /**
     * Compiled once by queryUdfs under a lock, then reused by all threads through per-thread
     * copies.
     */
    private Query<UserFieldsMD> udfsQuery;

    public UserFieldsMDDao(DaoConfig config) {
        super(config);
    }
    
    public UserFieldsMDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The constraint string is reused for the unique index created after the table, so
        // ifNotExists applies to both. The index rejects a second row with the same OBJECT_INDEX,
        // OWNER_KEY and NAME, such as two same-named rows for owner (1, 7); a plain insert of such
        // a row fails with a constraint error. SQLite treats NULLs as distinct, so rows with any
        // of the three columns NULL never collide. The column order fixes offsets 0 to 13.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FIELDS_MD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_INDEX\" INTEGER ," + // 1: objectIndex
                "\"OWNER_KEY\" INTEGER ," + // 2: ownerKey
                "\"TABLE_NAME\" TEXT ," + // 3: tableName
                "\"FIELD_ID\" TEXT ," + // 4: fieldID
                "\"NAME\" TEXT ," + // 5: name
                "\"DESCRIPTION\" TEXT ," + // 6: description
                "\"TYPE\" TEXT ," + // 7: type
                "\"SUB_TYPE\" TEXT ," + // 8: subType
                "\"SIZE\" INTEGER ," + // 9: size
                "\"DEFAULT_VALUE\" TEXT ," + // 10: defaultValue
                "\"IS_MANDOTORY\" TEXT ," + // 11: isMandotory
                "\"VALUE\" TEXT ," + // 12: value
                "\"VALUE_DESCRIPTION\" TEXT);"); // 13: valueDescription
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_FIELDS_MD_OBJECT_INDEX_OWNER_KEY_NAME ON \"USER_FIELDS_MD\"" +
                " (\"OBJECT_INDEX\" ASC,\"OWNER_KEY\" ASC,\"NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FIELDS_MD\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a cached statement: ordinal n binds to parameter n + 1. This overload
     * and the SQLiteStatement one must match field for field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFieldsMD entity) {
        // Null fields are not bound below, so clearing first keeps them from inheriting the last
        // entity's values.
        stmt.clearBindings();

        Long id = entity.id;
        // Leaving a null id unbound lets SQLite assign a rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        Long ownerKey = entity.ownerKey;
        if (ownerKey != null) {
            stmt.bindLong(3, ownerKey);
        }

        String tableName = entity.tableName;
        if (tableName != null) {
            stmt.bindString(4, tableName);
        }

        String fieldID = entity.fieldID;
        if (fieldID != null) {
            stmt.bindString(5, fieldID);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(7, description);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(8, type);
        }

        String subType = entity.subType;
        if (subType != null) {
            stmt.bindString(9, subType);
        }

        Long size = entity.size;
        if (size != null) {
            stmt.bindLong(10, size);
        }

        String defaultValue = entity.defaultValue;
        if (defaultValue != null) {
            stmt.bindString(11, defaultValue);
        }

        String isMandotory = entity.isMandotory;
        if (isMandotory != null) {
            stmt.bindString(12, isMandotory);
        }

        String value = entity.value;
        if (value != null) {
            stmt.bindString(13, value);
        }

        String valueDescription = entity.valueDescription;
        if (valueDescription != null) {
            stmt.bindString(14, valueDescription);
        }
    }

    /**
     * Same bindings as above, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFieldsMD entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }

        Long ownerKey = entity.ownerKey;
        if (ownerKey != null) {
            stmt.bindLong(3, ownerKey);
        }

        String tableName = entity.tableName;
        if (tableName != null) {
            stmt.bindString(4, tableName);
        }

        String fieldID = entity.fieldID;
        if (fieldID != null) {
            stmt.bindString(5, fieldID);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(7, description);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(8, type);
        }

        String subType = entity.subType;
        if (subType != null) {
            stmt.bindString(9, subType);
        }

        Long size = entity.size;
        if (size != null) {
            stmt.bindLong(10, size);
        }

        String defaultValue = entity.defaultValue;
        if (defaultValue != null) {
            stmt.bindString(11, defaultValue);
        }

        String isMandotory = entity.isMandotory;
        if (isMandotory != null) {
            stmt.bindString(12, isMandotory);
        }

        String value = entity.value;
        if (value != null) {
            stmt.bindString(13, value);
        }

        String valueDescription = entity.valueDescription;
        if (valueDescription != null) {
            stmt.bindString(14, valueDescription);
        }
    }

    /**
     * Each loaded or inserted entity gets this DAO's session after the base class has recorded it.
     */
    @Override
    protected final void attachEntity(UserFieldsMD entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is this table's first column, so it is read at offset itself.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads 14 columns starting at offset, the position of this table's first column (non-zero
     * when a joined table's columns come first). NULL columns become null instead of 0.
     */
    @Override
    public UserFieldsMD readEntity(Cursor cursor, int offset) {
        UserFieldsMD entity = new UserFieldsMD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectIndex
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ownerKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tableName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // defaultValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isMandotory
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // value
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // valueDescription
        );
        return entity;
    }
     
    /**
     * Updates an existing object in place from the row, using the same offsets as the constructor
     * variant.
     */
    @Override
    public void readEntity(Cursor cursor, UserFieldsMD entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.objectIndex = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.ownerKey = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.tableName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fieldID = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.description = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.type = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.subType = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.size = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
        entity.defaultValue = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.isMandotory = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.value = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.valueDescription = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
     }
    
    /**
     * Copies SQLite's new row id into id, since ID is an INTEGER PRIMARY KEY and aliases the
     * rowid. After inserting with id null, the object therefore carries its assigned key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserFieldsMD entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(UserFieldsMD entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; returns true once an id has been set or assigned.
     */
    @Override
    public boolean hasKey(UserFieldsMD entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The user-defined fields of one owner: the kind of owner (objectIndex) and its key (ownerKey),
     * in the order they were kept.
     */
    public List<UserFieldsMD> queryUdfs(Long objectIndex, Long ownerKey) {
        // Synchronizing on the DAO ensures that only one thread builds the shared query; later
        // calls find it already set and skip the build.
        synchronized (this) {
            if (udfsQuery == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                // The two conditions are joined by AND and leave placeholders 0 and 1, which are
                // filled on each call below.
                queryBuilder.where(Properties.ObjectIndex.eq(null), Properties.OwnerKey.eq(null));
                // Ordering by Id returns rows in insertion order when SQLite assigned the ids; for
                // example, ids 5, 9, 12 come back in that order.
                queryBuilder.orderAsc(Properties.Id);
                udfsQuery = queryBuilder.build();
            }
        }
        // Takes a thread-local copy, so the two parameters set next cannot be overwritten by
        // another thread during the call.
        Query<UserFieldsMD> query = udfsQuery.forCurrentThread();
        // Index 0 is ObjectIndex and index 1 is OwnerKey, matching the order of the where
        // conditions.
        query.setParameter(0, objectIndex);
        query.setParameter(1, ownerKey);
        // Returns all matching rows at once, or an empty list when the owner has none.
        return query.list();
    }

    /** Internal query to resolve the "udfs" to-many relationship of KnowledgeBaseSolution. */
    public List<UserFieldsMD> _queryKnowledgeBaseSolution_Udfs(Long objectIndex, Long solutionCode) {
        // The solution code is used as the owner key, so the result is exactly that of
        // queryUdfs(objectIndex, solutionCode).
        return queryUdfs(objectIndex, solutionCode);
    }

}
