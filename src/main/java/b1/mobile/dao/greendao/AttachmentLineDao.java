/*
 * Stores AttachmentLine entities in the ATTACHMENT_LINE table through greenDAO's AbstractDao,
 * keyed by an INTEGER PRIMARY KEY ID column. bindValues writes eight fields in column order,
 * readEntity restores them from a cursor, and updateKeyAfterInsert copies the new row id into id.
 * ABSOLUTE_ENTRY holds an Attachment key value. _queryAttachment_Lines returns the lines for one
 * such value sorted by LINE_NUM, using a query built once and reused. Attached entities are given
 * the session passed to the constructor.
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

import b1.mobile.mbo.attachment.AttachmentLine;
import dao.DaoSession;

/**
 * DAO for table "ATTACHMENT_LINE".
*/
public class AttachmentLineDao extends AbstractDao<AttachmentLine, Long> {

    public static final String TABLENAME = "ATTACHMENT_LINE";

    /**
     * Properties of entity AttachmentLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The one property flagged as primary key. Ordinals 0 to 7 serve both as cursor offsets
         * and, plus one, as bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Holds the owning attachment's AbsoluteEntry. The schema declares no foreign key, so a
         * value is stored whether or not a matching ATTACHMENT row exists.
         */
        public final static Property AbsoluteEntry = new Property(1, Long.class, "AbsoluteEntry", false, "ABSOLUTE_ENTRY");
        public final static Property LineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileExtension = new Property(4, String.class, "fileExtension", false, "FILE_EXTENSION");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property ScIdForDivAtt = new Property(6, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
        public final static Property IsOfflineSubmitted = new Property(7, String.class, "isOfflineSubmitted", false, "IS_OFFLINE_SUBMITTED");
    }

    /**
     * Null when the one-argument constructor was used, in which case attachEntity passes null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and reused afterwards.
     */
    private Query<AttachmentLine> attachment_LinesQuery;

    public AttachmentLineDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID aliases the SQLite row id, so an insert with a null id gets a fresh value. All other
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_LINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ABSOLUTE_ENTRY\" INTEGER ," + // 1: AbsoluteEntry
                "\"LINE_NUM\" INTEGER ," + // 2: lineNum
                "\"FILE_NAME\" TEXT ," + // 3: fileName
                "\"FILE_EXTENSION\" TEXT ," + // 4: fileExtension
                "\"DATE\" TEXT ," + // 5: date
                "\"SC_ID_FOR_DIV_ATT\" INTEGER ," + // 6: scIdForDivAtt
                "\"IS_OFFLINE_SUBMITTED\" TEXT);"); // 7: isOfflineSubmitted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_LINE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at ordinal + 1: id at 1, AbsoluteEntry at 2, lineNum at 3, and so on up to
     * isOfflineSubmitted at 8. The clear comes first so that null fields are written as NULL
     * rather than keeping values bound for an earlier entity on the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentLine entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(2, AbsoluteEntry);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String fileExtension = entity.fileExtension;
        if (fileExtension != null) {
            stmt.bindString(5, fileExtension);
        }

        String date = entity.date;
        if (date != null) {
            stmt.bindString(6, date);
        }

        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(7, scIdForDivAtt);
        }

        String isOfflineSubmitted = entity.isOfflineSubmitted;
        if (isOfflineSubmitted != null) {
            stmt.bindString(8, isOfflineSubmitted);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload in order and indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentLine entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(2, AbsoluteEntry);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String fileExtension = entity.fileExtension;
        if (fileExtension != null) {
            stmt.bindString(5, fileExtension);
        }

        String date = entity.date;
        if (date != null) {
            stmt.bindString(6, date);
        }

        Long scIdForDivAtt = entity.scIdForDivAtt;
        if (scIdForDivAtt != null) {
            stmt.bindLong(7, scIdForDivAtt);
        }

        String isOfflineSubmitted = entity.isOfflineSubmitted;
        if (isOfflineSubmitted != null) {
            stmt.bindString(8, isOfflineSubmitted);
        }
    }

    /**
     * The base class attaches the entity first, and then the stored session is set on it.
     */
    @Override
    protected final void attachEntity(AttachmentLine entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the ID column at offset + 0, or null if it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads each field from column offset + ordinal; for example, with offset 8, id comes from
     * column 8 and isOfflineSubmitted from column 15. The three Long columns are read with getLong
     * and the rest with getString, and a NULL column yields null.
     */
    @Override
    public AttachmentLine readEntity(Cursor cursor, int offset) {
        AttachmentLine entity = new AttachmentLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // AbsoluteEntry
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileExtension
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // scIdForDivAtt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isOfflineSubmitted
        );
        return entity;
    }
     
    /**
     * Refreshes every field of an existing instance in place, setting a field to null when its
     * column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, AttachmentLine entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.AbsoluteEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.fileName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fileExtension = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.scIdForDivAtt = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.isOfflineSubmitted = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
     }
    
    /**
     * ID is the row id alias, so the returned row id is the new key; for example, row id 12 sets
     * id to 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(AttachmentLine entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Null for a null entity, and also for an entity not yet inserted whose id was never set.
     */
    @Override
    public Long getKey(AttachmentLine entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Throws NullPointerException for a null entity, unlike getKey. A line with a null id has no
     * key.
     */
    @Override
    public boolean hasKey(AttachmentLine entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Lines" to-many relationship of Attachment. */
    public List<AttachmentLine> _queryAttachment_Lines(Long AbsoluteEntry) {
        // The lock makes the lazy build happen only once. eq(null) only reserves parameter 0, and
        // orderRaw sorts by LINE_NUM on T, the alias greenDAO gives the main table.
        synchronized (this) {
            if (attachment_LinesQuery == null) {
                QueryBuilder<AttachmentLine> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AbsoluteEntry.eq(null));
                queryBuilder.orderRaw("T.'LINE_NUM' ASC");
                attachment_LinesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query copy, so the parameter set here stays private to this
        // call. For example, AbsoluteEntry 5 returns the lines whose ABSOLUTE_ENTRY is 5 in
        // ascending line-number order, with NULL line numbers first because SQLite sorts NULL
        // lowest.
        Query<AttachmentLine> query = attachment_LinesQuery.forCurrentThread();
        query.setParameter(0, AbsoluteEntry);
        return query.list();
    }

}
