/*
 * Holds a sales document's header plus its lines and approval requests. Each public field is tied
 * by its ApiField annotation to the property name given there, which often differs from the Java
 * name. All values are kept as strings except docEntry, a Long, and the two nested lists. Many
 * amounts come in three forms: an unsuffixed one, a foreign one (Fc or FC) and a system one (Sys
 * or SC).
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.base.BaseBusinessObject;

import dataaccess.DataAccess;

import java.util.List;

public class DocumentInfo extends BaseBusinessObject
{
    /**
     * Each entry is an ApprovalRequest from the approval package.
     */
    @BaseApi.ApiField("Document_ApprovalRequests")
    public List<ApprovalRequest> approvalRequests;

    /**
     * The bill-to text comes from the property "Address"; the ship-to text comes from "Address2".
     */
    @BaseApi.ApiField("Address")
    public String billTo;

    @BaseApi.ApiField("BusinessPartner")
    public String bp;

    /**
     * The branch id is read from the property BPL_IDAssignedToInvoice, and its display name from
     * BPLName.
     */
    @BaseApi.ApiField("BPL_IDAssignedToInvoice")
    public String branchId;

    @BaseApi.ApiField("BPLName")
    public String branchName;

    @BaseApi.ApiField("CardName")
    public String cardName;

    @BaseApi.ApiField("ContactPersonName")
    public String contactPersonName;

    @BaseApi.ApiField("Cancelled")
    public String cancelled;

    @BaseApi.ApiField("CardCode")
    public String cardCode;

    @BaseApi.ApiField("Comments")
    public String comments;

    @BaseApi.ApiField("ContactPersonCode")
    public String contactPersonCode;

    @BaseApi.ApiField("DiscountPercent")
    public String discountPercent;

    @BaseApi.ApiField("DocCurrency")
    public String docCurrency;

    @BaseApi.ApiField("DocDate")
    public String docDate;

    @BaseApi.ApiField("DocDueDate")
    public String docDueDate;

    /**
     * The only numeric field here, so it holds no text form of the key.
     */
    @BaseApi.ApiField("DocEntry")
    public Long docEntry;

    @BaseApi.ApiField("DocNum")
    public String docNum;

    /**
     * The unsuffixed total sits beside DocTotalFc and DocTotalSys. These match the local, foreign
     * and system arguments that CurrencyList.amountIn chooses between.
     */
    @BaseApi.ApiField("DocTotal")
    public String docTotal;

    @BaseApi.ApiField("DocTotalFc")
    public String docTotalFc;

    @BaseApi.ApiField("DocTotalSys")
    public String docTotalSys;

    @BaseApi.ApiField("DocType")
    public String docType;

    /**
     * The element type is the abstract DocumentLine, so every entry is an instance of one of its
     * subclasses.
     */
    @BaseApi.ApiField("DocumentLines")
    public List<DocumentLine> documentLines;

    @BaseApi.ApiField("DocumentStatus")
    public String documentStatus;

    @BaseApi.ApiField("NumAtCard")
    public String numAtCard;

    @BaseApi.ApiField("ObjType")
    public String objType;

    @BaseApi.ApiField("PayToCode")
    public String payToCode;

    @BaseApi.ApiField("PaymentGroupCode")
    public String paymentGroupCode;

    @BaseApi.ApiField("PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiField("PaymentMethod")
    public String paymentMethod;

    @BaseApi.ApiField("Project")
    public String project;

    /**
     * The rounding difference follows the unsuffixed, FC and SC pattern, as the total discount
     * does.
     */
    @BaseApi.ApiField("RoundingDiffAmount")
    public String roundingDiffAmount;

    @BaseApi.ApiField("RoundingDiffAmountFC")
    public String roundingDiffAmountFC;

    @BaseApi.ApiField("RoundingDiffAmountSC")
    public String roundingDiffAmountSC;

    @BaseApi.ApiField("SalesPersonCode")
    public String salesPersonCode;

    @BaseApi.ApiField("SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiField("Series")
    public String series;

    /**
     * Mapped from "Address2", the counterpart of billTo's "Address".
     */
    @BaseApi.ApiField("Address2")
    public String shipTo;

    @BaseApi.ApiField("ShipToCode")
    public String shipToCode;

    @BaseApi.ApiField("TaxDate")
    public String taxDate;

    @BaseApi.ApiField("TotalDiscount")
    public String totalDiscount;

    @BaseApi.ApiField("TotalDiscountFC")
    public String totalDiscountFC;

    @BaseApi.ApiField("TotalDiscountSC")
    public String totalDiscountSC;

    @BaseApi.ApiField("TotalGrossProfit")
    public String totalGrossProfit;

    @BaseApi.ApiField("TransportationCode")
    public String transportationCode;

    /**
     * The VAT sum uses the Fc and Sys suffixes, unlike the FC and SC of discount and rounding; the
     * annotation names must match the property names exactly as written.
     */
    @BaseApi.ApiField("VatSum")
    public String vatSum;

    @BaseApi.ApiField("VatSumFc")
    public String vatSumFc;

    @BaseApi.ApiField("VatSumSys")
    public String vatSumSys;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass()
    {
        return null;
    }
}
