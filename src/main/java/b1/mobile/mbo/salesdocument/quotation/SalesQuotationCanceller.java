package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

/** Cancels a sales quotation. */
public class SalesQuotationCanceller extends DocumentCanceller
{
}
