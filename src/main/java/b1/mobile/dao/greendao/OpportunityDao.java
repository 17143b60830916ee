/*
 * Stores Opportunity objects in a SQLite table through greenDAO, reads them back, and adds a
 * lookup of one opportunity by its sequential number. The key SEQUENTIAL_NO and the field bpId are
 * primitive longs, so both are always bound and read without null checks, and both columns are NOT
 * NULL; every other field is a nullable wrapper or string. The Properties ordinals fix each
 * column's bind slot (ordinal + 1) and cursor position (offset + ordinal). The CREATE TABLE text,
 * both bindValues overloads and both readEntity overloads repeat that order by hand. Because the
 * key is always bound on insert, rows are keyed by the number the caller sets rather than one
 * chosen by SQLite.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.opportunity.Opportunity;
import dao.DaoSession;

/**
 * DAO for table "OPPORTUNITY".
*/
public class OpportunityDao extends AbstractDao<Opportunity, Long> {

    /**
     * The same name is also written as a literal in the CREATE and DROP statements, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "OPPORTUNITY";

    /**
     * Properties of entity Opportunity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key sits at ordinal 0 and is typed long.class rather than Long.class, so the
         * field cannot be null and always contributes a value to the insert.
         */
        public final static Property SequentialNo = new Property(0, long.class, "sequentialNo", true, "SEQUENTIAL_NO");
        public final static Property OpportunityName = new Property(1, String.class, "opportunityName", false, "OPPORTUNITY_NAME");
        public final static Property CardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CustomerName = new Property(3, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property SalesPerson = new Property(4, String.class, "salesPerson", false, "SALES_PERSON");
        public final static Property SalesPersonName = new Property(5, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property ContactPerson = new Property(6, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property ContactPersonName = new Property(7, String.class, "contactPersonName", false, "CONTACT_PERSON_NAME");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property StartDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(10, String.class, "endDate", false, "END_DATE");
        public final static Property ClosingDate = new Property(11, String.class, "closingDate", false, "CLOSING_DATE");
        /**
         * Double-typed properties map to REAL columns; they are bound with bindDouble and read
         * with getDouble, and a NULL cell reads back as null.
         */
        public final static Property ClosingRate = new Property(12, Double.class, "closingRate", false, "CLOSING_RATE");
        public final static Property CurrentStageNo = new Property(13, String.class, "currentStageNo", false, "CURRENT_STAGE_NO");
        public final static Property MaxLocalTotal = new Property(14, Double.class, "maxLocalTotal", false, "MAX_LOCAL_TOTAL");
        public final static Property Remarks = new Property(15, String.class, "remarks", false, "REMARKS");
        public final static Property PredictedClosingDate = new Property(16, String.class, "predictedClosingDate", false, "PREDICTED_CLOSING_DATE");
        /**
         * The other primitive field besides the key. Its column is NOT NULL, and whatever value
         * the field holds is bound on every insert and update.
         */
        public final static Property BpId = new Property(17, long.class, "bpId", false, "BP_ID");
        public final static Property ObjectIndex = new Property(18, Long.class, "objectIndex", false, "OBJECT_INDEX");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity passes it on as it
     * is.
     */
    private DaoSession daoSession;

    public OpportunityDao(DaoConfig config) {
        super(config);
    }
    
    public OpportunityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEQUENTIAL_NO is INTEGER PRIMARY KEY, which makes it the row id, and it is NOT NULL like
        // BP_ID. Since bindValues always binds a value for both, these two constraints are never
        // hit by a missing value. IF NOT EXISTS allows the call on a database that already has the
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"OPPORTUNITY\" (" + //
                "\"SEQUENTIAL_NO\" INTEGER PRIMARY KEY NOT NULL ," + // 0: sequentialNo
                "\"OPPORTUNITY_NAME\" TEXT ," + // 1: opportunityName
                "\"CARD_CODE\" TEXT ," + // 2: cardCode
                "\"CUSTOMER_NAME\" TEXT ," + // 3: customerName
                "\"SALES_PERSON\" TEXT ," + // 4: salesPerson
                "\"SALES_PERSON_NAME\" TEXT ," + // 5: salesPersonName
                "\"CONTACT_PERSON\" TEXT ," + // 6: contactPerson
                "\"CONTACT_PERSON_NAME\" TEXT ," + // 7: contactPersonName
                "\"STATUS\" TEXT ," + // 8: status
                "\"START_DATE\" TEXT ," + // 9: startDate
                "\"END_DATE\" TEXT ," + // 10: endDate
                "\"CLOSING_DATE\" TEXT ," + // 11: closingDate
                "\"CLOSING_RATE\" REAL ," + // 12: closingRate
                "\"CURRENT_STAGE_NO\" TEXT ," + // 13: currentStageNo
                "\"MAX_LOCAL_TOTAL\" REAL ," + // 14: maxLocalTotal
                "\"REMARKS\" TEXT ," + // 15: remarks
                "\"PREDICTED_CLOSING_DATE\" TEXT ," + // 16: predictedClosingDate
                "\"BP_ID\" INTEGER NOT NULL ," + // 17: bpId
                "\"OBJECT_INDEX\" INTEGER);"); // 18: objectIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPPORTUNITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Opportunity entity) {
        // Clearing sets every slot to NULL, so nullable fields skipped below are stored as NULL
        // instead of keeping a value left from the previous entity bound to a reused statement.
        stmt.clearBindings();

        // The key is bound without a check because a long has no null case, so an insert stores
        // the caller's number instead of letting SQLite pick one. A plain insert of a second
        // opportunity with the same number violates the primary key.
        stmt.bindLong(1, entity.sequentialNo);

        String opportunityName = entity.opportunityName;
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }

        String salesPerson = entity.salesPerson;
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }

