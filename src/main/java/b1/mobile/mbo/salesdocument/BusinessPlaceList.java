package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The business places. Read once and shared. */
public class BusinessPlaceList extends CachedBusinessObjectList<BusinessPlace>
{
	private static BusinessPlaceList instance = null;

	public static synchronized BusinessPlaceList getInstance()
	{
		if (instance == null)
		{
			instance = new BusinessPlaceList();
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
		for (BusinessPlace item : mCollection)
		{
			if (code.equals(item.getKeyValue()))
			{
				return item.toString();
			}
		}
		return "";
	}
}
