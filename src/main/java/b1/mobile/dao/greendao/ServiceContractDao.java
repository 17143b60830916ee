/*
 * Persists ServiceContract objects in a seventeen-column SQLite table through greenDAO's
 * AbstractDao, keyed by the contract ID. Writing goes through the two bindValues overloads,
 * reading through readKey and the two readEntity methods, and after an insert updateKeyAfterInsert
 * copies the row ID SQLite assigned back into the entity. Each field keeps the same position
 * across the Properties ordinals, the CREATE TABLE column list, the bind indexes (position plus
 * one) and the cursor offsets, so adding or moving a field means changing every one of them. All
 * dates are kept as text, with display strings stored in separate columns.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceContract;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_CONTRACT".
*/
public class ServiceContractDao extends AbstractDao<ServiceContract, Long> {

    public static final String TABLENAME = "SERVICE_CONTRACT";

    /**
     * Properties of entity ServiceContract.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; greenDAO uses it as the entity's Long
         * identity.
         */
        public final static Property ContractID = new Property(0, Long.class, "contractID", true, "CONTRACT_ID");
        public final static Property ContractType = new Property(1, String.class, "contractType", false, "CONTRACT_TYPE");
        public final static Property ContactCode = new Property(2, Long.class, "contactCode", false, "CONTACT_CODE");
        public final static Property ContactName = new Property(3, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property CustomerCode = new Property(4, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property CustomerName = new Property(5, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * Dates, like the display columns after them, are plain strings; the DAO neither parses
         * nor checks their format.
         */
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property ServiceType = new Property(8, String.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property StartDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property TerminationDate = new Property(10, String.class, "terminationDate", false, "TERMINATION_DATE");
        /**
         * The display columns from ordinal 11 on are stored and loaded like any other text and are
         * not derived from the other columns here.
         */
        public final static Property CustomerDisplay = new Property(11, String.class, "customerDisplay", false, "CUSTOMER_DISPLAY");
        public final static Property StartDateDisplay = new Property(12, String.class, "startDateDisplay", false, "START_DATE_DISPLAY");
        public final static Property EndDateDisplay = new Property(13, String.class, "endDateDisplay", false, "END_DATE_DISPLAY");
        public final static Property TerminationDateDisplay = new Property(14, String.class, "terminationDateDisplay", false, "TERMINATION_DATE_DISPLAY");
        public final static Property ServiceTypeDisplay = new Property(15, String.class, "serviceTypeDisplay", false, "SERVICE_TYPE_DISPLAY");
        public final static Property ContractTypeDisplay = new Property(16, String.class, "contractTypeDisplay", false, "CONTRACT_TYPE_DISPLAY");
    }

    /**
     * Kept for attachEntity; null when the DAO is built with the one-argument constructor.
     */
    private DaoSession daoSession;

    public ServiceContractDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceContractDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only the table statement uses this prefix, since this table creates no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTRACT_ID INTEGER PRIMARY KEY makes that column an alias of SQLite's rowid, so a row
        // inserted with a null ID gets a new number from SQLite. There is no other index or NOT
        // NULL constraint, so every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CONTRACT\" (" + //
                "\"CONTRACT_ID\" INTEGER PRIMARY KEY ," + // 0: contractID
                "\"CONTRACT_TYPE\" TEXT ," + // 1: contractType
                "\"CONTACT_CODE\" INTEGER ," + // 2: contactCode
                "\"CONTACT_NAME\" TEXT ," + // 3: contactName
                "\"CUSTOMER_CODE\" TEXT ," + // 4: customerCode
                "\"CUSTOMER_NAME\" TEXT ," + // 5: customerName
                "\"REMARK\" TEXT ," + // 6: remark
                "\"END_DATE\" TEXT ," + // 7: endDate
                "\"SERVICE_TYPE\" TEXT ," + // 8: serviceType
                "\"START_DATE\" TEXT ," + // 9: startDate
                "\"TERMINATION_DATE\" TEXT ," + // 10: terminationDate
                "\"CUSTOMER_DISPLAY\" TEXT ," + // 11: customerDisplay
                "\"START_DATE_DISPLAY\" TEXT ," + // 12: startDateDisplay
                "\"END_DATE_DISPLAY\" TEXT ," + // 13: endDateDisplay
                "\"TERMINATION_DATE_DISPLAY\" TEXT ," + // 14: terminationDateDisplay
                "\"SERVICE_TYPE_DISPLAY\" TEXT ," + // 15: serviceTypeDisplay
                "\"CONTRACT_TYPE_DISPLAY\" TEXT);"); // 16: contractTypeDisplay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CONTRACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceContract entity) {
        // The statement is reused across entities, so bindings are cleared first; a field left
        // null then stays unbound and goes in as SQL NULL rather than a previous entity's value.
        stmt.clearBindings();

        Long contractID = entity.contractID;
        // A null contract ID is left unbound, so on insert SQLite picks the rowid itself and
        // updateKeyAfterInsert later records it in the entity.
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }

        String contractType = entity.contractType;
        if (contractType != null) {
            stmt.bindString(2, contractType);
        }

        Long contactCode = entity.contactCode;
        if (contactCode != null) {
            stmt.bindLong(3, contactCode);
        }

        String contactName = entity.contactName;
        if (contactName != null) {
            stmt.bindString(4, contactName);
        }

        String customerCode = entity.customerCode;
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }

