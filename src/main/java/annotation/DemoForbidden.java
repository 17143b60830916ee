package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A data access method that must not run in demo mode; b1.mobile.dao.DemoGuardHandler refuses it
 * there (an override keeps the mark).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DemoForbidden {
}
