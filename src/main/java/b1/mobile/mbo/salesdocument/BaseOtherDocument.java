/*
 * Holds a sales document in public fields and exposes each through the getter and setter pair that
 * BaseSalesDocument declares, so the rest of the app can work on the abstract type. A server read
 * goes through get(), which first makes sure the sales employee and payment terms lists are
 * loaded, then runs the base read. deserializeFromJSON maps the lines with the subclass's line
 * class, maps the rest, and derives the VL amounts and two names from shared lists. Fields without
 * an ApiField carry no JSON name; they are either derived in deserializeFromJSON or set by callers
 * through their setters.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.CachedBusinessObjectList;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import dataaccess.DataAccessListener;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sales document whose data is held in the public fields below, named in the server's JSON by
 * their ApiField. The lines come as "DocumentLines" and are made with newDocumentLine(), so each
 * kind of document reads its own line class.
 */
public abstract class BaseOtherDocument extends BaseSalesDocument
{
	/**
	 * One constant is both the ApiField of documentLines and the key deserializeFromJSON pulls
	 * out, so the two stay in step.
	 */
	public static final String DOCUMENT_LINES = "DocumentLines";

	@BaseApi.ApiField("CardCode")
	public String cardCode;
	@BaseApi.ApiField("CardName")
	public String cardName;
	@BaseApi.ApiField("Comments")
	public String comments;
	@BaseApi.ApiField("Cancelled")
	public String cancelled;
	@BaseApi.ApiField("NumAtCard")
	public String numAtCard;
	@BaseApi.ApiField("DocDate")
	public String docDate;
	@BaseApi.ApiField("DocDueDate")
	public String docDueDate;
	@BaseApi.ApiField("TaxDate")
	public String taxDate;
	@BaseApi.ApiField("DocNum")
	public String docNum;
	@BaseApi.ApiField("DiscountPercent")
	public String discountPercent;
	@BaseApi.ApiField("DocCurrency")
	public String docCurrency;
	/**
	 * The totals are Double while the discount, VAT and rounding amounts are String; each group of
	 * a plain, a Sys and an FC value is passed to CurrencyList.amountIn in that order.
	 */
	@BaseApi.ApiField("DocTotal")
	public Double docTotal;
	@BaseApi.ApiField("DocTotalFc")
	public Double docTotalFc;
	@BaseApi.ApiField("DocTotalSys")
	public Double docTotalSys;
	@BaseApi.ApiField("DocEntry")
	public Long docEntry;
	@BaseApi.ApiField("DocumentStatus")
	public String docStatus;
	@BaseApi.ApiField("ObjType")
	public String objType;
	/**
	 * deserializeFromJSON looks it up from paymentGroupCode in PaymentTermsTypes.
	 */
	public String paymentGroupName;
	@BaseApi.ApiField("PaymentMethod")
	public String paymentMethod;
	@BaseApi.ApiField("PayToCode")
	public String payToCode;
	@BaseApi.ApiField("PaymentGroupCode")
	public String paymentGroupCode;
	@BaseApi.ApiField("RoundingDiffAmount")
	public String roundingDiffAmount;
	@BaseApi.ApiField("RoundingDiffAmountFC")
	public String roundingDiffAmountFC;
	@BaseApi.ApiField("RoundingDiffAmountSC")
	public String roundingDiffAmountSC;
	/**
	 * Derived in deserializeFromJSON from the three rounding amounts and docCurrency.
	 */
	public String roundingVL;
	@BaseApi.ApiField("SalesPersonCode")
	public String salesPersonCode;
	/**
	 * Looked up from salesPersonCode in SalesEmployeeList when the document is read.
	 */
	public String salesPersonName;
	@BaseApi.ApiField("ShipToCode")
	public String shipToCode;
	@BaseApi.ApiField("TotalDiscount")
	public String totalDiscount;
	@BaseApi.ApiField("TotalDiscountFC")
	public String totalDiscountFC;
	@BaseApi.ApiField("TotalDiscountSC")
	public String totalDiscountSC;
	/**
	 * deserializeFromJSON does not set it; here only its setter does.
	 */
	public String totalGrossProfit;
	@BaseApi.ApiField("PriceMode")
	public String priceMode;
	@BaseApi.ApiField("VatSum")
	public String vatSum;
	@BaseApi.ApiField("VatSumFc")
	public String vatSumFc;
	@BaseApi.ApiField("VatSumSys")
	public String vatSumSys;
	@BaseApi.ApiField("PaidToDate")
	public String paidToDate;
	@BaseApi.ApiField("PaidToDateFC")
	public String paidToDateFC;
	@BaseApi.ApiField("PaidToDateSys")
	public String paidToDateSys;
	/**
	 * Unlike docTotalVL, totalDiscountVL and vatSumVL, deserializeFromJSON does not derive it;
	 * here only its setter sets it.
	 */
	public String paidToDateVL;
	/**
	 * Mapped from BPL_IDAssignedToInvoice, not from a key named after the branch.
	 */
	@BaseApi.ApiField("BPL_IDAssignedToInvoice")
	public String branchId;
	@BaseApi.ApiField("BPLName")
	public String branchName;
	/**
	 * Address2 holds the ship-to address and Address the bill-to one; the field names follow the
	 * role, not the key.
	 */
	@BaseApi.ApiField("Address2")
	public String shipTo;
	@BaseApi.ApiField("Address")
	public String billTo;
	@BaseApi.ApiField("Project")
	public String project;
	@BaseApi.ApiField("Series")
	public String series;
	/**
	 * seriesName and contactPersonName carry no ApiField, and this class fills them only through
	 * their setters.
	 */
	public String seriesName;
	@BaseApi.ApiField("ContactPersonCode")
	public String contactPersonCode;
	public String contactPersonName;
	@BaseApi.ApiField("DocType")
	public String docType;
	@BaseApi.ApiField("AuthorizationStatus")
	public String authorizationStatus;
	/**
	 * docTotalVL, totalDiscountVL and vatSumVL are rebuilt on every read; totalBeforeDiscountVL is
	 * set here only by its setter.
	 */
	public String docTotalVL;
	public String totalBeforeDiscountVL;
	public String totalDiscountVL;
	public String vatSumVL;
	@BaseApi.ApiField("TransportationCode")
	public String transportationCode;
	@BaseApi.ApiField("Reference1")
	public String reference1;

