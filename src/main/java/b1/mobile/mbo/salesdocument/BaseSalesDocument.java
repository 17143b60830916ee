/*
 * Holds the shared logic of a sales document: raw totals sit behind abstract accessors, and from
 * them come currency-suffixed display strings for views. populateVariables builds those display
 * fields from the VL values and pushes price mode and currency type into each DocumentLine. It
 * runs again after JSON parsing, copyFrom and setPreviewDocument, so display state follows the
 * data. copyFrom, copyFromDocument and deepCopyFromDocument copy between documents at different
 * depths: copyFrom rebuilds lines through newDocumentLine, copyFromDocument shares the source's
 * line objects, and deepCopyFromDocument clones them. getPreviewer builds a stripped copy for
 * total calculation, and setPreviewDocument folds the computed totals back in.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AppLogger;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import udf.UdfHelper;
import b1.service.mobile.android.R;
import documents.DocumentFactory;
import b1.mobile.mbo.approval.ApprovalRequest;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Subclasses supply the storage for every field through the abstract getters and setters, and the
 * line type through newDocumentLine. The logic here works only through those accessors, except
 * copyFromDocument, which writes fields of BaseOtherDocument directly.
 */
public abstract class BaseSalesDocument extends BaseBusinessObject implements Cloneable
{
	/* Class infrastructure.------------------------------------------------ */
	public boolean isDiscountUpdated = false;
	public String CurSource = "L";
	static public final String BROADCAST_CHANGE_TAG = "docuemnt-changes";
	static public final String BROADCAST_STATUSUPDATE_TAG = "document-status-change";
	/**
	 * Authorization status values that isApprovedDocument treats as approved; any other value, or
	 * null, is not approved.
	 */
	static public final String DOCUMENT_GENERATED = "dasGenerated";
	static public final String DOCUMENT_GENERATEDBYAU = "dasGeneratedbyAuthorizer";
	static public final String DOCUMENT_KEY = "DOCUMENT_KEY";
	static public final String DOCUMENT_OBJ = "DOCUMENT_OBJ";
	static public final String DOC_LINETYPE_ITEMS = "dDocument_Items";
	/**
	 * Serializable holder pairing each total with a formatted variant; nothing in this class fills
	 * or reads it.
	 */
	public static class OrderInfo implements Serializable
	{
		public String DocTotalFormatted;
		public String DocTotal;
		public String DiscountPercentFormatted;
		public String DiscountPercent;
		public String VatSumFormatted;
		public String VatSum;
		public String TotalDiscountFormatted;
		public String TotalDiscount;
		public String TotalBeforeDiscountFormatted;
		public String TotalBeforeDiscount;
	};
	/* Business methods.---------------------------------------------------- */
	public boolean isOpen()
	{
		// A null status counts as not open rather than failing.
		String status = this.getDocumentStatus();
		if (status == null)
			return false;
		return status.equals("O") || status.equals("bost_Open");
	}

	@Override
	public BaseSalesDocument clone()
	{
		BaseSalesDocument result = null;

		try
		{
			// super.clone gives a shallow copy, so the line list is replaced below with per-line
			// clones; edits to the clone's lines then do not reach the original's lines.
			result = (BaseSalesDocument) super.clone();
			// Orders, deliveries and drafts are not copied; their lines are cloned in place
			if (getObjType().equals("17"))
			{
				result = this;
			}
			if (getObjType().equals("23"))
			{
				result = this;
			}
			if (getObjType().equals("112"))
			{
				result = this;
			}
			// For the three object types above, result is this, so the cloned lines replace this
			// document's own list and the caller gets back the same instance. getObjType must be
			// non-null here, since equals is called on it directly.
			List<DocumentLine> lines = getDocumentLineList();
			if (lines != null)
			{
				ArrayList<DocumentLine> result_lines = new ArrayList<DocumentLine>();
				for (DocumentLine line : lines)
					result_lines.add(line.clone());
				result.setDocumentLineList(result_lines);
			}
		}
		catch (CloneNotSupportedException e)
		{
			// If super.clone throws, result is still null and null is returned.
			AppLogger.error(e, e.getMessage());
		}

		return result;
	}

	// String Display variables for Views
	public String docTotalDisplay;
	/**
	 * Only set when the document has at least one line; otherwise it keeps whatever it held
	 * before.
	 */
	public String docTotalWithGross;
	public String appliedAmountDisplay;
	public String totalDiscountDisplay;
	public String totalBeforeDiscountDisplay;
	public String roundingDisplay;
	public String validUntilDisplay;
	public String bpNameDisplay;
	/**
	 * Only refreshed when a branch id is present.
	 */
	public String bplNameDisplay;
	public String bplTitleDisplay;
	public String documentStatusDisplay;
	public String deliveryTitleDisplay;
	/**
	 * Only set when PaidToDateVL is non-empty; otherwise it keeps its earlier value.
	 */
	public String balanceDueDisplay;
	public String shippingTypeDisplay;
	public String vatRegNumDisplay;
	public String documentLinesDisplay;
	public String vatSumDisplay;
	public String reportType;

	public String priceModeDisplay;

