/*
 * Ties the quotation document type to its own document and line classes for the shared
 * sales-document code.
 */
package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

/** A sales quotation (object type "23"). */
public class SalesQuotation extends BaseOtherDocument
{
	public static final String OBJECT_TYPE = "23";

	/**
	 * Sets the type code before anything is read.
	 */
	public SalesQuotation()
	{
		this.objType = OBJECT_TYPE;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return new SalesQuotation();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return new SalesQuotationLine();
	}
}
