package b1.mobile.mbo.salesdocument.order;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

/** Cancels a sales order. */
public class SalesOrderCanceller extends DocumentCanceller
{
}