	public void populateVariables()
	{
		// Each display string is formatCurrencyTwoDecimals of the VL text, then a space, then
		// getDocCurrency(); a null currency shows as the text "null" through string concatenation.
		totalBeforeDiscountDisplay = StringUtils.formatCurrencyTwoDecimals(getTotalBeforeDiscountVL()) + " " + getDocCurrency();
		totalDiscountDisplay = StringUtils.formatCurrencyTwoDecimals(getTotalDiscountVL()) + " " + getDocCurrency();
		vatSumDisplay = StringUtils.formatCurrencyTwoDecimals(getVatSumVL()) + " " + getDocCurrency();
		docTotalDisplay = StringUtils.formatCurrencyTwoDecimals(getDocTotalVL()) + " " + getDocCurrency();
		if (!StringUtils.isNullOrEmpty(getPaidToDateVL()))
		{
			appliedAmountDisplay = StringUtils.formatCurrencyTwoDecimals(getPaidToDateVL()) + " "
					+ getDocCurrency();
			// The balance due is DocTotalVL minus PaidToDateVL as doubles. For example, "150" and
			// "40" give 110.0, whose text "110.0" is then formatted. Text that does not parse
			// becomes NaN, which makes the difference NaN as well.
			Double applied = StringUtils.parseDoubleOrNaN(getPaidToDateVL());
			Double docTotal = StringUtils.parseDoubleOrNaN(getDocTotalVL());
			String balanceDue = Double.toString(docTotal - applied);
			balanceDueDisplay = StringUtils.formatCurrencyTwoDecimals(balanceDue) + " "
					+ getDocCurrency();
		}
		else
		{
			appliedAmountDisplay = "";
		}
		List<DocumentLine> lines = getDocumentLineList();
		if (lines != null && lines.size() > 0)
		{
			// The gross-profit suffix uses the currency of the first line, not the document
			// currency.
			String currency = lines.get(0).getCurrency();
			docTotalWithGross = docTotalDisplay + " ("
					+ ResourceUtils.getStringById(R.string.TOTAL_GROSS) + ": "
					+ StringUtils.formatCurrencyTwoDecimals(getTotalGrossProfit()) + " " + currency
					+ ")";
		}
		roundingDisplay = StringUtils.formatCurrencyTwoDecimals(getRoundingVL()) + " "
				+ getDocCurrency();

		documentStatusDisplay = this.getDocStatusLocalized();
		shippingTypeDisplay = ShippingTypeList.getInstance().getBONameByCode(
				getTransportationCode());

		String cardName = this.getCardName();
		// The partner display falls back to the card code when the name is null or empty.
		if (StringUtils.isNullOrEmpty(cardName))
		{
			this.bpNameDisplay = this.getCardCode();
		}
		else
		{
			this.bpNameDisplay = this.getCardName();
		}

		this.documentLinesDisplay = this.getDocumentLinesDisplay();
		if (this.getBranchId() != null)
		{
			bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(this.getBranchId());
		}
		updatePriceModeDiplay();

		// Lines receive the document's price mode and currency type before they populate their own
		// display fields, so line displays depend on those being current here.
		if (lines != null)
			for (DocumentLine line : lines)
			{
				line.priceMode = this.getPriceMode();
				line.currencyType = this.getCurrencyType();
				line.populateVariables();
			}

		// When no series name is set, this document is handed to
		// SeriesListCache.intiDefaultSeries.
		if(TextUtils.isEmpty(this.getSeriesName()))
		{
			SeriesListCache.getInstance().intiDefaultSeries(this);
		}
	}

	public void updatePriceModeDiplay()
	{
		// "pmdNet" maps to NET, "pmdGross" to GROSS, and any other non-empty mode to
		// NET_AND_GROSS. A null or empty mode leaves priceModeDisplay unchanged.
		if (!StringUtils.isNullOrEmpty(getPriceMode()))
		{
			int priceModeLabel;
			if (getPriceMode().equals("pmdNet"))
				priceModeLabel = R.string.NET;
			else if (getPriceMode().equals("pmdGross"))
				priceModeLabel = R.string.GROSS;
			else
				priceModeLabel = R.string.NET_AND_GROSS;
			priceModeDisplay = ResourceUtils.getStringById(priceModeLabel);
		}
	}

	public String getDocStatusLocalized()
	{
		String docStatus = this.getDocumentStatus();
		if (docStatus == null)
			return "";
		int docStatusLabel = R.string.DOCUMENTSTATUS_OPEN;
		// Both "O" and "bost_Open" map to the open label here, as in isOpen(); any other status
		// falls through to closed or cancelled.
		if (docStatus.equals("O") || docStatus.equals("bost_Open"))
			docStatusLabel = R.string.DOCUMENTSTATUS_OPEN;
		else
		{
			// Cancelled applies only when getCancelled() is exactly "tYES". Any other non-open
			// status, including one with a null cancel flag, gets the closed label.
			String isCancelled = this.getCancelled();
			if (isCancelled != null && isCancelled.equals("tYES"))
				docStatusLabel = R.string.DOCUMENTSTATUS_CANCELD;
			else
				docStatusLabel = R.string.DOCUMENTSTATUS_CLOSED;
		}
		return ResourceUtils.getStringById(docStatusLabel);
	}

	public String getDocumentLinesDisplay()
	{
		List<DocumentLine> lines = getDocumentLineList();
		if (lines != null)
		{
			// One line shows its item description. More than one line shows the count and the
			// LINES text, so 3 lines give "3 " followed by that string. A null or empty list gives
			// "".
			if (lines.size() == 1)
				return lines.get(0).getItemDescription();
			if (lines.size() > 1)
				return lines.size() + " " + ResourceUtils.getStringById(R.string.LINES);
		}
		return "";
	}

