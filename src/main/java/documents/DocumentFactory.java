package documents;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Makes sales documents and their lines by object type, and holds the rules that screens ask about
 * a document: overdue, editable, cancellable, its approval state, and whether it can be saved.
 */
public class DocumentFactory {

    public static final String AUTH_PENDING = "dasPending";
    public static final String AUTH_APPROVED = "dasApproved";
    public static final String AUTH_REJECTED = "dasRejected";

    /** The header cells that cannot change once a document exists. */
    private static final String[] READ_ONLY_WHEN_EXISTING = {"BUSINESS_PARTNER", "SERIES", "CURRENCY",
            "BUSINESS_PLACE", "POSTING_DATE", "DOCUMENT_DATE", "PRICE_MODE"};

    private DocumentFactory() {
    }

    /** A new document of the object type ("17" order, "23" quotation, "15" delivery, "13" invoice, "112" draft). */
    public static BaseSalesDocument create(String objectType) {
        return createDocument(objectType);
    }

    /**
     * A new, empty document of the object type, dated today with no lines; null for a type that is
     * not a sales document.
     */
    public static BaseSalesDocument createDocument(String objectType) {
        BaseSalesDocument document;
        if (SalesOrder.OBJECT_TYPE.equals(objectType)) {
            document = new SalesOrder();
        } else if (SalesQuotation.OBJECT_TYPE.equals(objectType)) {
            document = new SalesQuotation();
        } else if (Delivery.OBJECT_TYPE.equals(objectType)) {
            document = new Delivery();
        } else if (Invoice.OBJECT_TYPE.equals(objectType)) {
            document = new Invoice();
        } else if (Draft.OBJECT_TYPE.equals(objectType)) {
            document = new Draft();
        } else {
            AppLogger.warn("no sales document of object type %s", objectType);
            return null;
        }
        String today = today();
        document.setDocDate(today);
        document.setDocDueDate(today);
        document.setTaxDate(today);
        document.setDocumentLineList(new ArrayList<DocumentLine>());
        return document;
    }

    /**
     * A new line of the document's kind for an item: quantity 1, the document's currency, and the
     * line number after the document's highest plus index (1 for the first item of a batch).
     */
    public static DocumentLine createDocumentLine(BaseSalesDocument document, Inventory inventory, int index) {
        DocumentLine line = document.newDocumentLine();
        line.setDocCurrency(document.getDocCurrency());
        line.priceMode = document.getPriceMode();
        line.currencyType = document.getCurrencyType();
        line.setLineNum(String.valueOf(maxLineNum(document) + index));
        line.setDocumentLineByInventory(inventory);
        return line;
    }

    private static int maxLineNum(BaseSalesDocument document) {
        int max = 0;
        List<DocumentLine> lines = document.getDocumentLineList();
        if (lines != null) {
            for (DocumentLine line : lines) {
                if (line.getLineNum() != null && StringUtils.isInteger(line.getLineNum())) {
                    max = Math.max(max, Integer.parseInt(line.getLineNum()));
                }
            }
        }
        return max;
    }

    /**
     * Readies a preview request: no key, no approvals, and every line numbered, so the priced
     * lines can be matched back by item and line number.
     */
    public static void preparePreviewer(DocumentPreviewer previewer) {
        previewer.setDocEntry(null);
        previewer.setApprovalRequests(null);
        int next = maxLineNum(previewer);
        for (DocumentLine line : previewer.getDocumentLineList()) {
            if (line.getLineNum() == null) {
                line.setLineNum(String.valueOf(++next));
            }
        }
    }

    /**
     * Puts the partner on the document: code, name, currency and the partner itself; a new
     * document also takes the partner's default ship-to and bill-to addresses and payment terms.
     */
    public static void applyBusinessPartner(BusinessPartner businessPartner, BaseSalesDocument document) {
        if (businessPartner == null) {
            return;
        }
        document.setBusinessPartner(businessPartner);
        document.setCardCode(businessPartner.cardCode);
        document.setCardName(businessPartner.cardName);
        // the partner's currency; a partner of all currencies ("##") starts in the local one
        document.setDocCurrency(businessPartner.isAllCurrency()
                ? b1.mobile.mbo.salesdocument.CurrencyList.getInstance().LocalCurrency : businessPartner.currency);
        document.bpNameDisplay = StringUtils.isNullOrEmpty(businessPartner.cardName) ? businessPartner.cardCode
                : businessPartner.cardName;
        if (!isExistingDocument(document)) {
            Address shipTo = findAddress(businessPartner.shipTo, businessPartner.shipToDefault);
            document.setShipToCode(shipTo == null ? null : shipTo.addressName);
            document.setShipTo(shipTo == null ? null : shipTo.toString());
            Address billTo = findAddress(businessPartner.billTo, businessPartner.billToDefault);
            document.setPayToCode(billTo == null ? null : billTo.addressName);
            document.setBillTo(billTo == null ? null : billTo.toString());
            document.setPaymentGroupCode(businessPartner.payTermsGrpCode == null ? null : businessPartner.payTermsGrpCode.toString());
            document.setPaymentGroupName(PaymentTermsTypes.getInstance().getBONameByCode(document.getPaymentGroupCode()));
        }
    }

