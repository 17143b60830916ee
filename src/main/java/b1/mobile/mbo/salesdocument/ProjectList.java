package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The projects. Read once and shared. */
public class ProjectList extends CachedBusinessObjectList<Project>
{
	private static ProjectList instance = null;

	public static synchronized ProjectList getInstance()
	{
		if (instance == null)
		{
			instance = new ProjectList();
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
		for (Project item : mCollection)
		{
			if (code.equals(item.getKeyValue()))
			{
				return item.toString();
			}
		}
		return "";
	}
}