	public String getDocTotalByCurrency()
	{
		// A null document currency returns "" without consulting CurrencyList. For example, if the
		// currency equals LocalCurrency and getDocTotal() is 12.5, "12.5" is formatted and then
		// followed by a space and the currency.
		String docCurrency = getDocCurrency();
		if (docCurrency == null)
			return "";
		CurrencyList currencies = CurrencyList.getInstance();
		String total;
		// The total is picked by currency: local uses getDocTotal(), system uses getDocTotalSys(),
		// and any other currency uses the foreign total; each shows as "0" when null.
		if (docCurrency.equals(currencies.LocalCurrency))
			total = getDocTotal() == null ? "0" : getDocTotal().toString();
		else if (docCurrency.equals(currencies.SystemCurrency))
			total = getDocTotalSys() == null ? "0" : getDocTotalSys().toString();
		else if (getDocTotalFc() == null)
			total = "0";
		else
			total = getDocTotalFc().toString();
		return StringUtils.formatCurrencyTwoDecimals(total) + " " + docCurrency;
	}

	public int getMaxLineNum()
	{
		List<DocumentLine> lines = getDocumentLineList();
		// Line numbers are parsed as doubles and truncated, so "4.0" counts as 4. The result is 0
		// when there are no lines or no number is above 0. A null LineNum throws
		// NullPointerException and non-numeric text throws NumberFormatException; neither is
		// caught here.
		int maxLineNum = 0;
		if (lines != null)
		{
			for (DocumentLine line : lines)
			{
				int lineNum = (int) Double.parseDouble(line.getLineNum());
				if (lineNum > maxLineNum)
					maxLineNum = lineNum;
			}
		}
		return maxLineNum;
	}

	@Override
	public void deserializeFromJSON(Object aJsonObject) throws JSONException
	{
		// The base class parses the JSON first, so populateVariables then formats the freshly read
		// values.
		super.deserializeFromJSON(aJsonObject);
		this.populateVariables();
	}

	public abstract BaseSalesDocument createDocument();

	/**
	 * setApprovalRemarks treats a null return as no requests existing yet.
	 */
	public abstract ArrayList<ApprovalRequest> getApprovalRequests();

