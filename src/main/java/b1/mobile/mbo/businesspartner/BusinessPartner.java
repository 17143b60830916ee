package b1.mobile.mbo.businesspartner;

import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;
import app.mobile.util.ResourceUtils;
import dao.DaoManager;
import dao.DaoSession;
import dataaccess.DataAccessListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

import b1.service.mobile.android.R;

/**
 * A business partner (customer or lead), BusinessPartners entry CardCode. Kept in the local
 * database (greenDAO entity: key id, one row per card code) with its contacts; the addresses come
 * from the server as one list (BPAddresses) and are split into ship-to and bill-to addresses.
 */
public class BusinessPartner extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    public static final String CUSTOMER = "cCustomer";
    public static final String LEAD = "cLid";
    public static final String SUPPLIER = "cSupplier";

    /** Local row key. */
    public Long id;
    @BaseApi.ApiField("CardCode")
    public String cardCode;
    @BaseApi.ApiField("CardName")
    public String cardName;
    @BaseApi.ApiField("CardType")
    public String cardType;
    @BaseApi.ApiField("Phone1")
    public String phone1;
    @BaseApi.ApiField("Cellular")
    public String cellular;
    @BaseApi.ApiField("EmailAddress")
    public String emailAddress;
    @BaseApi.ApiField("PayTermsGrpCode")
    public Long payTermsGrpCode;
    @BaseApi.ApiField("Currency")
    public String currency;
    @BaseApi.ApiField("ShipToDefault")
    public String shipToDefault;
    @BaseApi.ApiField("BilltoDefault")
    public String billToDefault;
    /** pmNet or pmGross: whether the partner's prices are net or gross. */
    @BaseApi.ApiField("PriceMode")
    public String priceMode;
    @BaseApi.ApiField("SalesPersonCode")
    public Long salesPersonCode;
    @BaseApi.ApiField("PeymentMethodCode")
    public String paymentMethodCode;

    @BaseApi.ApiField("BPAddresses")
    public List<Address> addresses;
    @BaseApi.ApiField("ContactEmployees")
    public List<Contact> contacts;
    @BaseApi.ApiField("BPPaymentMethods")
    public List<PaymentMethod> paymentMethods;

    /** The addresses split by type (filled from addresses). */
    public transient List<Address> shipTo;
    public transient List<Address> billTo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient BusinessPartnerDao myDao;

    public BusinessPartner() {
    }

    /**
     * Read from the server once the payment terms are read: a new document takes the partner's
     * payment terms by their name (DocumentFactory.applyBusinessPartner).
     */
    @Override
    public void get(DataAccessListener listener) {
        if (isGetFromSQLite()) {
            super.get(listener);
        } else {
            CachedBusinessObjectList.loadMissing(() -> super.get(listener), PaymentTermsTypes.getInstance());
        }
    }

    public BusinessPartner(Long id, String cardCode, String cardName, String cardType, String phone1, String cellular,
            String emailAddress, Long payTermsGrpCode, String currency, String shipToDefault, String billToDefault,
            String priceMode, Long salesPersonCode, String paymentMethodCode) {
        this.id = id;
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.cardType = cardType;
        this.phone1 = phone1;
        this.cellular = cellular;
        this.emailAddress = emailAddress;
        this.payTermsGrpCode = payTermsGrpCode;
        this.currency = currency;
        this.shipToDefault = shipToDefault;
        this.billToDefault = billToDefault;
        this.priceMode = priceMode;
        this.salesPersonCode = salesPersonCode;
        this.paymentMethodCode = paymentMethodCode;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBusinessPartnerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    @Override
    public String getKeyValue() {
        return cardCode;
    }

    @Override
    public String getTableName() {
        return "OCRD";
    }

    /** Whether the partner deals in all currencies (its currency is "##"). */
    public boolean isAllCurrency() {
        return "##".equals(currency);
    }

    /** The card type as the user reads it: customer, lead (or the raw type). */
    public String getBPTypeLocalized() {
        if (CUSTOMER.equals(cardType)) {
            return ResourceUtils.getStringById(R.string.CUSTOMER);
        }
        if (LEAD.equals(cardType)) {
            return ResourceUtils.getStringById(R.string.LEAD);
        }
        return cardType == null ? "" : cardType;
    }

    /**
     * The price mode as the user reads it, in the words a document shows its own price mode (net
     * or gross); "" without one.
     */
    public String getPriceModeName() {
        if ("pmNet".equals(priceMode)) {
            return ResourceUtils.getStringById(R.string.NET);
        }
        if ("pmGross".equals(priceMode)) {
            return ResourceUtils.getStringById(R.string.GROSS);
        }
        return "";
    }

    /**
     * To-many relationship: the contacts, loaded from the local database (by the partner's row
     * key) on first access when the partner was read from there.
     */
    public List<Contact> getContacts() {
        if (contacts == null && daoSession != null && id != null) {
            List<Contact> loaded = daoSession.getContactDao()._queryBusinessPartner_Contacts(id);
            synchronized (this) {
                if (contacts == null) {
                    contacts = loaded;
                }
            }
        }
        return contacts;
    }

    /** Resets the to-many relationship, so the next getContacts queries again. */
    public synchronized void resetContacts() {
        contacts = null;
    }

    /** The contact with the given internal code, or null. */
    public Contact getContact(String internalCode) {
        List<Contact> list = getContacts();
        if (list == null || internalCode == null) {
            return null;
        }
        for (Contact contact : list) {
            if (contact.internalCode != null && internalCode.equals(contact.internalCode.toString())) {
                return contact;
            }
        }
        return null;
    }

    /** Splits the server's address list into ship-to and bill-to addresses. */
    public void splitAddresses() {
        shipTo = new ArrayList<Address>();
        billTo = new ArrayList<Address>();
        if (addresses == null) {
            return;
        }
        for (Address address : addresses) {
            if (Address.BILL_TO.equals(address.addressType)) {
                billTo.add(address);
            } else {
                shipTo.add(address);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        splitAddresses();
        setLoaded();
    }

    /**
     * Writes the partner (replacing the row of its card code) and then its contacts, stamped with
     * the partner's row key.
     */
    @Override
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        if (id == null && cardCode != null) {
            List<?> rows = dao.queryBuilder().where(BusinessPartnerDao.Properties.CardCode.eq(cardCode)).list();
            if (!rows.isEmpty()) {
                id = ((BusinessPartner) rows.get(0)).id;
            }
        }
        dao.insertOrReplace(this);
        if (contacts != null) {
            for (Contact contact : contacts) {
                contact.bpId = id;
                contact.save();
            }
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof BusinessPartner && obj != this) {
            BusinessPartner o = (BusinessPartner) obj;
            id = o.id;
            cardCode = o.cardCode;
            cardName = o.cardName;
            cardType = o.cardType;
            phone1 = o.phone1;
            cellular = o.cellular;
            emailAddress = o.emailAddress;
            payTermsGrpCode = o.payTermsGrpCode;
            currency = o.currency;
            shipToDefault = o.shipToDefault;
            billToDefault = o.billToDefault;
            priceMode = o.priceMode;
            salesPersonCode = o.salesPersonCode;
            paymentMethodCode = o.paymentMethodCode;
            addresses = o.addresses == null ? null : new ArrayList<Address>(o.addresses);
            contacts = o.contacts == null ? null : new ArrayList<Contact>(o.contacts);
            paymentMethods = o.paymentMethods == null ? null : new ArrayList<PaymentMethod>(o.paymentMethods);
            splitAddresses();
        }
    }

    @Override
    public String toString() {
        return cardName == null || cardName.isEmpty() ? String.valueOf(cardCode) : cardName;
    }
}
