package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/** A line of a sales quotation. */
public class SalesQuotationLine extends BaseOtherDocumentLine
{
}
