package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A sales tax code of document lines, with its rate. */
public class SalesTaxCode extends BaseBusinessObject
{
	@BaseApi.ApiField("Code")
	public String code;

	@BaseApi.ApiField("Name")
	public String name;

	@BaseApi.ApiField("Rate")
	public Double rate;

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
