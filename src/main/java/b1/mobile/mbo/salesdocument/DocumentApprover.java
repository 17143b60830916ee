package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;

/**
 * Asks the server which approval procedures a document would start: it is sent with the
 * document's data and comes back with the approval requests it needs (none when it can be saved
 * as it is).
 */
public class DocumentApprover extends BaseOtherDocument
{
	/** Takes the object type of the document to check (e.g. "17" for an order). */
	public void setObjType(BaseSalesDocument document)
	{
		setObjType(document.getObjType());
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return SalesQuotation.OBJECT_TYPE.equals(objType) ? new SalesQuotation() : new SalesOrder();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return SalesQuotation.OBJECT_TYPE.equals(objType) ? new SalesQuotationLine() : new SalesOrderLine();
	}
}
