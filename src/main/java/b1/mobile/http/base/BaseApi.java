package b1.mobile.http.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a business object class is reached on the server: its entity path, key field, whether it is a
 * single entity or a set, the HTTP method that overrides the caller's (-2 keeps the caller's), whether
 * the request carries the object as body, and the default order of a set. ApiConfigParser reads one
 * of these per class from the raw resource b1aconfig.
 */
public class BaseApi {

    /** The server's JSON name of a business object's public field. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ApiField {
        String value();

        /** Read from the server, never sent back. */
        boolean readOnly() default false;
    }

    public enum KeyType {String, Number}

    public enum EntityKind {Entity, EntitySet}

    public static class Key {
        private final String name;
        private final KeyType type;

        public Key(String name, KeyType type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public KeyType getType() {
            return type;
        }
    }

    private final String path;
    private final Key key;
    private final EntityKind entityKind;
    private final String orderBy;
    private int httpMethod = -2;
    private boolean hasBody;

    public BaseApi(String path, Key key, EntityKind entityKind, String orderBy) {
        this.path = path;
        this.key = key;
        this.entityKind = entityKind;
        this.orderBy = orderBy;
    }

    public String getPath() {
        return path;
    }

    public Key getKey() {
        return key;
    }

    public EntityKind getEntityKind() {
        return entityKind;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public boolean hasBody() {
        return hasBody;
    }

    public void setHasBody(boolean hasBody) {
        this.hasBody = hasBody;
    }
}
