/*
 * Base for objects that cancel a document: cancelDocument runs an update whose added condition
 * names the document by docEntry with the Cancel action, and DataUpdateObject is the update access
 * class.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataUpdateObject;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import dataaccess.DataAccess;
import dataaccess.DataAccessListener;

public abstract class DocumentCanceller extends BaseBusinessObject
{
    @BaseApi.ApiField("docEntry")
    public String docEntry;

    public void cancelDocument(DataAccessListener listener)
    {
        update(listener);
    }
    @Override
    public String getAdditonCondition()
    {
        // Example: docEntry "15" gives "$key=15&$action=Cancel".
        return "$key=" + this.docEntry + "&$action=Cancel";
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass()
    {
        return null;
    }

    @Override
    public Class<? extends DataAccess> getUpdateDataAccessClass()
    {
        return DataUpdateObject.class;
    }
}
