package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The sales tax codes. Read once and shared. */
public class SalesTaxCodeList extends CachedBusinessObjectList<SalesTaxCode>
{
	private static SalesTaxCodeList instance = null;

	public static synchronized SalesTaxCodeList getInstance()
	{
		if (instance == null)
		{
			instance = new SalesTaxCodeList();
		}
		return instance;
	}

	/** The name of the entry with the given code; "" when there is none. */
	public String getBONameByCode(String code)
	{
		if (code == null)
		{
			return "";
		}
		for (SalesTaxCode item : mCollection)
		{
			if (code.equals(item.getKeyValue()))
			{
				return item.toString();
			}
		}
		return "";
	}
}
