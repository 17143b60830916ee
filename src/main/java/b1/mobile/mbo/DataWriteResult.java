/*
 * Result of a data write, carrying error text, the key, the operation type and the business
 * object. A result code that is null, empty or "0" counts as success.
 */
package b1.mobile.mbo;

import b1.mobile.dao.DataWriteObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import dataaccess.DataAccess;

public class DataWriteResult extends BaseBusinessObject{

	public String ErrorMessage;
    public String ErrorTitle;
    public String key;
    public String mResultCode;
    public DataWriteObject.DataWriteOperatorType opType;
    public BaseBusinessObject mbo;
    
    public boolean isSuccessful(){
    	return StringUtils.isNullOrEmpty(mResultCode) || "0".equals(mResultCode);
    }

	@Override
	@SuppressWarnings("unchecked")
	public Class<? extends DataAccess> getReadDataAccessClass() {		
	    return null;
	}


	public void setResultCode(String resultCode) {
		this.mResultCode = resultCode;
	}

}
