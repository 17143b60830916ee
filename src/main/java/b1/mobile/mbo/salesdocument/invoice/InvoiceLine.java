package b1.mobile.mbo.salesdocument.invoice;

import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/** A line of a invoice. */
public class InvoiceLine extends BaseOtherDocumentLine
{
}
