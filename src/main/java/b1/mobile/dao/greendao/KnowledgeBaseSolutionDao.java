/*
 * Maps KnowledgeBaseSolution objects to rows of a SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy fields into statement slots, and
 * readKey and the two readEntity overloads copy columns back. Each column's bind slot and cursor
 * position both come from its Properties ordinal, so the Properties list, the CREATE TABLE column
 * order, the bind calls and the cursor reads must stay in the same order. The key SOLUTION_CODE is
 * the eleventh column, not the first, and may be null before insert, in which case SQLite assigns
 * it and updateKeyAfterInsert copies it back. Entities handed out receive the DaoSession kept by
 * the two-argument constructor.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.KnowledgeBaseSolution;
import dao.DaoSession;

/**
 * DAO for table "KNOWLEDGE_BASE_SOLUTION".
*/
public class KnowledgeBaseSolutionDao extends AbstractDao<KnowledgeBaseSolution, Long> {

    /**
     * The same name is also written as a literal inside the CREATE and DROP statements below, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "KNOWLEDGE_BASE_SOLUTION";

    /**
     * Properties of entity KnowledgeBaseSolution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds the field at ordinal + 1 and
         * readEntity reads it at offset + ordinal, so ItemCode, with ordinal 0, goes to slot 1 and
         * comes from cursor column offset + 0.
         */
        public final static Property ItemCode = new Property(0, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property Status = new Property(1, Long.class, "status", false, "STATUS");
        public final static Property CreatedBy = new Property(2, Long.class, "createdBy", false, "CREATED_BY");
        public final static Property CreationDate = new Property(3, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property LastUpdatedBy = new Property(4, Long.class, "lastUpdatedBy", false, "LAST_UPDATED_BY");
        public final static Property LastUpdateDate = new Property(5, String.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property Solution = new Property(6, String.class, "solution", false, "SOLUTION");
        public final static Property Symptom = new Property(7, String.class, "symptom", false, "SYMPTOM");
        public final static Property Cause = new Property(8, String.class, "cause", false, "CAUSE");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        /**
         * This is the only property flagged as primary key. With ordinal 10 it is bound at slot 11
         * and read from offset + 10, which is why readKey looks at offset + 10 rather than at the
         * first column.
         */
        public final static Property SolutionCode = new Property(10, Long.class, "solutionCode", true, "SOLUTION_CODE");
        public final static Property AttachmentEntry = new Property(11, Long.class, "attachmentEntry", false, "ATTACHMENT_ENTRY");
        public final static Property ObjectIndex = new Property(12, Long.class, "objectIndex", false, "OBJECT_INDEX");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity passes it to each
     * entity as it is.
     */
    private DaoSession daoSession;

    public KnowledgeBaseSolutionDao(DaoConfig config) {
        super(config);
    }
    
    public KnowledgeBaseSolutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring SOLUTION_CODE as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert
        // that leaves it NULL gets a value chosen by SQLite. Every other column is nullable with
        // no default. IF NOT EXISTS lets this run without error against a database that already
        // has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE_BASE_SOLUTION\" (" + //
                "\"ITEM_CODE\" TEXT ," + // 0: itemCode
                "\"STATUS\" INTEGER ," + // 1: status
                "\"CREATED_BY\" INTEGER ," + // 2: createdBy
                "\"CREATION_DATE\" TEXT ," + // 3: creationDate
                "\"LAST_UPDATED_BY\" INTEGER ," + // 4: lastUpdatedBy
                "\"LAST_UPDATE_DATE\" TEXT ," + // 5: lastUpdateDate
                "\"SOLUTION\" TEXT ," + // 6: solution
                "\"SYMPTOM\" TEXT ," + // 7: symptom
                "\"CAUSE\" TEXT ," + // 8: cause
                "\"DESC\" TEXT ," + // 9: desc
                "\"SOLUTION_CODE\" INTEGER PRIMARY KEY ," + // 10: solutionCode
                "\"ATTACHMENT_ENTRY\" INTEGER ," + // 11: attachmentEntry
                "\"OBJECT_INDEX\" INTEGER);"); // 12: objectIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KNOWLEDGE_BASE_SOLUTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KnowledgeBaseSolution entity) {
        // Clearing first sets every slot to NULL, so a field skipped below because it is null is
        // written as NULL. Without this, a reused statement would keep the previous entity's value
        // in any slot skipped here.
        stmt.clearBindings();

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }

        Long status = entity.status;
        if (status != null) {
            stmt.bindLong(2, status);
        }

        Long createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindLong(3, createdBy);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(4, creationDate);
        }

