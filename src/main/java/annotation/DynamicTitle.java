package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The action bar title of a fragment: a string resource (static_res), or else the name of a
 * no-argument String method declared by the fragment class itself (dynamic).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DynamicTitle {
    int static_res() default 0;

    String dynamic() default "";
}
