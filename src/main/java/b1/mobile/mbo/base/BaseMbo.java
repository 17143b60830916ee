package b1.mobile.mbo.base;

import json.JsonMapper;

import java.lang.reflect.Field;

/**
 * A business object whose fields editors read and write through it (ReflectionUtils.getFieldValue
 * and setFieldValue): any field, whatever its access, and an edited value is converted to the
 * field's type (text "12" into a Long field). Subclasses may keep derived state in step here.
 */
public class BaseMbo extends BaseBusinessObject {

    public Object getFieldValue(Field field) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(this);
    }

    public void setFieldValue(Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        Object converted = value;
        if (value != null && !field.getType().isInstance(value)) {
            converted = JsonMapper.convert(value, field.getType());
        }
        if (converted == null && field.getType().isPrimitive()) {
            return;
        }
        field.set(this, converted);
    }
}
