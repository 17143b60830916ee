package json;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the server's JSON onto a business object: each public field annotated
 * {@code @BaseApi.ApiField("Name")} takes the value of member "Name". Members the JSON lacks leave
 * their field as it is; JSON null empties it. Numbers, booleans and text are converted to the
 * field's type; a nested object fills a business object field (through its own
 * deserializeFromJSON), and so does a plain object whose class has ApiField fields; an array
 * fills a list field, of such objects or of plain values. A list of rows is {"value":[...]}.
 */
public class JsonMapper {

    /** The member holding a list's rows. */
    public static final String VALUE = "value";

    /** A mapper for the objects of owner (the object whose JSON is being read). */
    public static JsonMapper of(Object owner) {
        return new JsonMapper();
    }

    /** Fills target's ApiField fields from json: a business object reads it as its own (deserializeFromJSON). */
    public void deserialize(Object target, Object json) throws JSONException {
        if (target instanceof BaseBusinessObject) {
            ((BaseBusinessObject) target).deserializeFromJSON(json);
        } else {
            map(target, json);
        }
    }

    /**
     * Fills target's ApiField fields from json: a JSONObject or its text. Anything else (a
     * JSONArray, null) leaves target unchanged.
     */
    public void map(Object target, Object json) throws JSONException {
        JSONObject object = toJSONObject(json);
        if (target == null || object == null) {
            return;
        }
        for (Field field : apiFields(target.getClass())) {
            String name = field.getAnnotation(BaseApi.ApiField.class).value();
            if (!object.has(name)) {
                continue;
            }
            Object raw = object.get(name);
            try {
                Object current = field.get(target);
                Object value = readValue(raw, field.getType(), field.getGenericType(), current);
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new JSONException("cannot set " + field.getName() + ": " + e.getMessage());
            } catch (IllegalArgumentException e) {
                throw new JSONException("cannot read " + name + " into " + field.getName() + ": " + e.getMessage());
            }
        }
    }

    /**
     * The rows of a list: the "value" array of json (or json itself when it is an array), each
     * read into a new object of rowClass.
     */
    public <T> List<T> readRows(Object json, Class<T> rowClass) throws JSONException {
        List<T> rows = new ArrayList<T>();
        JSONArray array = rowsOf(json);
        if (array == null) {
            return rows;
        }
        for (int i = 0; i < array.length(); i++) {
            Object raw = array.get(i);
            if (raw == JSONObject.NULL) {
                continue;
            }
            rows.add(rowClass.cast(readValue(raw, rowClass, rowClass, null)));
        }
        return rows;
    }

    /** The rows array of a list's JSON: an array itself, or the "value" member of an object. */
    protected JSONArray rowsOf(Object json) throws JSONException {
        if (json instanceof String) {
            String text = ((String) json).trim();
            json = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        }
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        if (json instanceof JSONObject) {
            return ((JSONObject) json).optJSONArray(VALUE);
        }
        return null;
    }

    protected JSONObject toJSONObject(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        if (json instanceof String) {
            String text = ((String) json).trim();
            return text.startsWith("{") ? new JSONObject(text) : null;
        }
        return null;
    }

    /**
     * Converts one JSON value to type. current is the field's present value: a nested business
     * object already there is filled in place.
     */
    protected Object readValue(Object raw, Class<?> type, Type genericType, Object current) throws JSONException {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (BaseBusinessObject.class.isAssignableFrom(type)) {
            JSONObject object = toJSONObject(raw);
            if (object == null) {
                return current;
            }
            BaseBusinessObject bo = current != null ? (BaseBusinessObject) current : (BaseBusinessObject) newInstance(type);
            bo.deserializeFromJSON(object);
            return bo;
        }
        if (!apiFields(type).isEmpty()) {
            // a plain object mapped by its ApiField fields
            JSONObject object = toJSONObject(raw);
            if (object == null) {
                return current;
            }
            Object target = current != null ? current : newInstance(type);
            map(target, object);
            return target;
        }
        if (Collection.class.isAssignableFrom(type)) {
            JSONArray array = arrayOf(raw);
            if (array == null) {
                return current;
            }
            Class<?> elementClass = elementClass(genericType);
            Collection<Object> values = type.isAssignableFrom(ArrayList.class) ? new ArrayList<Object>()
                    : type.isAssignableFrom(LinkedHashSet.class) ? new LinkedHashSet<Object>() : newCollection(type);
            for (int i = 0; i < array.length(); i++) {
                values.add(readValue(array.get(i), elementClass, elementClass, null));
            }
            return values;
        }
        return convert(raw, type);
    }

    /** A JSON value that holds an array: the array itself. */
    protected JSONArray arrayOf(Object raw) throws JSONException {
        if (raw instanceof JSONArray) {
            return (JSONArray) raw;
        }
        if (raw instanceof String && ((String) raw).trim().startsWith("[")) {
            return new JSONArray(((String) raw).trim());
        }
        return null;
    }

    /**
     * Converts a plain value (text, number, boolean) to type: String, the numbers (boxed or
     * primitive), BigDecimal, Boolean, Character and enums (by name). Empty text gives null for
     * anything but String.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            return value.toString();
        }
        if (type.isInstance(value) && !(value instanceof Number)) {
            return value;
        }
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return null;
        }
        String text = value.toString().trim();
        if (type == Long.class || type == long.class) {
            return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(new BigDecimal(text).longValueExact());
        }
        if (type == Integer.class || type == int.class) {
            return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(new BigDecimal(text).intValueExact());
        }
        if (type == Short.class || type == short.class) {
            return value instanceof Number ? Short.valueOf(((Number) value).shortValue()) : Short.valueOf(text);
        }
        if (type == Double.class || type == double.class) {
            return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(text);
        }
        if (type == Float.class || type == float.class) {
            return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(text);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(text);
        }
        if (type == Character.class || type == char.class) {
            return text.charAt(0);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException("cannot convert " + value.getClass().getSimpleName() + " to " + type.getSimpleName());
    }

    /** The public, non-static fields of clazz (inherited ones too) that carry an ApiField. */
    public static List<Field> apiFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getFields()) {
            if (field.isAnnotationPresent(BaseApi.ApiField.class) && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** The element class of a List<X> field's type; Object when it cannot be told. */
    static Class<?> elementClass(Type genericType) {
        if (genericType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
            if (args.length == 1) {
                Type arg = args[0];
                if (arg instanceof WildcardType) {
                    arg = ((WildcardType) arg).getUpperBounds()[0];
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }

    /** A new object through the no-argument constructor, whatever its access. */
    public static Object newInstance(Class<?> clazz) throws JSONException {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new JSONException("cannot create " + clazz.getName() + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> type) throws JSONException {
        return (Collection<Object>) newInstance(type);
    }
}
