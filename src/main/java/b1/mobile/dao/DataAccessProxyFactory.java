package b1.mobile.dao;

import android.util.Log;
import dataaccess.DataAccess;

import java.lang.reflect.Proxy;

/**
 * DataAccess proxy factory.
 */
public abstract class DataAccessProxyFactory {
    /**
     * Every DataAccess call goes through a DemoGuardHandler wrapping a new instance of daoClass.
     * If building it fails, the error is logged and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static DataAccess createProxy(Class daoClass)
    {
        DataAccess proxy = null;

        try{
            proxy = (DataAccess) Proxy.newProxyInstance(
                    DataAccessProxyFactory.class.getClassLoader(),
                    new Class[] { DataAccess.class },
                    new DemoGuardHandler(daoClass));
        } catch (Exception e){
            Log.v("", "Failed to create DataAccess proxy", e);
        }
        return proxy;
    }
}