	/** Key of the business partner row in the local database. */
	public long bpId;

	/**
	 * Set by callers through setBusinessPartner; this class does not fill it while reading.
	 */
	public BusinessPartner bp;

	/**
	 * The server gives only the attachment's entry number; the Attachment object itself is set
	 * through setAttachment.
	 */
	@BaseApi.ApiField("AttachmentEntry")
	public Long attachmentEntry;

	public Attachment attachment;

	/**
	 * ApprovalDocument saves a draft carrying these requests under this key.
	 */
	@BaseApi.ApiField("Document_ApprovalRequests")
	public ArrayList<ApprovalRequest> approvalRequests;

	@BaseApi.ApiField("UserDefinedFields")
	public List<UserFieldsMD> udfs;

	/**
	 * The base mapping never fills this on a read, since deserializeFromJSON removes the key
	 * first; when the answer has no line array the field keeps the list it held.
	 */
	@BaseApi.ApiField(DOCUMENT_LINES)
	public List<DocumentLine> documentLines;

	/**
	 * The lines are read apart, each into a line of this document's kind (newDocumentLine()); the
	 * other fields go through the base mapping. The amounts in the document's currency (the VL
	 * values the display fields read), the names of its sales employee and payment terms and the
	 * lines' document currency are then set, and the display fields rebuilt.
	 */
	@Override
	public void deserializeFromJSON(Object aJsonObject) throws JSONException
	{
		// Works on a copy parsed from text so removing the lines leaves the caller's object
		// unchanged; a value whose text is not a JSON object makes the constructor throw
		// JSONException.
		JSONObject json = aJsonObject instanceof JSONObject ? new JSONObject(aJsonObject.toString())
				: new JSONObject(String.valueOf(aJsonObject));
		// remove() returns the lines or null, and taking them out keeps the base mapping from
		// building them as plain DocumentLine objects.
		Object lines = json.remove(DOCUMENT_LINES);
		if (lines instanceof JSONArray)
		{
			// A throwaway line is made only to learn the subclass's line class.
			Class<? extends DocumentLine> lineClass = newDocumentLine().getClass();
			// The rows are put into a new ArrayList, replacing any lines read before.
			this.documentLines = new ArrayList<DocumentLine>(new JsonMapper().readRows(lines, lineClass));
		}
		// The base mapping sees the document without its lines.
		super.deserializeFromJSON(json);
		// These must follow the base mapping, which supplies docCurrency and the amounts; each
		// result is a display text held in a VL field.
		docTotalVL = CurrencyList.getInstance().amountIn(docCurrency, docTotal, docTotalSys, docTotalFc);
		totalDiscountVL = CurrencyList.getInstance().amountIn(docCurrency, totalDiscount, totalDiscountSC, totalDiscountFC);
		vatSumVL = CurrencyList.getInstance().amountIn(docCurrency, vatSum, vatSumSys, vatSumFc);
		roundingVL = CurrencyList.getInstance().amountIn(docCurrency, roundingDiffAmount, roundingDiffAmountSC, roundingDiffAmountFC);
		// The names come from lists that get() loads first on a server read; on a local read they
		// depend on whether those lists were already loaded.
		salesPersonName = SalesEmployeeList.getInstance().getBONameByCode(salesPersonCode);
		paymentGroupName = PaymentTermsTypes.getInstance().getBONameByCode(paymentGroupCode);
		// A null line list is treated as empty, so the loop simply does nothing.
		for (DocumentLine line : documentLines == null ? new ArrayList<DocumentLine>() : documentLines)
		{
			// Only lines without their own currency take the document's, so a line with another
			// currency keeps it.
			if (line.getDocCurrency() == null)
				line.setDocCurrency(docCurrency);
		}
		// Last, so the display fields see the derived amounts and names.
		populateVariables();
	}

