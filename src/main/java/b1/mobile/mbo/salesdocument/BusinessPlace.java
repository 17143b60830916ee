package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A business place (branch) that a document belongs to. */
public class BusinessPlace extends BaseBusinessObject
{
	@BaseApi.ApiField("BPLID")
	public String bplID;

	@BaseApi.ApiField("BPLName")
	public String bplName;

	@Override
	public String getKeyValue()
	{
		return bplID;
	}

	/** The name as lists show it, else the code. */
	@Override
	public String toString()
	{
		return bplName == null || bplName.length() == 0 ? String.valueOf(bplID) : bplName;
	}
}