    /** The address of the list with the name; null when it is not there. */
    private static Address findAddress(List<Address> addresses, String name) {
        for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
            if (address.addressName != null && address.addressName.equals(name)) {
                return address;
            }
        }
        return null;
    }

    /**
     * Whether the document can be saved: it needs a business partner and at least one line. A
     * document that cannot says why in a message.
     */
    public static boolean isDocumentValid(BaseSalesDocument document) {
        int problem = 0;
        if (StringUtils.isNullOrEmpty(document.getCardCode())) {
            problem = R.string.DOCUMENT_NO_BUSINESS_PARTNER;
        } else if (document.getDocumentLineList() == null || document.getDocumentLineList().isEmpty()) {
            problem = R.string.DOCUMENT_NO_LINES;
        }
        if (problem != 0) {
            ToastUtil.showMessage(MobileApp.getApplication(), ResourceUtils.getStringById(problem));
            return false;
        }
        return true;
    }

    /** Empty texts become null, so they are not sent; numbers keep their value. */
    public static void correctDocumentValues(BaseSalesDocument document) {
        if (StringUtils.isNullOrEmpty(document.getDiscountPercent())) {
            document.setDiscountPercent(null);
        }
        if (StringUtils.isNullOrEmpty(document.getSeries())) {
            document.setSeries(null);
        }
        if (StringUtils.isNullOrEmpty(document.getProject())) {
            document.setProject(null);
        }
        if (StringUtils.isNullOrEmpty(document.getContactPersonCode())) {
            document.setContactPersonCode(null);
        }
        if (StringUtils.isNullOrEmpty(document.getBranchId())) {
            document.setBranchId(null);
        }
        List<DocumentLine> lines = document.getDocumentLineList();
        if (lines != null) {
            for (DocumentLine line : lines) {
                if (StringUtils.isNullOrEmpty(line.getDiscountPercent())) {
                    line.setDiscountPercent(null);
                }
                if (StringUtils.isNullOrEmpty(line.getWarehouseCode())) {
                    line.setWarehouseCode(null);
                }
                if (StringUtils.isNullOrEmpty(line.getTaxCode())) {
                    line.setTaxCode(null);
                }
                if (StringUtils.isNullOrEmpty(line.getVatGroup())) {
                    line.setVatGroup(null);
                }
            }
        }
    }

    /** Whether the document is already on the server (it has a key). */
    public static boolean isExistingDocument(BaseSalesDocument document) {
        return document.getDocEntry() != null;
    }

    /** An open document whose due date has passed. */
    public static boolean isOverdue(BaseSalesDocument document) {
        String due = document.getDocDueDate();
        if (!document.isOpen() || StringUtils.isNullOrEmpty(due) || due.length() < 10) {
            return false;
        }
        return due.substring(0, 10).compareTo(today()) < 0;
    }

    /**
     * Closed or cancelled documents, and drafts waiting for approval, cannot be edited; a new
     * document (no status yet) can.
     */
    public static boolean isEditBlocked(BaseSalesDocument document) {
        return document.getDocumentStatus() != null && !document.isOpen() || "tYES".equals(document.getCancelled()) || isPending(document);
    }

    /** A document of which a part was delivered or paid cannot be cancelled. */
    public static boolean isCancelBlocked(BaseSalesDocument document) {
        if (!StringUtils.isNullOrEmpty(document.getPaidToDate()) && parse(document.getPaidToDate()) > 0) {
            return true;
        }
        List<DocumentLine> lines = document.getDocumentLineList();
        if (lines != null) {
            for (DocumentLine line : lines) {
                if (!StringUtils.isNullOrEmpty(line.getRemainingOpenQuantity())
                        && parse(line.getRemainingOpenQuantity()) < parse(line.getQuantity())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drafts are deleted, not cancelled; only orders and quotations can be cancelled. */
    public static boolean isCancelRestricted(BaseSalesDocument document) {
        return !(document instanceof SalesOrder || document instanceof SalesQuotation);
    }

    /** Whether a cell of the edit screen cannot change in the document as it is. */
    public static boolean isFieldReadOnly(BaseSalesDocument document, String cellTitle) {
        if (isEditBlocked(document)) {
            return true;
        }
        if (!isExistingDocument(document)) {
            return false;
        }
        for (String title : READ_ONLY_WHEN_EXISTING) {
            if (title.equals(cellTitle)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApproved(BaseSalesDocument document) {
        return AUTH_APPROVED.equals(document.getAuthorizationStatus());
    }

    public static boolean isPending(BaseSalesDocument document) {
        return AUTH_PENDING.equals(document.getAuthorizationStatus());
    }

    public static boolean isRejected(BaseSalesDocument document) {
        return AUTH_REJECTED.equals(document.getAuthorizationStatus());
    }

    /** The approval state as shown; "" for a document outside approval. */
    public static String getAuthorizationStatus(BaseSalesDocument document) {
        if (isApproved(document) || document.isApprovedDocument()) {
            return ResourceUtils.getStringById(R.string.APPROVAL_APPROVED);
        }
        if (isPending(document)) {
            return ResourceUtils.getStringById(R.string.APPROVAL_PENDING);
        }
        if (isRejected(document)) {
            return ResourceUtils.getStringById(R.string.APPROVAL_REJECTED);
        }
        return "";
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
