/*
 * An invoice document with object type "13" that supplies invoices and invoice lines through
 * createDocument and newDocumentLine.
 */
package b1.mobile.mbo.salesdocument.invoice;

import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

/** An invoice (object type "13"). */
public class Invoice extends BaseOtherDocument
{
	public static final String OBJECT_TYPE = "13";

	public Invoice()
	{
		// Every instance, including those that createDocument makes, carries this type.
		this.objType = OBJECT_TYPE;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return new Invoice();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return new InvoiceLine();
	}
}
