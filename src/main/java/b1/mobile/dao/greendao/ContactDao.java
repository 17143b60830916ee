/*
 * Maps Contact objects to rows of the CONTACT table for the greenDAO base class, which drives
 * inserts, updates and loads through the hooks here. Each field's ordinal in Properties is also
 * its column position in createTable and its cursor offset in the readEntity methods, and it is
 * one less than its statement bind index. Writes go through bindValues, after which
 * updateKeyAfterInsert copies the SQLite row id into id; reads come back through readKey and
 * readEntity. The one relation query filters on BP_ID and is built once, then run by each caller
 * on a per-thread copy.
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

import b1.mobile.mbo.businesspartner.Contact;
import dao.DaoSession;

/**
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * Must match the quoted table name in the create and drop statements; the names have to change
     * together.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the column is INTEGER PRIMARY KEY, so SQLite
         * uses it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * BP_ID is the column _queryBusinessPartner_Contacts filters on; createTable declares no
         * foreign-key constraint for it.
         */
        public final static Property BpId = new Property(1, Long.class, "bpId", false, "BP_ID");
        public final static Property CardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property InternalCode = new Property(3, Long.class, "internalCode", false, "INTERNAL_CODE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Phone1 = new Property(5, String.class, "phone1", false, "PHONE1");
        public final static Property MobilePhone = new Property(6, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Cached query for the contacts of one BP_ID, built lazily on first use while synchronized on
     * this DAO.
     */
    private Query<Contact> businessPartner_ContactsQuery;

    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CONTACT" (...), so
        // running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BP_ID\" INTEGER ," + // 1: bpId
                "\"CARD_CODE\" TEXT ," + // 2: cardCode
                "\"INTERNAL_CODE\" INTEGER ," + // 3: internalCode
                "\"NAME\" TEXT ," + // 4: name
                "\"PHONE1\" TEXT ," + // 5: phone1
                "\"MOBILE_PHONE\" TEXT ," + // 6: mobilePhone
                "\"EMAIL\" TEXT);"); // 7: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing first means every field skipped below because it is null is bound as SQL NULL,
        // rather than keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id is left unbound, so on insert SQLite assigns a fresh row id to the INTEGER
        // PRIMARY KEY column, and updateKeyAfterInsert stores it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long bpId = entity.bpId;
        if (bpId != null) {
            stmt.bindLong(2, bpId);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        Long internalCode = entity.internalCode;
        if (internalCode != null) {
            stmt.bindLong(4, internalCode);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String phone1 = entity.phone1;
        if (phone1 != null) {
            stmt.bindString(6, phone1);
        }

        String mobilePhone = entity.mobilePhone;
        if (mobilePhone != null) {
            stmt.bindString(7, mobilePhone);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(8, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's own statement type;
        // both overloads must use the same indices for the same fields.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long bpId = entity.bpId;
        if (bpId != null) {
            stmt.bindLong(2, bpId);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        Long internalCode = entity.internalCode;
        if (internalCode != null) {
            stmt.bindLong(4, internalCode);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String phone1 = entity.phone1;
        if (phone1 != null) {
            stmt.bindString(6, phone1);
        }

        String mobilePhone = entity.mobilePhone;
        if (mobilePhone != null) {
            stmt.bindString(7, mobilePhone);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(8, email);
        }
    }

    @Override
    protected final void attachEntity(Contact entity) {
        // The base class registers the entity first; then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL there yields null rather than
        // the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 email
        // comes from column 7, and with offset 8 (after another eight-column block) from column
        // 15.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bpId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // internalCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobilePhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // email
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing instance in place, field by field, from the same offsets the
        // constructor form above uses.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.bpId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.cardCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.internalCode = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.name = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.phone1 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.mobilePhone = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.email = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Writes SQLite's assigned row id into the entity, so after an insert with a null id the
        // object carries its new key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Contact entity) {
        // Accepts a null entity, unlike hasKey, which reads entity.id directly and so needs a
        // non-null argument.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contacts" to-many relationship of BusinessPartner. */
    public List<Contact> _queryBusinessPartner_Contacts(Long bpId) {
        // Ensures the query is built only once, even when several threads ask at the same time;
        // the lock covers only the check and the build, not running the query.
        synchronized (this) {
            if (businessPartner_ContactsQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter at index 0; the actual BP_ID is
                // set on each call below.
                queryBuilder.where(Properties.BpId.eq(null));
                queryBuilder.orderRaw("T.'ID' ASC");
                businessPartner_ContactsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot change a query another thread is running. For example, thread A asking for bpId 5
        // and thread B asking for bpId 9 each work on their own copy.
        Query<Contact> query = businessPartner_ContactsQuery.forCurrentThread();
        // With bpId null the condition becomes BP_ID = NULL, which matches no row in SQL, so the
        // list comes back empty rather than listing contacts with no partner.
        query.setParameter(0, bpId);
        // Rows come back ordered by ID ascending, per the raw order clause on the table alias T.
        return query.list();
    }

}