        String remark = entity.remark;
        if (remark != null) {
            // Bind positions are the column position plus one: remark is column 6 and is bound at
            // parameter 7.
            stmt.bindString(7, remark);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }

        String serviceType = entity.serviceType;
        if (serviceType != null) {
            stmt.bindString(9, serviceType);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }

        String terminationDate = entity.terminationDate;
        if (terminationDate != null) {
            stmt.bindString(11, terminationDate);
        }

        String customerDisplay = entity.customerDisplay;
        if (customerDisplay != null) {
            stmt.bindString(12, customerDisplay);
        }

        String startDateDisplay = entity.startDateDisplay;
        if (startDateDisplay != null) {
            stmt.bindString(13, startDateDisplay);
        }

        String endDateDisplay = entity.endDateDisplay;
        if (endDateDisplay != null) {
            stmt.bindString(14, endDateDisplay);
        }

        String terminationDateDisplay = entity.terminationDateDisplay;
        if (terminationDateDisplay != null) {
            stmt.bindString(15, terminationDateDisplay);
        }

        String serviceTypeDisplay = entity.serviceTypeDisplay;
        if (serviceTypeDisplay != null) {
            stmt.bindString(16, serviceTypeDisplay);
        }

        String contractTypeDisplay = entity.contractTypeDisplay;
        if (contractTypeDisplay != null) {
            stmt.bindString(17, contractTypeDisplay);
        }
    }

    /**
     * Mirror of the overload above for Android's own statement class; the two must bind the same
     * fields at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceContract entity) {
        stmt.clearBindings();

        Long contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }

        String contractType = entity.contractType;
        if (contractType != null) {
            stmt.bindString(2, contractType);
        }

        Long contactCode = entity.contactCode;
        if (contactCode != null) {
            stmt.bindLong(3, contactCode);
        }

        String contactName = entity.contactName;
        if (contactName != null) {
            stmt.bindString(4, contactName);
        }

        String customerCode = entity.customerCode;
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }

        String serviceType = entity.serviceType;
        if (serviceType != null) {
            stmt.bindString(9, serviceType);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }

        String terminationDate = entity.terminationDate;
        if (terminationDate != null) {
            stmt.bindString(11, terminationDate);
        }

        String customerDisplay = entity.customerDisplay;
        if (customerDisplay != null) {
            stmt.bindString(12, customerDisplay);
        }

        String startDateDisplay = entity.startDateDisplay;
        if (startDateDisplay != null) {
            stmt.bindString(13, startDateDisplay);
        }

        String endDateDisplay = entity.endDateDisplay;
        if (endDateDisplay != null) {
            stmt.bindString(14, endDateDisplay);
        }

        String terminationDateDisplay = entity.terminationDateDisplay;
        if (terminationDateDisplay != null) {
            stmt.bindString(15, terminationDateDisplay);
        }

        String serviceTypeDisplay = entity.serviceTypeDisplay;
        if (serviceTypeDisplay != null) {
            stmt.bindString(16, serviceTypeDisplay);
        }

        String contractTypeDisplay = entity.contractTypeDisplay;
        if (contractTypeDisplay != null) {
            stmt.bindString(17, contractTypeDisplay);
        }
    }

    @Override
    protected final void attachEntity(ServiceContract entity) {
        super.attachEntity(entity);
        // Links the entity to this DAO's session; with the one-argument constructor this passes
        // null.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is column offset+0, the same column readEntity puts into contractID; an SQL NULL
     * gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceContract readEntity(Cursor cursor, int offset) {
        // Reads seventeen columns starting at offset, so in a cursor where this entity starts at
        // column 5 the remark comes from column 11; each SQL NULL becomes null, including for the
        // two Long fields.
        ServiceContract entity = new ServiceContract( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contractID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contractType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contactCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // terminationDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customerDisplay
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDateDisplay
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDateDisplay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // terminationDateDisplay
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // serviceTypeDisplay
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // contractTypeDisplay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceContract entity, int offset) {
        // Overwrites every field of an existing object in place, so a NULL column clears the
        // matching field instead of keeping its old value.
        entity.contractID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.contractType = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.contactCode = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.contactName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.customerCode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.customerName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.remark = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.endDate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.serviceType = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.startDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.terminationDate = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.customerDisplay = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.startDateDisplay = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.endDateDisplay = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.terminationDateDisplay = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.serviceTypeDisplay = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.contractTypeDisplay = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceContract entity, long rowId) {
        // Copies the row ID into the entity: inserting a contract with a null ID that SQLite
        // stores as row 42 leaves contractID set to 42. When the ID was bound, rowId is that same
        // value because the column is the rowid.
        entity.contractID = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceContract entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.contractID;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceContract entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null; a
        // contract whose ID is still null counts as having no key.
        return entity.contractID != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
