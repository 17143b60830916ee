package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;

/**
 * A new document that needs approval: it is saved as a draft of its kind (docObjectCode) carrying
 * its approval requests, and becomes the document once approved.
 */
public class ApprovalDocument extends BaseOtherDocument
{
	@BaseApi.ApiField("DocObjectCode")
	public String docObjectCode;

	/** Copies the document and records its kind as the draft's object code. */
	@Override
	public void copyFromDocument(BaseSalesDocument doc)
	{
		super.copyFromDocument(doc);
		docObjectCode = SalesQuotation.OBJECT_TYPE.equals(doc.getObjType()) ? Draft.DOC_OBJECT_QUOTATION : Draft.DOC_OBJECT_ORDER;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return new ApprovalDocument();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return Draft.DOC_OBJECT_QUOTATION.equals(docObjectCode) ? new SalesQuotationLine() : new SalesOrderLine();
	}
}
