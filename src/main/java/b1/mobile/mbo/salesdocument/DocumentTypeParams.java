package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** The document type (object type, e.g. "17") and subtype whose series are asked for. */
public class DocumentTypeParams extends BaseBusinessObject
{
	@BaseApi.ApiField("Document")
	public String Document;

	@BaseApi.ApiField("DocumentSubType")
	public String DocumentSubType;
}
