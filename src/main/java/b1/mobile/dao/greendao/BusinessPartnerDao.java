/*
 * Maps BusinessPartner entities to the BUSINESS_PARTNER table through greenDAO's AbstractDao, with
 * a Long key held in the ID column. createTable builds the fourteen-column table plus a unique
 * index on CARD_CODE. The bindValues overloads write fields in column order, the readEntity
 * overloads read them back, and updateKeyAfterInsert stores the new row id in id. Properties, the
 * CREATE statement, binding and reading all share each column's position, so a column must be
 * added or moved in all of them together. Entities attached by this DAO get the session given to
 * the constructor.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.businesspartner.BusinessPartner;
import dao.DaoSession;

/**
 * DAO for table "BUSINESS_PARTNER".
*/
public class BusinessPartnerDao extends AbstractDao<BusinessPartner, Long> {

    public static final String TABLENAME = "BUSINESS_PARTNER";

    /**
     * Properties of entity BusinessPartner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. ID is an INTEGER PRIMARY KEY and so aliases the SQLite
         * row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Backed by a unique index, so two rows cannot share a non-null card code; SQLite still
         * allows several rows with NULL here.
         */
        public final static Property CardCode = new Property(1, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(2, String.class, "cardName", false, "CARD_NAME");
        public final static Property CardType = new Property(3, String.class, "cardType", false, "CARD_TYPE");
        public final static Property Phone1 = new Property(4, String.class, "phone1", false, "PHONE1");
        public final static Property Cellular = new Property(5, String.class, "cellular", false, "CELLULAR");
        public final static Property EmailAddress = new Property(6, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        /**
         * ID, PAY_TERMS_GRP_CODE and SALES_PERSON_CODE are the integer columns. Binding and
         * reading use long for these three and string for all the others.
         */
        public final static Property PayTermsGrpCode = new Property(7, Long.class, "payTermsGrpCode", false, "PAY_TERMS_GRP_CODE");
        public final static Property Currency = new Property(8, String.class, "currency", false, "CURRENCY");
        public final static Property ShipToDefault = new Property(9, String.class, "shipToDefault", false, "SHIP_TO_DEFAULT");
        public final static Property BillToDefault = new Property(10, String.class, "billToDefault", false, "BILL_TO_DEFAULT");
        public final static Property PriceMode = new Property(11, String.class, "priceMode", false, "PRICE_MODE");
        public final static Property SalesPersonCode = new Property(12, Long.class, "salesPersonCode", false, "SALES_PERSON_CODE");
        public final static Property PaymentMethodCode = new Property(13, String.class, "paymentMethodCode", false, "PAYMENT_METHOD_CODE");
    }

    /**
     * Stays null if the one-argument constructor was used, in which case attachEntity passes null
     * to every entity.
     */
    private DaoSession daoSession;

    public BusinessPartnerDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessPartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the index. With true, an existing schema is
        // left as it is; with false, the call fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID aliases the row id, so an insert with a null id gets a generated value. Every other
        // column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_PARTNER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARD_CODE\" TEXT ," + // 1: cardCode
                "\"CARD_NAME\" TEXT ," + // 2: cardName
                "\"CARD_TYPE\" TEXT ," + // 3: cardType
                "\"PHONE1\" TEXT ," + // 4: phone1
                "\"CELLULAR\" TEXT ," + // 5: cellular
                "\"EMAIL_ADDRESS\" TEXT ," + // 6: emailAddress
                "\"PAY_TERMS_GRP_CODE\" INTEGER ," + // 7: payTermsGrpCode
                "\"CURRENCY\" TEXT ," + // 8: currency
                "\"SHIP_TO_DEFAULT\" TEXT ," + // 9: shipToDefault
                "\"BILL_TO_DEFAULT\" TEXT ," + // 10: billToDefault
                "\"PRICE_MODE\" TEXT ," + // 11: priceMode
                "\"SALES_PERSON_CODE\" INTEGER ," + // 12: salesPersonCode
                "\"PAYMENT_METHOD_CODE\" TEXT);"); // 13: paymentMethodCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BUSINESS_PARTNER_CARD_CODE ON \"BUSINESS_PARTNER\"" +
                " (\"CARD_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes IDX_BUSINESS_PARTNER_CARD_CODE together with the table. With ifExists
        // false, a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_PARTNER\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at ordinal + 1; for example, cardCode (ordinal 1) at 2, payTermsGrpCode at
     * 8 and paymentMethodCode at 14. Null fields are skipped and end up NULL only because the
     * statement is cleared first; without the clear, a reused statement would carry over the
     * previous partner's value. A second partner with the same card code makes a plain insert fail
     * on the unique index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessPartner entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(2, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(3, cardName);
        }