	/** A document is read from the server once the lists that name its codes are read. */
	@Override
	public void get(DataAccessListener listener)
	{
		// A local read goes straight to the base; a server read waits for readNameLists, and the
		// listener hears of the result only after both steps.
		if (isGetFromSQLite())
			super.get(listener);
		else
			readNameLists(() -> super.get(listener));
	}

	/**
	 * Reads the lists that documents name their codes from (sales employees, payment terms) when
	 * they are not read yet, then runs next.
	 */
	public static void readNameLists(Runnable next)
	{
		CachedBusinessObjectList.loadMissing(next, SalesEmployeeList.getInstance(), PaymentTermsTypes.getInstance());
	}

	@Override
	public long getBpId()
	{
		return bpId;
	}

	@Override
	public void setBpId(long bpId)
	{
		this.bpId = bpId;
	}

	@Override
	public String getDiscountPercentDisPlay()
	{
		// A null or empty percent shows as ""; any other value is formatted with
		// formatCurrencyTwoDecimals and followed by " %".
		if (StringUtils.isNullOrEmpty(discountPercent))
			return "";
		return StringUtils.formatCurrencyTwoDecimals(discountPercent) + " %";
	}

	@Override
	public List<DocumentLine> getDocumentLineList()
	{
		// Returns the held list itself, so changes through it change the document; it may be null
		// when no lines were read or set.
		return documentLines;
	}

	@Override
	public void setDocumentLineList(List<DocumentLine> list)
	{
		// The list is stored as given, not copied, and the next read that brings a line array
		// replaces it.
		this.documentLines = list;
	}