        String salesPersonName = entity.salesPersonName;
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }

        String contactPerson = entity.contactPerson;
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }

        String contactPersonName = entity.contactPersonName;
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(9, status);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }

        String closingDate = entity.closingDate;
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }

        Double closingRate = entity.closingRate;
        if (closingRate != null) {
            // The Double is unboxed here. A null closingRate is skipped, and slot 13 stays NULL
            // from the clear above.
            stmt.bindDouble(13, closingRate);
        }

        String currentStageNo = entity.currentStageNo;
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }

        Double maxLocalTotal = entity.maxLocalTotal;
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }

        String predictedClosingDate = entity.predictedClosingDate;
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }

        // bpId is bound without a null check, just like the key, matching its NOT NULL column.
        stmt.bindLong(18, entity.bpId);

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            // objectIndex, with ordinal 18, is the last column, so slot 19 is the highest slot
            // this statement uses.
            stmt.bindLong(19, objectIndex);
        }
    }

    /**
     * Uses the same slot mapping as the DatabaseStatement overload above, but for the platform's
     * SQLiteStatement; column changes must be mirrored in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Opportunity entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.sequentialNo);

        String opportunityName = entity.opportunityName;
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }

        String salesPerson = entity.salesPerson;
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }

        String salesPersonName = entity.salesPersonName;
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }

        String contactPerson = entity.contactPerson;
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }

        String contactPersonName = entity.contactPersonName;
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(9, status);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }

        String closingDate = entity.closingDate;
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }

        Double closingRate = entity.closingRate;
        if (closingRate != null) {
            stmt.bindDouble(13, closingRate);
        }

        String currentStageNo = entity.currentStageNo;
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }

        Double maxLocalTotal = entity.maxLocalTotal;
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }

        String predictedClosingDate = entity.predictedClosingDate;
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }

        stmt.bindLong(18, entity.bpId);

        Long objectIndex = entity.objectIndex;
        if (objectIndex != null) {
            stmt.bindLong(19, objectIndex);
        }
    }

    @Override
    protected final void attachEntity(Opportunity entity) {
        super.attachEntity(entity);
        // Hands the entity the session held by this DAO, which is null if the one-argument
        // constructor built it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no isNull check here because the key column is NOT NULL and maps to a
        // primitive, so every row yields a boxed Long.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Opportunity readEntity(Cursor cursor, int offset) {
        // The arguments must match the entity constructor's parameter order. sequentialNo and bpId
        // are read straight with getLong; every other column turns a NULL cell into null.
        Opportunity entity = new Opportunity( //
            cursor.getLong(offset + 0), // sequentialNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // opportunityName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customerName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // salesPerson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // salesPersonName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactPerson
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactPersonName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // closingDate
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // closingRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // currentStageNo
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // maxLocalTotal
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarks
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // predictedClosingDate
            cursor.getLong(offset + 17), // bpId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // objectIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Opportunity entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructor path,
        // overwriting the key as well.
        entity.sequentialNo = cursor.getLong(offset + 0);
        entity.opportunityName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cardCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.customerName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.salesPerson = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.salesPersonName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.contactPerson = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.contactPersonName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.status = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.startDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.endDate = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.closingDate = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.closingRate = cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12);
        entity.currentStageNo = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.maxLocalTotal = cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14);
        entity.remarks = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.predictedClosingDate = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.bpId = cursor.getLong(offset + 17);
        entity.objectIndex = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Opportunity entity, long rowId) {
        // SEQUENTIAL_NO is the row id and was bound from this same field, so rowId matches it. For
        // example, inserting sequentialNo 7 yields rowId 7, and the field stays 7.
        entity.sequentialNo = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Opportunity entity) {
        if(entity != null) {
            // Boxes the primitive key, so any non-null entity yields a non-null Long.
            return entity.sequentialNo;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Opportunity entity) {
        // Throws for any argument. With a primitive key there is no unset state for this method to
        // test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the three-argument readEntity to refresh existing instances in place.
        return true;
    }

    /** The opportunity with this sequential number, or null. */
    public Opportunity getBySequentialNo(long sequentialNo) {
        // Builds a fresh query on every call and filters on the primary key column, so at most one
        // row can match the unique() lookup.
        return queryBuilder().where(Properties.SequentialNo.eq(sequentialNo)).unique();
    }
    
}
