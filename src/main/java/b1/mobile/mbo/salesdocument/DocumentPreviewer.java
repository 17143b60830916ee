package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;

/**
 * Asks the server to price a document without saving it: sent with the document's partner, dates,
 * addresses and lines, it comes back with the totals and priced lines (see
 * BaseSalesDocument.setPreviewDocument).
 */
public class DocumentPreviewer extends BaseOtherDocument
{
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
