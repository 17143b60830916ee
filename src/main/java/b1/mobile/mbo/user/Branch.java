/*
 * Holds a branch ID and name; it names no read data access class, and toString shows only the
 * name.
 */
package b1.mobile.mbo.user;

import b1.mobile.mbo.base.BaseBusinessObject;

import dataaccess.DataAccess;

public class Branch extends BaseBusinessObject {
	public String branchID;
    public String branchName;
    
    @Override
	public Class<? extends DataAccess> getReadDataAccessClass() {
		return null;
	}
    
	@Override
	public String toString() {
		return this.branchName;
	}
}