	public abstract void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests);

	public boolean isApprovedDocument()
	{
		// Only the two generated constants count; null or any other status returns false.
		String authStatus = this.getAuthorizationStatus();
		if (authStatus != null)
		{
			return (authStatus.equals(DOCUMENT_GENERATED) || authStatus
					.equals(DOCUMENT_GENERATEDBYAU));
		}
		return false;
	}

	public void setApprovalRemarks(String remarks)
	{
		// With no request list, one request carrying the remarks is created and stored. Otherwise
		// every existing request is overwritten, and an empty but non-null list stays empty, so
		// the remarks go nowhere.
		ArrayList<ApprovalRequest> list = this.getApprovalRequests();
		if (list == null)
		{
			list = new ArrayList<ApprovalRequest>();
			ApprovalRequest newRequest = new ApprovalRequest();
			newRequest.remarks = remarks;
			list.add(newRequest);
			this.setApprovalRequests(list);
		}
		else
		{
			for (ApprovalRequest request : list)
			{
				request.remarks = remarks;
			}
		}
	}

	/* fields accessor.----------------------------------------------------- */
	public abstract long getBpId();

	public abstract void setBpId(long bpId);

	public abstract String getCardCode();

	public abstract void setCardCode(String cardCode);

	public abstract String getCardName();

	public abstract void setCardName(String cardName);

	public abstract String getComments();

	public abstract void setComments(String comments);

	public abstract String getCancelled();

	public abstract void setCancelled(String isCancelled);

	public abstract String getNumAtCard();

	public abstract void setNumAtCard(String numAtCard);

	public abstract String getDocDate();

	public abstract void setDocDate(String docDate);

	public abstract String getDocDueDate();

	public abstract void setDocDueDate(String docDueDate);

	public abstract String getTaxDate();

	public abstract void setTaxDate(String taxDate);

	public abstract String getDocNum();

	public abstract void setDocNum(String docNum);

	public abstract String getDiscountPercent();

	public abstract void setDiscountPercent(String discPercentage);

	public abstract String getDiscountPercentDisPlay();

	public abstract String getDocCurrency();

	public abstract void setDocCurrency(String docCurr);

	public abstract Double getDocTotal();

	public abstract void setDocTotal(Double docTotal);

	public abstract Double getDocTotalFc();

	public abstract void setDocTotalFc(Double docTotalFc);

	public abstract Double getDocTotalSys();

	public abstract void setDocTotalSys(Double docTotalSys);

	public abstract Long getDocEntry();

	public abstract void setDocEntry(Long docEntry);

	public abstract String getDocumentStatus();

	public abstract void setDocumentStatus(String docStatus);

	/**
	 * clone compares this value with equals without a null check, so it must be non-null whenever
	 * clone is called.
	 */
	public abstract String getObjType();

	public abstract void setObjType(String objectType);

	public abstract String getPaymentGroupName();

	public abstract void setPaymentGroupName(String paymentGroupName);

	public abstract String getPaymentMethod();

	public abstract void setPaymentMethod(String paymentMethod);

	public abstract String getPayToCode();

	public abstract void setPayToCode(String payToCode);

	public abstract String getPaymentGroupCode();

	public abstract void setPaymentGroupCode(String paymentGroupCode);

	public abstract String getRoundingDiffAmount();

	public abstract void setRoundingDiffAmount(String roundingAmount);

	public abstract String getRoundingDiffAmountFC();

	public abstract void setRoundingDiffAmountFC(String roundingAmountFC);

	public abstract String getRoundingDiffAmountSC();

	public abstract void setRoundingDiffAmountSC(String roundingAmountSC);
    
	public abstract void setRoundingVL(String value);
	
	public abstract String getRoundingVL();

	public abstract String getSalesPersonCode();

	public abstract void setSalesPersonCode(String salesPersonCode);

	public abstract String getSalesPersonName();

	public abstract void setSalesPersonName(String salesPersonName);

	public abstract String getShipToCode();

	public abstract void setShipToCode(String shipToCode);

	public abstract String getTotalDiscount();

	public abstract void setTotalDiscount(String totalDiscount);

	public abstract String getTotalDiscountFC();

	public abstract void setTotalDiscountFC(String totalDiscountFC);

	public abstract String getTotalDiscountSC();

	public abstract void setTotalDiscountSC(String totalDiscountSC);

	public abstract String getTotalGrossProfit();

	public abstract void setTotalGrossProfit(String totalGrossProfit);
	
	public abstract String getPriceMode();

	public abstract void setPriceMode(String priceModeEnum);

	public abstract String getVatSum();

	public abstract void setVatSum(String vatSum);

	public abstract String getVatSumFc();

	public abstract void setVatSumFc(String vatSumFc);

	public abstract String getVatSumSys();

	public abstract void setVatSumSys(String vatSumSys);

	public abstract String getPaidToDate();

	public abstract void setPaidToDate(String paidToDate);

	public abstract String getPaidToDateFC();

	public abstract void setPaidToDateFC(String paidToDateFC);

	public abstract String getPaidToDateSys();

	public abstract void setPaidToDateSys(String paidToDateSys);

	/**
	 * Other methods here treat a null list as no lines, but setPreviewDocument iterates it
	 * directly and needs it non-null.
	 */
	public abstract List<DocumentLine> getDocumentLineList();

	public abstract void setDocumentLineList(List<DocumentLine> list);

	public abstract String getBranchId();

	public abstract void setBranchId(String branchId);

	public abstract String getShipTo();

	public abstract void setShipTo(String shipTo);

	public abstract String getBillTo();

	public abstract void setBillTo(String billTo);

	public abstract String getProject();

	public abstract void setProject(String project);

	public abstract String getSeries();

	public abstract void setSeries(String series);
	
	public abstract void setSeriesName(String value);
	
	public abstract String getSeriesName();

	public abstract String getContactPersonCode();

	public abstract void setContactPersonCode(String contactPersonCode);

	public abstract String getContactPersonName();

	public abstract void setContactPersonName(String contactPersonName);

	public abstract BusinessPartner getBusinessPartner();

	public abstract void setBusinessPartner(BusinessPartner businessPartner);

	public abstract String getBranchName();

	public abstract void setBranchName(String branchName);

	public abstract Attachment getAttachment();

	public abstract void setAttachment(Attachment attachment);

	public abstract String getDocType();

	public abstract void setDocType(String docType);

	public abstract String getAuthorizationStatus();

	public abstract void setAuthorizationStatus(String authStatus);

	/**
	 * populateVariables parses this text as a double for the balance due and formats it for
	 * docTotalDisplay.
	 */
	public abstract String getDocTotalVL();

	public abstract void setDocTotalVL(String CurrencyValue);

	public abstract String getTotalBeforeDiscountVL();

	public abstract void setTotalBeforeDiscountVL(String CurrencyValue);

	public abstract String getTotalDiscountVL();

	public abstract void setTotalDiscountVL(String CurrencyValue);

	public abstract String getVatSumVL();

	public abstract void setVatSumVL(String CurrencyValue);

	public abstract String getTransportationCode();

	public abstract void setTransportationCode(String transportationCode);

	public abstract List<UserFieldsMD> getUserFieldsMD();

	public abstract void setUserFieldsMD(List<UserFieldsMD> numericObject);

	@Override
	public void copyFrom(BaseBusinessObject aOther)
	{

		// Copying onto itself runs none of the setters: only the line list, user field and
		// attachment getters are invoked before returning.
		if (this == aOther)
		{
			this.getDocumentLineList();
			this.getUserFieldsMD();
			this.getAttachment();
			return;
		}

		super.copyFrom(aOther);

		// A source that is not a sales document contributes only what super.copyFrom copies.
		if (aOther instanceof BaseSalesDocument)
		{

			BaseSalesDocument otherObj = (BaseSalesDocument) aOther;
			// clearDocumentLines is the empty hook below unless a subclass overrides it, so in
			// this class the source keeps its lines for the line copy further down.
			otherObj.clearDocumentLines();
			this.setDiscountPercent(otherObj.getDiscountPercent());
			this.setBillTo(otherObj.getBillTo());
			this.setSeries(otherObj.getSeries());
			this.setSeriesName(otherObj.getSeriesName());
			this.setAttachment(otherObj.getAttachment());
			this.setAuthorizationStatus(otherObj.getAuthorizationStatus());
			this.setBpId(otherObj.getBpId());

			// A null partner on the source leaves this document's partner as it was instead of
			// clearing it.
			if (otherObj.getBPAndContact() != null)
			{
				this.setBusinessPartner(otherObj.getBPAndContact());
			}
			this.setBranchId(otherObj.getBranchId());
			this.setPriceMode(otherObj.getPriceMode());
			this.setBranchName(otherObj.getBranchName());
			this.setCancelled(otherObj.getCancelled());
			this.setCardCode(otherObj.getCardCode());
			this.setComments(otherObj.getComments());
			this.setCardName(otherObj.getCardName());
			this.setContactPersonCode(otherObj.getContactPersonCode());
			this.setContactPersonName(otherObj.getContactPersonName());
			this.setDocCurrency(otherObj.getDocCurrency());
			this.setDocDate(otherObj.getDocDate());
			this.setDocDueDate(otherObj.getDocDueDate());
			this.setDocEntry(otherObj.getDocEntry());
			this.setDocNum(otherObj.getDocNum());
			this.setDocTotal(otherObj.getDocTotal());
			this.setDocTotalFc(otherObj.getDocTotalFc());
			this.setDocTotalSys(otherObj.getDocTotalSys());
			this.setDocTotalVL(otherObj.getDocTotalVL());
			this.setDocType(otherObj.getDocType());
			this.setDocumentStatus(otherObj.getDocumentStatus());
			this.setNumAtCard(otherObj.getNumAtCard());
			this.setObjType(otherObj.getObjType());
			this.setPaymentGroupCode(otherObj.getPaymentGroupCode());
			this.setPaymentGroupName(otherObj.getPaymentGroupName());
			this.setPaymentMethod(otherObj.getPaymentMethod());
			this.setPayToCode(otherObj.getPayToCode());
			this.setProject(otherObj.getProject());
			this.setRoundingDiffAmount(otherObj.getRoundingDiffAmount());
			this.setRoundingDiffAmountFC(otherObj.getRoundingDiffAmountFC());
			this.setRoundingDiffAmountSC(otherObj.getRoundingDiffAmountSC());
			this.setRoundingVL(otherObj.getRoundingVL()); 
			this.setSalesPersonCode(otherObj.getSalesPersonCode());
			this.setSalesPersonName(otherObj.getSalesPersonName());
			this.setShipTo(otherObj.getShipTo());
			this.setTaxDate(otherObj.getTaxDate());
			this.setShipToCode(otherObj.getShipToCode());
			this.setTotalBeforeDiscountVL(otherObj.getTotalBeforeDiscountVL());
			this.setTotalDiscountVL(otherObj.getTotalDiscountVL());

			this.setTotalDiscount(otherObj.getTotalDiscount());
			this.setTotalDiscountFC(otherObj.getTotalDiscountFC());
			this.setTotalDiscountSC(otherObj.getTotalDiscountSC());
			this.setTotalBeforeDiscountVL(otherObj.getTotalBeforeDiscountVL());
			this.setTotalGrossProfit(otherObj.getTotalGrossProfit());
			this.setTransportationCode(otherObj.getTransportationCode());
			this.setVatSum(otherObj.getVatSum());
			this.setVatSumVL(otherObj.getVatSumVL());
			this.setVatSumSys(otherObj.getVatSumSys());
			this.setVatSumFc(otherObj.getVatSumFc());
			this.setPaidToDate(otherObj.getPaidToDate());
			this.setPaidToDateFC(otherObj.getPaidToDateFC());
			this.setPaidToDateVL(otherObj.getPaidToDateVL());
			this.setPaidToDateSys(otherObj.getPaidToDateSys());

			// UserField Copy
			ArrayList<UserFieldsMD> list = new ArrayList<UserFieldsMD>();
			// User fields go into a new list filled by UdfHelper.copyUserFields, so this document
			// does not receive the source's list object.
			UdfHelper.copyUserFields(list, otherObj.getUserFieldsMD());
			this.setUserFieldsMD(list);

			// Each source line is copied into a line made by this class's newDocumentLine, so the
			// lines take this document's concrete line type. A null or empty source list leaves
			// the current lines untouched.
			List<DocumentLine> mineLines = otherObj.getDocumentLineList();
			if (ListUtils.isNotEmpty(mineLines))
			{
				List<DocumentLine> quotationLines = new ArrayList<DocumentLine>();
				for (DocumentLine line : mineLines)
				{
					DocumentLine quotationLine = this.newDocumentLine();
					quotationLine.copyFrom(line);
					quotationLines.add(quotationLine);
				}
				this.setDocumentLineList(quotationLines);
			}

			// Display fields are recomputed only after every value above is in place.
			this.populateVariables();
		}
	}

	public void copyFromDocument(BaseSalesDocument doc)
	{

		// baseObj is set only when this is a DocumentApprover or ApprovalDocument. copyFrom flags
		// that case, and the field-copy branches below require it, so baseObj is never
		// dereferenced while null.
		BaseOtherDocument baseObj = null; // base document object
		boolean copyFrom = false; // this is an approver or approval document
		Class baseClass = doc.getClass();

		if (this instanceof DocumentApprover)
		{
			copyFrom = true;
			baseObj = (DocumentApprover) this;
		}
		else if (this instanceof ApprovalDocument)
		{
			copyFrom = true;
			baseObj = (ApprovalDocument) this;
		}

		// FIXME: Really need refactor. Duplicate structure here.
		if (doc.getObjType() != null && doc.getObjType().equals("17") && copyFrom)
		{
			// The source is cast to SalesOrder based on its object type, so a source of type "17"
			// but another class throws ClassCastException. Values are written straight into
			// fields, bypassing the setters.
			SalesOrder order = (SalesOrder) doc;
			baseObj.bp = order.bp;
			baseObj.branchId = order.branchId;
			baseObj.docType = order.docType;
			baseObj.objType = order.objType;
			baseObj.authorizationStatus = order.authorizationStatus;
			baseObj.docEntry = order.docEntry;
			baseObj.approvalRequests = order.approvalRequests;
			baseObj.billTo = order.billTo;
			baseObj.cardCode = order.cardCode;
			baseObj.cardName = order.cardName;
			baseObj.contactPersonName = order.contactPersonName;
			baseObj.contactPersonCode = order.contactPersonCode;

			baseObj.comments = order.comments;
			baseObj.discountPercent = order.discountPercent;
			baseObj.docCurrency = order.docCurrency;
			baseObj.docDate = order.docDate;
			baseObj.docDueDate = order.docDueDate;
			baseObj.docTotal = order.docTotal;
			baseObj.docTotalFc = order.docTotalFc;
			baseObj.docTotalSys = order.docTotalSys;
			baseObj.docTotalVL = order.docTotalVL;
			baseObj.objType = order.objType;

			baseObj.payToCode = order.payToCode;
			baseObj.paymentGroupCode = order.paymentGroupCode;
			baseObj.paymentGroupName = order.paymentGroupName;
			baseObj.paymentMethod = order.paymentMethod;
			baseObj.roundingDiffAmount = order.roundingDiffAmount;
			baseObj.roundingDiffAmountFC = order.roundingDiffAmountFC;
			baseObj.roundingDiffAmountSC = order.roundingDiffAmountSC;
			baseObj.roundingVL = order.roundingVL;
			baseObj.salesPersonCode = order.salesPersonCode;
			baseObj.salesPersonName = order.salesPersonName;
			baseObj.series = order.series;
			baseObj.seriesName = order.seriesName;
			baseObj.shipTo = order.shipTo;
			baseObj.shipToCode = order.shipToCode;
			baseObj.taxDate = order.taxDate;
			baseObj.totalBeforeDiscountVL = order.totalBeforeDiscountVL;
			baseObj.totalDiscount = order.totalDiscount;
			baseObj.totalDiscountFC = order.totalDiscountFC;
			baseObj.totalDiscountSC = order.totalDiscountSC;
			baseObj.totalDiscountVL = order.totalDiscountVL;
			baseObj.vatSum = order.vatSum;
			baseObj.vatSumFc = order.vatSumFc;
			baseObj.vatSumSys = order.vatSumSys;
			baseObj.vatSumVL = order.vatSumVL;
			baseObj.priceMode = order.priceMode;
		}
		else if (doc.getObjType() != null && doc.getObjType().equals("23") && copyFrom)
		{
			// Same direct field copy for object type "23", with the source cast to SalesQuotation.
			SalesQuotation quotation = (SalesQuotation) doc;
			baseObj.bp = quotation.bp;
			baseObj.branchId = quotation.branchId;
			baseObj.objType = quotation.objType;
			baseObj.docType = quotation.docType;
			baseObj.authorizationStatus = quotation.authorizationStatus;
			baseObj.docEntry = quotation.docEntry;
			baseObj.approvalRequests = quotation.approvalRequests;
			baseObj.billTo = quotation.billTo;
			baseObj.cardCode = quotation.cardCode;
			baseObj.cardName = quotation.cardName;
			baseObj.contactPersonName = quotation.contactPersonName;
			baseObj.contactPersonCode = quotation.contactPersonCode;

			baseObj.comments = quotation.comments;
			baseObj.discountPercent = quotation.discountPercent;
			baseObj.docCurrency = quotation.docCurrency;
			baseObj.docDate = quotation.docDate;
			baseObj.docDueDate = quotation.docDueDate;
			baseObj.docTotal = quotation.docTotal;
			baseObj.docTotalFc = quotation.docTotalFc;
			baseObj.docTotalSys = quotation.docTotalSys;
			baseObj.docTotalVL = quotation.docTotalVL;
			baseObj.objType = quotation.objType;
			
			baseObj.payToCode = quotation.payToCode;
			baseObj.paymentGroupCode = quotation.paymentGroupCode;
			baseObj.paymentGroupName = quotation.paymentGroupName;
			baseObj.paymentMethod = quotation.paymentMethod;
			baseObj.roundingDiffAmount = quotation.roundingDiffAmount;
			baseObj.roundingDiffAmountFC = quotation.roundingDiffAmountFC;
			baseObj.roundingDiffAmountSC = quotation.roundingDiffAmountSC;
			baseObj.roundingVL = quotation.roundingVL;
			baseObj.salesPersonCode = quotation.salesPersonCode;
			baseObj.salesPersonName = quotation.salesPersonName;
			baseObj.series = quotation.series;
			baseObj.seriesName = quotation.seriesName;
			baseObj.shipTo = quotation.shipTo;
			baseObj.shipToCode = quotation.shipToCode;
			baseObj.taxDate = quotation.taxDate;
			baseObj.totalBeforeDiscountVL = quotation.totalBeforeDiscountVL;
			baseObj.totalDiscount = quotation.totalDiscount;
			baseObj.totalDiscountFC = quotation.totalDiscountFC;
			baseObj.totalDiscountSC = quotation.totalDiscountSC;
			baseObj.totalDiscountVL = quotation.totalDiscountVL;
			baseObj.vatSum = quotation.vatSum;
			baseObj.vatSumFc = quotation.vatSumFc;
			baseObj.vatSumSys = quotation.vatSumSys;
			baseObj.vatSumVL = quotation.vatSumVL;
			baseObj.priceMode = quotation.priceMode;
		}
		else
		{
			// Copy public fields of matching name and type by reflection
			Field[] baseFields;
			// This branch covers other object types, and any source when this document is not an
			// approver or approval document. getFields lists public fields, including inherited
			// ones. Only String, Double, Long, double and Boolean fields are copied, and only when
			// this class has a public field with the same name and exact type. A missing field
			// raises NoSuchFieldException, which is logged before the loop continues.
			baseFields = baseClass.getFields();
			Class derivedClass = this.getClass();
			for (int i = 0; i < baseFields.length; i++)
			{
				Field field = baseFields[i];
				Class fieldType;
				fieldType = field.getType();
				if (fieldType == String.class || fieldType == Double.class
						|| fieldType == Long.class || fieldType == double.class
						|| fieldType == Boolean.class)
				{
					String fieldName = field.getName();
					try
					{
						Field dfield = derivedClass.getField(fieldName);
						Class deriFieldType = dfield.getType();
						if (deriFieldType == fieldType)
							dfield.set(this, field.get(doc));
					}
					catch (Exception e)
					{
						AppLogger.error(e, e.getMessage());
					}

				}
			}
		}

		// Lines are added by reference, not cloned, so this document and the source hold the same
		// DocumentLine objects and edits on one show on the other. A null source list gives an
		// empty list.
		ArrayList<DocumentLine> lineslist = new ArrayList<DocumentLine>();
		this.setDocumentLineList(lineslist);
		if (doc.getDocumentLineList() != null)
		{
			List<DocumentLine> orderLines = doc.getDocumentLineList();
			for (DocumentLine lineObj : orderLines)
			{
				lineslist.add(lineObj);
			}
		}
		else
		{
			lineslist.clear();
		}

		// The source's user field list is passed through as-is, unlike copyFrom, which builds a
		// new list.
		this.setUserFieldsMD(doc.getUserFieldsMD());
	}

	public void deepCopyFromDocument(BaseSalesDocument doc)
	{

		Field[] baseFields;
		// Unlike copyFromDocument, this copies Integer fields too, and the lines below are cloned,
		// so the copied lines are independent of the source's.
		baseFields = doc.getClass().getFields();
		Class derivedClass = this.getClass();
		for (int i = 0; i < baseFields.length; i++)
		{
			Field field = baseFields[i];
			if (!field.isAccessible())
			{
				field.setAccessible(true);
			}
			Class fieldType = field.getType();
			if (fieldType == String.class || fieldType == Double.class || fieldType == Long.class
					|| fieldType == double.class || fieldType == Boolean.class
					|| fieldType == Integer.class)
			{
				String fieldName = field.getName();
				try
				{
					// Per-field failures such as a missing field or illegal access are logged and
					// skipped, so one bad field does not stop the rest.
					Field dfield = derivedClass.getField(fieldName);
					Class deriFieldType = dfield.getType();
					if (deriFieldType == fieldType)
						dfield.set(this, field.get(doc));
				}
				catch (Exception e)
				{
					AppLogger.error(e, e.getMessage());
				}

			}
		}
		// A null source line list still leaves this document with an empty list rather than null.
		List<DocumentLine> lines = new ArrayList<DocumentLine>();
		List<DocumentLine> docLines = doc.getDocumentLineList();
		if (docLines != null)
		{
			for (DocumentLine line : docLines)
			{
				lines.add(line.clone());
			}
		}
		this.setDocumentLineList(lines);
	}

	public void ClearDocumentLines()
	{
		// The VL values are not cleared here, so a later populateVariables formats them again.
		// Display fields not blanked below, such as balanceDueDisplay and priceModeDisplay, keep
		// their values.
		this.setDocumentLineList(new ArrayList<DocumentLine>());

		// Also clear all total fields.
		this.setDocTotal(null);
		this.setDocTotalFc(null);
		this.setDocTotalSys(null);
		this.setTotalDiscount(null);
		this.setTotalDiscountFC(null);
		this.setTotalDiscountSC(null);
		this.setRoundingDiffAmount(null);
		this.setRoundingDiffAmountFC(null);
		this.setRoundingDiffAmountSC(null);
		this.setDiscountPercent(null);
		this.setVatSum(null);
		this.setVatSumFc(null);
		this.setVatSumSys(null);
		this.setPaidToDate(null);
		this.setPaidToDateFC(null);
		this.setPaidToDateSys(null);

		// Clear Display Variables.
		this.totalBeforeDiscountDisplay = "";
		this.totalDiscountDisplay = "";
		this.vatSumDisplay = "";
		this.docTotalDisplay = "";
		this.docTotalWithGross = "";
		this.roundingDisplay = "";
		this.documentLinesDisplay = "";
		this.appliedAmountDisplay = "";
	}

	/**
	 * Empty hook that copyFrom calls on the source document before copying from it.
	 */
	public void clearDocumentLines()
	{
	}

	public abstract String getReference1();

	protected BusinessPartner getBPAndContact()
	{
		// Calls getContacts on a non-null partner and ignores its return value. A null partner is
		// returned as null, which copyFrom uses to keep its own partner.
		BusinessPartner bp = getBusinessPartner();
		if (bp != null)
		{
			bp.getContacts();
		}
		return bp;
	}

	public String getCurrencyType()
	{
		// Returns "CURRENCY_TYPE_L" when the document currency equals CurrencyList's local
		// currency, "CURRENCY_TYPE_S" for the system currency, and otherwise "CURRENCY_TYPE_F",
		// which also covers a null or empty currency. For example, a local currency "USD" and
		// document currency "USD" give L.
		String type = "CURRENCY_TYPE_F";
		if (!StringUtils.isNullOrEmpty(getDocCurrency()))
		{
			CurrencyList currencies = CurrencyList.getInstance();
			if (getDocCurrency().equals(currencies.LocalCurrency))
				type = "CURRENCY_TYPE_L";
			else if (getDocCurrency().equals(currencies.SystemCurrency))
				type = "CURRENCY_TYPE_S";
		}
		return type;
	}

	public DocumentApprover getDocumentApprover()
	{
		// copyFromDocument takes its approver branches because the target is a DocumentApprover;
		// setObjType then receives the whole document rather than a type string.
		DocumentApprover approver = new DocumentApprover();
		approver.copyFromDocument(this);
		approver.setObjType(this);
		return approver;
	}

	public DocumentPreviewer getPreviewer()
	{
		DocumentPreviewer previewer = new DocumentPreviewer();
		// The previewer's object type comes from getDocumentType(), not getObjType(), and only
		// these header fields are carried over.
		previewer.setObjType(getDocumentType());
		previewer.setCardCode(getCardCode());
		previewer.setDocDate(getDocDate());
		previewer.setDocDueDate(getDocDueDate());
		previewer.setTaxDate(getTaxDate());
		previewer.setBranchId(getBranchId());
		previewer.setPriceMode(getPriceMode());
		previewer.setDiscountPercent(getDiscountPercent());
		previewer.setShipToCode(getShipToCode());
		previewer.setBillTo(getBillTo());
		previewer.setDocCurrency(getDocCurrency());
		if (previewer.getDocumentLineList() == null)
		{
			previewer.setDocumentLineList(new ArrayList<DocumentLine>());
		}
		List<DocumentLine> lines = getDocumentLineList();
		if (lines != null)
		{
			for (int i = 0; i < lines.size(); i++)
			{
				// Each line is cloned, so resetting its status and nulling its totals leaves this
				// document's lines intact.
				DocumentLine line = lines.get(i).clone();
				line.resetDocumentByUpdateStatus();
				// Alternative lines are left out; totals are recalculated by the preview
				if (!line.isAlternative())
				{
					line.setLineTotalVL(null);
					line.setLineTotal(null);
					line.setRowTotalSC(null);
					line.setRowTotalFC(null);
					line.setGrossTotal(null);
					line.setGrossTotalFC(null);
					line.setGrossTotalSC(null);
					line.setDocCurrency(null);
					previewer.getDocumentLineList().add(line);
				}
			}
		}
		// preparePreviewer runs last, after the filtered lines are in place.
		DocumentFactory.preparePreviewer(previewer);
		return previewer;
	}

	public void setPreviewDocument(BaseSalesDocument doc)
	{
		// Totals are taken from a computed preview document; header fields other than the
		// transportation code are left as they are.
		this.setTransportationCode(doc.getTransportationCode());
		this.setDocTotal(doc.getDocTotal());
		this.setDocTotalFc(doc.getDocTotalFc());
		this.setDocTotalSys(doc.getDocTotalSys());
		this.setTotalDiscount(doc.getTotalDiscount());
		this.setTotalDiscountFC(doc.getTotalDiscountFC());
		this.setTotalDiscountSC(doc.getTotalDiscountSC());
		this.setRoundingDiffAmount(doc.getRoundingDiffAmount());
		this.setRoundingDiffAmountFC(doc.getRoundingDiffAmountFC());
		this.setRoundingDiffAmountSC(doc.getRoundingDiffAmountSC());
		this.setDiscountPercent(doc.getDiscountPercent());
		this.setVatSum(doc.getVatSum());
		this.setVatSumFc(doc.getVatSumFc());
		this.setVatSumSys(doc.getVatSumSys());
		this.setPaidToDate(doc.getPaidToDate());
		this.setPaidToDateFC(doc.getPaidToDateFC());
		this.setPaidToDateSys(doc.getPaidToDateSys());
		this.setTotalBeforeDiscountVL(doc.getTotalBeforeDiscountVL());
		this.setTotalDiscountVL(doc.getTotalDiscountVL());
		this.setVatSumVL(doc.getVatSumVL());
		this.setDocTotalVL(doc.getDocTotalVL());
		this.setRoundingVL(doc.getRoundingVL());
		this.setPaidToDateVL(doc.getPaidToDateVL());
		// Each line is linked to the first preview line with an equal item code and line number,
		// and lines without a match keep their earlier preview line. Both line lists must be
		// non-null, and a null item code or line number on this document's line throws
		// NullPointerException.
		for (DocumentLine line : getDocumentLineList())
		{
			for (DocumentLine previewLine : doc.getDocumentLineList())
			{
				if (line.getItemCode().equals(previewLine.getItemCode())
						&& line.getLineNum().equals(previewLine.getLineNum()))
				{
					line.setPreviewLine(previewLine);
					break;
				}
			}
		}
		// Display fields are rebuilt from the totals just copied.
		this.populateVariables();
	}

	/**
	 * getPreviewer passes this value to the previewer as its object type.
	 */
	public abstract String getDocumentType();

	/**
	 * populateVariables treats a null or empty value as no payment and then skips the applied and
	 * balance-due amounts.
	 */
	public abstract String getPaidToDateVL();

	public abstract void setPaidToDateVL(String aPaidToDateVL);

	/* Construction methods.------------------------------------------------ */

	public abstract DocumentLine newDocumentLine();
}
