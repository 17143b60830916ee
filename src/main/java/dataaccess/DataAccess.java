package dataaccess;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Reads or writes one business object and reports to a listener. Implementations are reached
 * through b1.mobile.dao.DataAccessProxyFactory, so only the methods declared here can be called.
 */
public interface DataAccess {
    /** Reads the object's data into it. */
    void get(BaseBusinessObject businessObject, DataAccessListener listener);

    /** Writes the object (add, update, delete or put, as the implementation does). */
    void save(BaseBusinessObject businessObject, DataAccessListener listener);

    /** After this the listener hears nothing more of the access. */
    void cancel();
}
