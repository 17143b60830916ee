package json;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a business object as the server's JSON: one member per public ApiField field, named by
 * the annotation. Read-only fields and fields that hold null are not sent. A business object (or
 * another object with ApiField fields) in a field becomes a nested object; a list becomes an array (of objects or plain values).
 */
public class JsonSerializer {
    protected final Object object;

    public JsonSerializer(Object object) {
        this.object = object;
    }

    public String serialize() throws IllegalAccessException {
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() throws IllegalAccessException {
        return toJSON(object);
    }

    /** The JSON object of one business object's sendable fields. */
    public static JSONObject toJSON(Object source) throws IllegalAccessException {
        JSONObject json = new JSONObject();
        if (source == null) {
            return json;
        }
        for (Field field : JsonMapper.apiFields(source.getClass())) {
            BaseApi.ApiField apiField = field.getAnnotation(BaseApi.ApiField.class);
            if (apiField.readOnly()) {
                continue;
            }
            Object value = writeValue(field.get(source));
            if (value == null) {
                continue;
            }
            try {
                json.put(apiField.value(), value);
            } catch (JSONException e) {
                throw new IllegalArgumentException("cannot write " + field.getName() + ": " + e.getMessage(), e);
            }
        }
        return json;
    }

    /** One value as JSON: null stays null (not sent). */
    protected static Object writeValue(Object value) throws IllegalAccessException {
        if (value == null) {
            return null;
        }
        if (value instanceof BaseBusinessObject || !JsonMapper.apiFields(value.getClass()).isEmpty()) {
            return toJSON(value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                Object written = writeValue(element);
                array.put(written == null ? JSONObject.NULL : written);
            }
            return array;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Float) {
            return Double.valueOf(value.toString());
        }
        if (value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }
}
