package b1.mobile.mbo.salesdocument.draft;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;

/**
 * A document draft (object type "112"): an order or a quotation (docObjectCode) kept as a draft,
 * for example while it waits for approval.
 */
public class Draft extends BaseOtherDocument
{
	public static final String OBJECT_TYPE = "112";
	public static final String DOC_OBJECT_ORDER = "oOrders";
	public static final String DOC_OBJECT_QUOTATION = "oQuotations";

	@BaseApi.ApiField("DocObjectCode")
	public String docObjectCode = DOC_OBJECT_ORDER;

	/** Whether the draft is of a quotation rather than of an order. */
	public boolean isQuotaionDraft = false;

	public Draft()
	{
		this.objType = OBJECT_TYPE;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		Draft draft = new Draft();
		draft.isQuotaionDraft = isQuotaionDraft;
		draft.docObjectCode = docObjectCode;
		return draft;
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return isQuotaionDraft ? new SalesQuotationLine() : new SalesOrderLine();
	}

	/** The draft's kind follows its docObjectCode once read. */
	@Override
	public void populateVariables()
	{
		isQuotaionDraft = DOC_OBJECT_QUOTATION.equals(docObjectCode);
		super.populateVariables();
	}
}
