package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/** A line of a delivery. */
public class DeliveryLine extends BaseOtherDocumentLine
{
}
