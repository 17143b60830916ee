package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A numbering series of documents; isDefault is "tYES" for the series used when none is chosen. */
public class Series extends BaseBusinessObject
{
	@BaseApi.ApiField("Series")
	public String code;

	@BaseApi.ApiField("Name")
	public String name;

	@BaseApi.ApiField("Document")
	public String document;

	@BaseApi.ApiField("IsDefault")
	public String isDefault;

	@Override
	public String getKeyValue()
	{
		return code;
	}

	/** The name as lists show it, else the code. */
	@Override
	public String toString()
	{
		return name == null || name.length() == 0 ? String.valueOf(code) : name;
	}
}