	@Override
	public BusinessPartner getBusinessPartner()
	{
		return bp;
	}

	@Override
	public void setBusinessPartner(BusinessPartner businessPartner)
	{
		this.bp = businessPartner;
	}

	@Override
	public Attachment getAttachment()
	{
		return attachment;
	}

	@Override
	public void setAttachment(Attachment attachment)
	{
		this.attachment = attachment;
	}

	@Override
	public List<UserFieldsMD> getUserFieldsMD()
	{
		return udfs;
	}

	@Override
	public void setUserFieldsMD(List<UserFieldsMD> udfs)
	{
		this.udfs = udfs;
	}

	@Override
	public String getReference1()
	{
		return reference1;
	}

	@Override
	public ArrayList<ApprovalRequest> getApprovalRequests()
	{
		return approvalRequests;
	}

	@Override
	public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests)
	{
		this.approvalRequests = approvalRequests;
	}

	/** The object type as text (for example "17" for an order); the previewer's document type. */
	@Override
	public String getDocumentType()
	{
		// Same value as getObjType.
		return objType;
	}

	@Override
	public String getCardCode()
	{
		return cardCode;
	}

	@Override
	public void setCardCode(String value)
	{
		this.cardCode = value;
	}

	@Override
	public String getCardName()
	{
		return cardName;
	}

	@Override
	public void setCardName(String value)
	{
		this.cardName = value;
	}

	@Override
	public String getComments()
	{
		return comments;
	}

	@Override
	public void setComments(String value)
	{
		this.comments = value;
	}

	@Override
	public String getCancelled()
	{
		return cancelled;
	}

	@Override
	public void setCancelled(String value)
	{
		this.cancelled = value;
	}

	@Override
	public String getNumAtCard()
	{
		return numAtCard;
	}

	@Override
	public void setNumAtCard(String value)
	{
		this.numAtCard = value;
	}

	@Override
	public String getDocDate()
	{
		return docDate;
	}

	@Override
	public void setDocDate(String value)
	{
		this.docDate = value;
	}

	@Override
	public String getDocDueDate()
	{
		return docDueDate;
	}

	@Override
	public void setDocDueDate(String value)
	{
		this.docDueDate = value;
	}

	@Override
	public String getTaxDate()
	{
		return taxDate;
	}

	@Override
	public void setTaxDate(String value)
	{
		this.taxDate = value;
	}

	@Override
	public String getDocNum()
	{
		return docNum;
	}

	@Override
	public void setDocNum(String value)
	{
		this.docNum = value;
	}

	@Override
	public String getDiscountPercent()
	{
		return discountPercent;
	}

	@Override
	public void setDiscountPercent(String value)
	{
		this.discountPercent = value;
	}

	@Override
	public String getDocCurrency()
	{
		return docCurrency;
	}

	/**
	 * Changing it later does not update the lines' currencies or the VL texts, which are set only
	 * while reading.
	 */
	@Override
	public void setDocCurrency(String value)
	{
		this.docCurrency = value;
	}

	@Override
	public Double getDocTotal()
	{
		return docTotal;
	}

	@Override
	public void setDocTotal(Double value)
	{
		this.docTotal = value;
	}

	@Override
	public Double getDocTotalFc()
	{
		return docTotalFc;
	}

	@Override
	public void setDocTotalFc(Double value)
	{
		this.docTotalFc = value;
	}

	@Override
	public Double getDocTotalSys()
	{
		return docTotalSys;
	}

	@Override
	public void setDocTotalSys(Double value)
	{
		this.docTotalSys = value;
	}

	@Override
	public Long getDocEntry()
	{
		return docEntry;
	}

	@Override
	public void setDocEntry(Long value)
	{
		this.docEntry = value;
	}

	@Override
	public String getDocumentStatus()
	{
		return docStatus;
	}

	@Override
	public void setDocumentStatus(String value)
	{
		this.docStatus = value;
	}

	@Override
	public String getObjType()
	{
		return objType;
	}

	@Override
	public void setObjType(String value)
	{
		this.objType = value;
	}

	@Override
	public String getPaymentGroupName()
	{
		return paymentGroupName;
	}

	/**
	 * A value set here is replaced by the PaymentTermsTypes lookup on the next read.
	 */
	@Override
	public void setPaymentGroupName(String value)
	{
		this.paymentGroupName = value;
	}

	@Override
	public String getPaymentMethod()
	{
		return paymentMethod;
	}

	@Override
	public void setPaymentMethod(String value)
	{
		this.paymentMethod = value;
	}

	@Override
	public String getPayToCode()
	{
		return payToCode;
	}

	@Override
	public void setPayToCode(String value)
	{
		this.payToCode = value;
	}

	@Override
	public String getPaymentGroupCode()
	{
		return paymentGroupCode;
	}

	@Override
	public void setPaymentGroupCode(String value)
	{
		this.paymentGroupCode = value;
	}

	@Override
	public String getRoundingDiffAmount()
	{
		return roundingDiffAmount;
	}

	@Override
	public void setRoundingDiffAmount(String value)
	{
		this.roundingDiffAmount = value;
	}

	@Override
	public String getRoundingDiffAmountFC()
	{
		return roundingDiffAmountFC;
	}

	@Override
	public void setRoundingDiffAmountFC(String value)
	{
		this.roundingDiffAmountFC = value;
	}

	@Override
	public String getRoundingDiffAmountSC()
	{
		return roundingDiffAmountSC;
	}

	@Override
	public void setRoundingDiffAmountSC(String value)
	{
		this.roundingDiffAmountSC = value;
	}

	@Override
	public String getRoundingVL()
	{
		return roundingVL;
	}

	@Override
	public void setRoundingVL(String value)
	{
		this.roundingVL = value;
	}

	@Override
	public String getSalesPersonCode()
	{
		return salesPersonCode;
	}

	@Override
	public void setSalesPersonCode(String value)
	{
		this.salesPersonCode = value;
	}

	@Override
	public String getSalesPersonName()
	{
		return salesPersonName;
	}

	/**
	 * A value set here is replaced by the SalesEmployeeList lookup on the next read.
	 */
	@Override
	public void setSalesPersonName(String value)
	{
		this.salesPersonName = value;
	}

	@Override
	public String getShipToCode()
	{
		return shipToCode;
	}

	@Override
	public void setShipToCode(String value)
	{
		this.shipToCode = value;
	}

	@Override
	public String getTotalDiscount()
	{
		return totalDiscount;
	}

	@Override
	public void setTotalDiscount(String value)
	{
		this.totalDiscount = value;
	}

	@Override
	public String getTotalDiscountFC()
	{
		return totalDiscountFC;
	}

	@Override
	public void setTotalDiscountFC(String value)
	{
		this.totalDiscountFC = value;
	}

	@Override
	public String getTotalDiscountSC()
	{
		return totalDiscountSC;
	}

	@Override
	public void setTotalDiscountSC(String value)
	{
		this.totalDiscountSC = value;
	}

	@Override
	public String getTotalGrossProfit()
	{
		return totalGrossProfit;
	}

	@Override
	public void setTotalGrossProfit(String value)
	{
		this.totalGrossProfit = value;
	}

	@Override
	public String getPriceMode()
	{
		return priceMode;
	}

	@Override
	public void setPriceMode(String value)
	{
		this.priceMode = value;
	}

	@Override
	public String getVatSum()
	{
		return vatSum;
	}

	@Override
	public void setVatSum(String value)
	{
		this.vatSum = value;
	}

	@Override
	public String getVatSumFc()
	{
		return vatSumFc;
	}

	@Override
	public void setVatSumFc(String value)
	{
		this.vatSumFc = value;
	}

	@Override
	public String getVatSumSys()
	{
		return vatSumSys;
	}

	@Override
	public void setVatSumSys(String value)
	{
		this.vatSumSys = value;
	}

	@Override
	public String getPaidToDate()
	{
		return paidToDate;
	}

	@Override
	public void setPaidToDate(String value)
	{
		this.paidToDate = value;
	}

	@Override
	public String getPaidToDateFC()
	{
		return paidToDateFC;
	}

	@Override
	public void setPaidToDateFC(String value)
	{
		this.paidToDateFC = value;
	}

	@Override
	public String getPaidToDateSys()
	{
		return paidToDateSys;
	}

	@Override
	public void setPaidToDateSys(String value)
	{
		this.paidToDateSys = value;
	}

	@Override
	public String getPaidToDateVL()
	{
		return paidToDateVL;
	}

	@Override
	public void setPaidToDateVL(String value)
	{
		this.paidToDateVL = value;
	}

	@Override
	public String getBranchId()
	{
		return branchId;
	}

	@Override
	public void setBranchId(String value)
	{
		this.branchId = value;
	}

	@Override
	public String getBranchName()
	{
		return branchName;
	}

	@Override
	public void setBranchName(String value)
	{
		this.branchName = value;
	}

	@Override
	public String getShipTo()
	{
		return shipTo;
	}

	@Override
	public void setShipTo(String value)
	{
		this.shipTo = value;
	}

	@Override
	public String getBillTo()
	{
		return billTo;
	}

	@Override
	public void setBillTo(String value)
	{
		this.billTo = value;
	}

	@Override
	public String getProject()
	{
		return project;
	}

	@Override
	public void setProject(String value)
	{
		this.project = value;
	}

	@Override
	public String getSeries()
	{
		return series;
	}

	@Override
	public void setSeries(String value)
	{
		this.series = value;
	}

	@Override
	public String getSeriesName()
	{
		return seriesName;
	}

	@Override
	public void setSeriesName(String value)
	{
		this.seriesName = value;
	}

	@Override
	public String getContactPersonCode()
	{
		return contactPersonCode;
	}

	@Override
	public void setContactPersonCode(String value)
	{
		this.contactPersonCode = value;
	}

	@Override
	public String getContactPersonName()
	{
		return contactPersonName;
	}

	@Override
	public void setContactPersonName(String value)
	{
		this.contactPersonName = value;
	}

	@Override
	public String getDocType()
	{
		return docType;
	}

	@Override
	public void setDocType(String value)
	{
		this.docType = value;
	}

	@Override
	public String getAuthorizationStatus()
	{
		return authorizationStatus;
	}

	@Override
	public void setAuthorizationStatus(String value)
	{
		this.authorizationStatus = value;
	}

	@Override
	public String getDocTotalVL()
	{
		return docTotalVL;
	}

	/**
	 * Overwritten by the next read, which derives it again from the three totals and docCurrency.
	 */
	@Override
	public void setDocTotalVL(String value)
	{
		this.docTotalVL = value;
	}

	@Override
	public String getTotalBeforeDiscountVL()
	{
		return totalBeforeDiscountVL;
	}

	@Override
	public void setTotalBeforeDiscountVL(String value)
	{
		this.totalBeforeDiscountVL = value;
	}

	@Override
	public String getTotalDiscountVL()
	{
		return totalDiscountVL;
	}

	@Override
	public void setTotalDiscountVL(String value)
	{
		this.totalDiscountVL = value;
	}

	@Override
	public String getVatSumVL()
	{
		return vatSumVL;
	}

	@Override
	public void setVatSumVL(String value)
	{
		this.vatSumVL = value;
	}

	@Override
	public String getTransportationCode()
	{
		// The code as read; its name is not looked up here.
		return transportationCode;
	}

	@Override
	public void setTransportationCode(String value)
	{
		this.transportationCode = value;
	}
}
