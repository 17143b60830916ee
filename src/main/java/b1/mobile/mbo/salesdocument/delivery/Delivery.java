/*
 * A delivery document with object type "15" that supplies deliveries and delivery lines through
 * createDocument and newDocumentLine.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

/** A delivery (object type "15"). */
public class Delivery extends BaseOtherDocument
{
	public static final String OBJECT_TYPE = "15";

	public Delivery()
	{
		// Every instance, including those that createDocument makes, carries this type.
		this.objType = OBJECT_TYPE;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return new Delivery();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return new DeliveryLine();
	}
}
