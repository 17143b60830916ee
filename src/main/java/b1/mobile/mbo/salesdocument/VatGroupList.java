package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The VAT groups. Read once and shared. */
public class VatGroupList extends CachedBusinessObjectList<VatGroup>
{
	private static VatGroupList instance = null;

	public static synchronized VatGroupList getInstance()
	{
		if (instance == null)
		{
			instance = new VatGroupList();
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
		for (VatGroup item : mCollection)
		{
			if (code.equals(item.getKeyValue()))
			{
				return item.toString();
			}
		}
		return "";
	}
}
