/*
 * Persists SalesOpportunitiesLine rows through greenDAO and resolves the list of lines that carry
 * one opportunity's sequential number. Each line has its own nullable id key, while SEQUENTIAL_NO
 * holds the number shared with its opportunity. A unique index on SEQUENTIAL_NO plus LINE_NUM
 * keeps at most one row per line number per sequential number. readEntity builds an empty object
 * and fills it through the in-place overload, so the column reads live in one method.
 * queryOpportunitiesLines caches one parameterized query in a field shared by all threads and
 * gives each thread its own copy before setting the number.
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

import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;
import dao.DaoSession;

/**
 * DAO for table "SALES_OPPORTUNITIES_LINE".
*/
public class SalesOpportunitiesLineDao extends AbstractDao<SalesOpportunitiesLine, Long> {

    public static final String TABLENAME = "SALES_OPPORTUNITIES_LINE";

    /**
     * Properties of entity SalesOpportunitiesLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key sits at ordinal 0 and is a nullable Long, so a line can be inserted without an
         * id and have one assigned by SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A primitive long, so it is always bound and its column is NOT NULL;
         * queryOpportunitiesLines filters on it.
         */
        public final static Property SequentialNo = new Property(1, long.class, "sequentialNo", false, "SEQUENTIAL_NO");
        public final static Property LineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property SalesPerson = new Property(3, String.class, "salesPerson", false, "SALES_PERSON");
        public final static Property StartDate = new Property(4, String.class, "startDate", false, "START_DATE");
        public final static Property ClosingDate = new Property(5, String.class, "closingDate", false, "CLOSING_DATE");
        public final static Property StageKey = new Property(6, String.class, "stageKey", false, "STAGE_KEY");
        /**
         * Stored as TEXT and typed String, so values go in and out as strings with no numeric
         * conversion; OpportunityDao's closing rate is a REAL Double instead.
         */
        public final static Property ClosingRate = new Property(7, String.class, "closingRate", false, "CLOSING_RATE");
        public final static Property MaxLocalTotal = new Property(8, Double.class, "maxLocalTotal", false, "MAX_LOCAL_TOTAL");
        public final static Property Remarks = new Property(9, String.class, "remarks", false, "REMARKS");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
    }

    private DaoSession daoSession;

    /**
     * Built on the first call to queryOpportunitiesLines under the DAO's lock and reused
     * afterwards. It holds the SEQUENTIAL_NO filter with a placeholder value.
     */
    private Query<SalesOpportunitiesLine> opportunity_OpportunitiesLineListQuery;

    public SalesOpportunitiesLineDao(DaoConfig config) {
        super(config);
    }
    
    public SalesOpportunitiesLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is the row id, so a null id lets SQLite assign one on insert.
        // The unique index created next uses the same IF NOT EXISTS prefix, so both statements can
        // be rerun on an existing schema. It rejects a second row with the same SEQUENTIAL_NO and
        // LINE_NUM pair.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_OPPORTUNITIES_LINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEQUENTIAL_NO\" INTEGER NOT NULL ," + // 1: sequentialNo
                "\"LINE_NUM\" INTEGER ," + // 2: lineNum
                "\"SALES_PERSON\" TEXT ," + // 3: salesPerson
                "\"START_DATE\" TEXT ," + // 4: startDate
                "\"CLOSING_DATE\" TEXT ," + // 5: closingDate
                "\"STAGE_KEY\" TEXT ," + // 6: stageKey
                "\"CLOSING_RATE\" TEXT ," + // 7: closingRate
                "\"MAX_LOCAL_TOTAL\" REAL ," + // 8: maxLocalTotal
                "\"REMARKS\" TEXT ," + // 9: remarks
                "\"STATUS\" TEXT);"); // 10: status
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALES_OPPORTUNITIES_LINE_SEQUENTIAL_NO_LINE_NUM ON \"SALES_OPPORTUNITIES_LINE\"" +
                " (\"SEQUENTIAL_NO\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the unique index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_OPPORTUNITIES_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesOpportunitiesLine entity) {
        // Clearing sets every slot to NULL first, so fields skipped below are stored as NULL
        // rather than keeping values left from a previous bind.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bound without a null check because the field is a primitive, which matches the NOT NULL
        // column.
        stmt.bindLong(2, entity.sequentialNo);

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            // A null lineNum is stored as NULL. SQLite treats NULLs as distinct in a unique index,
            // so lines without a number never collide with each other.
            stmt.bindLong(3, lineNum);
        }

        String salesPerson = entity.salesPerson;
        if (salesPerson != null) {
            stmt.bindString(4, salesPerson);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(5, startDate);
        }

        String closingDate = entity.closingDate;
        if (closingDate != null) {
            stmt.bindString(6, closingDate);
        }

        String stageKey = entity.stageKey;
        if (stageKey != null) {
            stmt.bindString(7, stageKey);
        }

        String closingRate = entity.closingRate;
        if (closingRate != null) {
            // Bound as a string, which matches the TEXT column.
            stmt.bindString(8, closingRate);
        }

        Double maxLocalTotal = entity.maxLocalTotal;
        if (maxLocalTotal != null) {
            stmt.bindDouble(9, maxLocalTotal);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(11, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesOpportunitiesLine entity) {
        // Uses the same slot mapping as the DatabaseStatement overload above, but for the
        // platform's SQLiteStatement; any column change must be made in both.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.sequentialNo);

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        String salesPerson = entity.salesPerson;
        if (salesPerson != null) {
            stmt.bindString(4, salesPerson);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(5, startDate);
        }

        String closingDate = entity.closingDate;
        if (closingDate != null) {
            stmt.bindString(6, closingDate);
        }

        String stageKey = entity.stageKey;
        if (stageKey != null) {
            stmt.bindString(7, stageKey);
        }

        String closingRate = entity.closingRate;
        if (closingRate != null) {
            stmt.bindString(8, closingRate);
        }

        Double maxLocalTotal = entity.maxLocalTotal;
        if (maxLocalTotal != null) {
            stmt.bindDouble(9, maxLocalTotal);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(11, status);
        }
    }

    @Override
    protected final void attachEntity(SalesOpportunitiesLine entity) {
        super.attachEntity(entity);
        // Passes on the session held by this DAO, which is null when the one-argument constructor
        // was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id column is nullable, so a NULL cell yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SalesOpportunitiesLine readEntity(Cursor cursor, int offset) {
        // Using the no-argument constructor plus the in-place overload keeps the column mapping in
        // a single method.
        SalesOpportunitiesLine entity = new SalesOpportunitiesLine();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesOpportunitiesLine entity, int offset) {
        // offset is where this entity's first column sits in the cursor row. Every field,
        // including id, is overwritten from offset + ordinal.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.sequentialNo = cursor.getLong(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.salesPerson = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.startDate = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.closingDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.stageKey = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.closingRate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.maxLocalTotal = cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8);
        entity.remarks = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.status = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesOpportunitiesLine entity, long rowId) {
        // rowId equals ID because ID is the row id. For example, inserting a line with id null
        // where SQLite picks 15 sets id to 15 and returns 15.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SalesOpportunitiesLine entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesOpportunitiesLine entity) {
        // False until an id is set or written back after insert; a null entity throws
        // NullPointerException here.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the three-argument readEntity to refresh existing instances in place.
        return true;
    }

    /** Internal query to resolve the "OpportunitiesLineList" to-many relationship of Opportunity. */
    public List<SalesOpportunitiesLine> queryOpportunitiesLines(long sequentialNo) {
        // Locks on the DAO so that two threads making the first call at the same time do not both
        // build and assign the cached query.
        synchronized (this) {
            if (opportunity_OpportunitiesLineListQuery == null) {
                QueryBuilder<SalesOpportunitiesLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call below.
                queryBuilder.where(Properties.SequentialNo.eq(null));
                opportunity_OpportunitiesLineListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setParameter cannot change the
        // value another thread is about to run with.
        Query<SalesOpportunitiesLine> query = opportunity_OpportunitiesLineListQuery.forCurrentThread();
        query.setParameter(0, sequentialNo);
        // The query has no ordering clause, so lines come back in whatever order SQLite returns
        // them. For example, queryOpportunitiesLines(7) lists every row whose SEQUENTIAL_NO is 7,
        // or an empty list if there is none.
        return query.list();
    }
    
}
