/*
 * Invocation handler for DataAccessProxyFactory proxies: it creates one target DAO from the given
 * class and forwards calls to it. In demo mode, a method that carries DemoForbidden anywhere in
 * the target's class hierarchy is not run; the listener in args[1] instead receives
 * onDataAccessFailed with a MethodForbiddenOnDemoException, and null is returned.
 */
package b1.mobile.dao;

import app.mobile.util.AppSettings;
import app.mobile.util.ReflectionUtils;
import dataaccess.DataAccessListener;
import model.BusinessObject;
import annotation.DemoForbidden;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DemoGuardHandler implements InvocationHandler {
    private Object target;

    @SuppressWarnings("unchecked")
    public DemoGuardHandler(Class daoClass) throws IllegalAccessException, InstantiationException{
        // Needs an accessible no-argument constructor; the exceptions declared here reach
        // createProxy, which logs them and returns null.
        target = daoClass.newInstance();
    }

    private Object reportFailure(DataAccessListener listener, BusinessObject businessObject, Throwable throwable){
        listener.onDataAccessFailed(businessObject, throwable);
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException
    {
        boolean isDemo = AppSettings.getInstance().isDemo();
        // deny methods annotated with @DemoForbidden in demo mode.
        if (isDemo) {
            // The check is made against the target's class, so an annotation on the target's own
            // implementation counts.
            boolean isForbiddenMethod = ReflectionUtils.isAnnotationPresentInHierarchy(target.getClass(),method, DemoForbidden.class);

            if (isForbiddenMethod){
                // Relies on the argument order (business object, listener) used by get and save.
                return reportFailure((DataAccessListener) args[1], (BusinessObject)args[0],
                        new MethodForbiddenOnDemoException());
            }

        }

        // Any exception thrown by the target method comes back wrapped in
        // InvocationTargetException.
        return method.invoke(target, args);
    }
}
