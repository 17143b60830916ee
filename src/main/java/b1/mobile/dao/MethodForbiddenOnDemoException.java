package b1.mobile.dao;

/**
 * A data access method marked @DemoForbidden was called in demo mode and did not run.
 */
public class MethodForbiddenOnDemoException extends Exception {
    public MethodForbiddenOnDemoException() {
        super("method forbidden on demo server");
    }
}