        Long lastUpdatedBy = entity.lastUpdatedBy;
        if (lastUpdatedBy != null) {
            stmt.bindLong(5, lastUpdatedBy);
        }

        String lastUpdateDate = entity.lastUpdateDate;
        if (lastUpdateDate != null) {
            stmt.bindString(6, lastUpdateDate);
        }

        String solution = entity.solution;
        if (solution != null) {
            stmt.bindString(7, solution);
        }

        String symptom = entity.symptom;
        if (symptom != null) {
            stmt.bindString(8, symptom);
        }

        String cause = entity.cause;
        if (cause != null) {
            stmt.bindString(9, cause);
        }

        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        // A null solutionCode leaves slot 11 NULL, which on insert lets SQLite choose the key.
        Long solutionCode = entity.solutionCode;
        if (solutionCode != null) {
            stmt.bindLong(11, solutionCode);
        }

        Long attachmentEntry = entity.attachmentEntry;
        if (attachmentEntry != null) {
            stmt.bindLong(12, attachmentEntry);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(13, objectIndex);
        }
    }

    /**
     * Uses the same slot mapping as the DatabaseStatement overload above, but for the platform's
     * SQLiteStatement; a column change has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KnowledgeBaseSolution entity) {
        stmt.clearBindings();

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }

        Long status = entity.status;
        if (status != null) {
            stmt.bindLong(2, status);
        }

        Long createdBy = entity.createdBy;
        if (createdBy != null) {
            stmt.bindLong(3, createdBy);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(4, creationDate);
        }

        Long lastUpdatedBy = entity.lastUpdatedBy;
        if (lastUpdatedBy != null) {
            stmt.bindLong(5, lastUpdatedBy);
        }

        String lastUpdateDate = entity.lastUpdateDate;
        if (lastUpdateDate != null) {
            stmt.bindString(6, lastUpdateDate);
        }

        String solution = entity.solution;
        if (solution != null) {
            stmt.bindString(7, solution);
        }

        String symptom = entity.symptom;
        if (symptom != null) {
            stmt.bindString(8, symptom);
        }

        String cause = entity.cause;
        if (cause != null) {
            stmt.bindString(9, cause);
        }

        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        Long solutionCode = entity.solutionCode;
        if (solutionCode != null) {
            stmt.bindLong(11, solutionCode);
        }

        Long attachmentEntry = entity.attachmentEntry;
        if (attachmentEntry != null) {
            stmt.bindLong(12, attachmentEntry);
        }

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(13, objectIndex);
        }
    }

    @Override
    protected final void attachEntity(KnowledgeBaseSolution entity) {
        super.attachEntity(entity);
        // Gives the entity the session held by this DAO, which is null if the DAO was built with
        // the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at ordinal 10 relative to offset; a NULL cell yields null
        // rather than 0.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    @Override
    public KnowledgeBaseSolution readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order exactly, and each NULL cell becomes null. The
        // entity constructor's parameters must keep this same order, or values land in the wrong
        // fields without any error.
        KnowledgeBaseSolution entity = new KnowledgeBaseSolution( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemCode
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createdBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creationDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdatedBy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdateDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // solution
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // symptom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cause
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // solutionCode
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // attachmentEntry
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // objectIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KnowledgeBaseSolution entity, int offset) {
        // Overwrites every field of an existing instance in place, including the key, using the
        // same offsets as the constructor path above. offset is where this entity's first column
        // sits in the cursor row.
        entity.itemCode = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.status = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.createdBy = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.creationDate = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.lastUpdatedBy = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.lastUpdateDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.solution = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.symptom = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.cause = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.desc = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.solutionCode = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
        entity.attachmentEntry = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
        entity.objectIndex = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(KnowledgeBaseSolution entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which equals SOLUTION_CODE because
        // that column is the row id. For example, inserting with solutionCode null where SQLite
        // picks 42 sets solutionCode to 42 and returns 42.
        entity.solutionCode = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(KnowledgeBaseSolution entity) {
        if(entity != null) {
            // Returns null both for a null entity and for an entity whose code has not yet been
            // set or assigned by an insert.
            return entity.solutionCode;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KnowledgeBaseSolution entity) {
        // False until a code is set by the caller or written back after insert. Unlike getKey, it
        // has no null guard, so a null entity throws NullPointerException.
        return entity.solutionCode != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the three-argument readEntity to refresh existing instances in place, since every
        // mapped field is assignable.
        return true;
    }
    
}
