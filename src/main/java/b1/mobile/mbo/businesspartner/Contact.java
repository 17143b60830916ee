/*
 * Holds one contact person of a business partner, with the server fields mapped by ApiField and
 * two local keys tying it to a greenDAO row and to its partner's row. save writes through the DAO
 * that DaoManager finds for the object, while delete needs a session attached first through
 * __setDaoSession. copyFrom carries the local keys along, so a copy saves to the same row.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.dao.greendao.ContactDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoManager;
import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A contact person of a business partner (ContactEmployees). Kept in the local database with its
 * partner (greenDAO entity: key id, bpId the partner's row key).
 */
public class Contact extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    /** Local row key. */
    public Long id;
    /** The partner's local row key. */
    public Long bpId;
    @BaseApi.ApiField("CardCode")
    public String cardCode;
    @BaseApi.ApiField("InternalCode")
    public Long internalCode;
    @BaseApi.ApiField("Name")
    public String name;
    @BaseApi.ApiField("Phone1")
    public String phone1;
    @BaseApi.ApiField("MobilePhone")
    public String mobilePhone;
    @BaseApi.ApiField("E_Mail")
    public String email;

    /**
     * Transient, so Java serialization does not carry the session: a contact read back from a
     * stream is detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient ContactDao myDao;

    public Contact() {
    }

    public Contact(Long id, Long bpId, String cardCode, Long internalCode, String name, String phone1,
            String mobilePhone, String email) {
        this.id = id;
        this.bpId = bpId;
        this.cardCode = cardCode;
        this.internalCode = internalCode;
        this.name = name;
        this.phone1 = phone1;
        this.mobilePhone = mobilePhone;
        this.email = email;
    }

    /**
     * Passing null detaches the contact, and delete then throws.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    @Override
    public String getKeyValue() {
        // Empty text when the internal code is null; for example 5 gives "5".
        return internalCode == null ? "" : internalCode.toString();
    }

    @Override
    public String getTableName() {
        return "OCPR";
    }

    /** Replaces the row of this partner and internal code. */
    @Override
    public void save() {
        // Looked up through DaoManager rather than myDao, so saving works on a contact that has no
        // session attached; with no DAO the call does nothing.
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        // A contact read again from the server has no local key, so any stored row for the same
        // partner and internal code is removed first; insertOrReplace then adds this one in its
        // place rather than beside it.
        if (id == null && bpId != null && internalCode != null) {
            dao.queryBuilder().where(ContactDao.Properties.BpId.eq(bpId), ContactDao.Properties.InternalCode.eq(internalCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        dao.insertOrReplace(this);
    }

    /**
     * Needs a prior __setDaoSession with a non-null session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        // Copies the local keys as well, but not the DAO session.
        super.copyFrom(obj);
        if (obj instanceof Contact) {
            Contact o = (Contact) obj;
            id = o.id;
            bpId = o.bpId;
            cardCode = o.cardCode;
            internalCode = o.internalCode;
            name = o.name;
            phone1 = o.phone1;
            mobilePhone = o.mobilePhone;
            email = o.email;
        }
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