        String cardType = entity.cardType;
        if (cardType != null) {
            stmt.bindString(4, cardType);
        }

        String phone1 = entity.phone1;
        if (phone1 != null) {
            stmt.bindString(5, phone1);
        }

        String cellular = entity.cellular;
        if (cellular != null) {
            stmt.bindString(6, cellular);
        }

        String emailAddress = entity.emailAddress;
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }

        Long payTermsGrpCode = entity.payTermsGrpCode;
        if (payTermsGrpCode != null) {
            stmt.bindLong(8, payTermsGrpCode);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(9, currency);
        }

        String shipToDefault = entity.shipToDefault;
        if (shipToDefault != null) {
            stmt.bindString(10, shipToDefault);
        }

        String billToDefault = entity.billToDefault;
        if (billToDefault != null) {
            stmt.bindString(11, billToDefault);
        }

        String priceMode = entity.priceMode;
        if (priceMode != null) {
            stmt.bindString(12, priceMode);
        }

        Long salesPersonCode = entity.salesPersonCode;
        if (salesPersonCode != null) {
            stmt.bindLong(13, salesPersonCode);
        }

        String paymentMethodCode = entity.paymentMethodCode;
        if (paymentMethodCode != null) {
            stmt.bindString(14, paymentMethodCode);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload field for field; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessPartner entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(2, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(3, cardName);
        }

        String cardType = entity.cardType;
        if (cardType != null) {
            stmt.bindString(4, cardType);
        }

        String phone1 = entity.phone1;
        if (phone1 != null) {
            stmt.bindString(5, phone1);
        }

        String cellular = entity.cellular;
        if (cellular != null) {
            stmt.bindString(6, cellular);
        }

        String emailAddress = entity.emailAddress;
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }

        Long payTermsGrpCode = entity.payTermsGrpCode;
        if (payTermsGrpCode != null) {
            stmt.bindLong(8, payTermsGrpCode);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(9, currency);
        }

        String shipToDefault = entity.shipToDefault;
        if (shipToDefault != null) {
            stmt.bindString(10, shipToDefault);
        }

        String billToDefault = entity.billToDefault;
        if (billToDefault != null) {
            stmt.bindString(11, billToDefault);
        }

        String priceMode = entity.priceMode;
        if (priceMode != null) {
            stmt.bindString(12, priceMode);
        }

        Long salesPersonCode = entity.salesPersonCode;
        if (salesPersonCode != null) {
            stmt.bindLong(13, salesPersonCode);
        }

        String paymentMethodCode = entity.paymentMethodCode;
        if (paymentMethodCode != null) {
            stmt.bindString(14, paymentMethodCode);
        }
    }

    /**
     * Calls the base attach first, then gives the entity the session stored in daoSession.
     */
    @Override
    protected final void attachEntity(BusinessPartner entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key at offset + 0, returning null when ID is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads each field from column offset + ordinal; for example, with offset 0, cardName comes
     * from column 2 and salesPersonCode from column 12. The isNull checks keep NULL columns as
     * null fields.
     */
    @Override
    public BusinessPartner readEntity(Cursor cursor, int offset) {
        BusinessPartner entity = new BusinessPartner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cellular
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emailAddress
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // payTermsGrpCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currency
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shipToDefault
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // billToDefault
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // priceMode
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // salesPersonCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // paymentMethodCode
        );
        return entity;
    }
     
    /**
     * Overwrites all fourteen fields of an existing instance in place, using the same column
     * positions as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, BusinessPartner entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cardCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cardName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cardType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phone1 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.cellular = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.emailAddress = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.payTermsGrpCode = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.currency = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.shipToDefault = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.billToDefault = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.priceMode = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.salesPersonCode = cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
        entity.paymentMethodCode = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
     }
    
    /**
     * The row id returned by the insert equals ID because of the alias; for example, row id 3 sets
     * id to 3, and the method returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BusinessPartner entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Null for a null entity, and also for one never inserted whose id was never set.
     */
    @Override
    public Long getKey(BusinessPartner entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so a null entity throws NullPointerException rather than
     * returning false. An entity with a null id counts as having no key.
     */
    @Override
    public boolean hasKey(BusinessPartner entity) {
        return entity.id != null;
    }

    /**
     * True lets the base class refresh existing instances through the in-place readEntity
     * overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
