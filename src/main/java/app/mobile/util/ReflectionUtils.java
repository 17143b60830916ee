/*
 * Reflection helpers that find fields and methods through a class and its superclasses, read and
 * write field values, and resolve generic type arguments. Field access on BaseMbo targets goes
 * through the target's own getFieldValue and setFieldValue, while other objects use plain Field
 * get and set. The lookups return null rather than throwing when nothing matches, and log the miss
 * once the class with no superclass is reached.
 */
package app.mobile.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import b1.mobile.mbo.base.BaseMbo;

public abstract class ReflectionUtils {

    /**
     * Searches the declared fields of any visibility on each class from clazz upward, and the
     * first declaration found wins, so a subclass field hides a same-named field in a superclass.
     */
    public static Field findField(Class<?> clazz, String name) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                field = findField(clazz.getSuperclass(), name);
            } else {
                AppLogger.info(e.toString());
            }
        }
        return field;
    }

    /**
     * A null target, or any non-BaseMbo, goes to field.get, which for a null target works only
     * with static fields.
     */
    public static Object getFieldValue(Object target, Field field) throws IllegalAccessException {
        if (target != null && target instanceof BaseMbo) {
            return ((BaseMbo) target).getFieldValue(field);
        }
        return field.get(target);
    }

    /**
     * Collects the fields declared by clazz, then recursively those of each superclass, so
     * subclass fields come first and same-named fields from different levels all appear.
     */
    public static Field[] getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (Modifier.isAbstract(field.getModifiers()) == false) {
                fields.add(field);
            }
        }
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            declaredFields = getAllFields(superClazz);
            for (Field field : declaredFields) {
                fields.add(field);
            }
        }
        declaredFields = new Field[fields.size()];
        fields.toArray(declaredFields);
        return declaredFields;
    }

    /**
     * Uses the same upward search as findField, matching the name and the exact parameter types;
     * declared methods of any visibility count.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null) {
                method = findMethod(clazz.getSuperclass(), name, paramTypes);
            } else {
                AppLogger.info(e.toString());
            }
        }
        return method;
    }

    private static Type[] getSuperclassTypeArguments(Class clazz) {
        return getSuperclassTypeArguments(clazz, clazz.getGenericSuperclass());
    }

    /**
     * Walks up until a superclass is declared with type arguments. For C extends B and B extends
     * A<String>, it returns [String]; if the chain ends without one, the result is empty.
     */
    private static Type[] getSuperclassTypeArguments(Class clazz, Type genericSuperclass) {
        if (genericSuperclass == null) {
            return new Type[0];
        }

        if (genericSuperclass instanceof ParameterizedType) {
            return ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        }

        return getSuperclassTypeArguments(clazz.getSuperclass(), clazz.getSuperclass().getGenericSuperclass());
    }

    /**
     * Prefers the field's own type arguments when every one is a concrete class: List<Item> gives
     * [Item], but List<T> falls through. It then uses clazz's parameterized superclass, or one
     * found higher up through getSuperclassTypeArguments. When clazz has no superclass, as for an
     * interface, its generic interfaces themselves are returned.
     */
    public static Type[] getGenericTypeArguments(Field field, Class clazz) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (allAreClasses(typeArguments)) {
                return typeArguments;
            }
        }

        Type genericSuperClass = clazz.getGenericSuperclass();
        if (genericSuperClass != null) {

            if (genericSuperClass instanceof ParameterizedType) {
                return ((ParameterizedType) genericSuperClass).getActualTypeArguments();
            }

            return getSuperclassTypeArguments(clazz.getSuperclass());

        } else {
            Type[] interfaces = clazz.getGenericInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                return interfaces;
            }
        }

        return new Type[0];
    }

    /**
     * Checks m, then the method with the same name and parameter types in each superclass, until
     * the annotation is found or no superclass declares such a method. Interfaces are not
     * searched.
     */
    public static boolean isAnnotationPresentInHierarchy(Class clazz, Method m, Class<? extends java.lang.annotation.Annotation> annotation) {
        boolean b = m.isAnnotationPresent(annotation);
        Method methodInSuperClass = null;
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            methodInSuperClass = findMethod(superClazz, m.getName(), m.getParameterTypes());
        }
        return b == false && methodInSuperClass != null ?
                isAnnotationPresentInHierarchy(superClazz, methodInSuperClass, annotation) : b;
    }

    public static boolean hasAnnotation(Field field, Class<? extends java.lang.annotation.Annotation> annotationClass) {
        return field.isAnnotationPresent(annotationClass);
    }

    private static boolean allAreClasses(Type[] types) {
        for (Type t : types) {
            if (!(t instanceof Class)) {
                return false;
            }
        }
        return true;
    }

    public static void setFieldAccessible(Field field, boolean accessible) {
        // The flag is changed only when it differs from the current value; setMethodAccessible
        // follows the same rule.
        if (field.isAccessible() != accessible) {
            field.setAccessible(accessible);
        }
    }

    public static void setMethodAccessible(Method method, boolean accessible) {
        if (method.isAccessible() != accessible) {
            method.setAccessible(accessible);
        }
    }

    /**
     * BaseMbo targets use their own setter, mirroring getFieldValue.
     */
    public static void setFieldValue(Object target, Field field, Object value) throws IllegalAccessException {
        if (target != null && target instanceof BaseMbo) {
            ((BaseMbo) target).setFieldValue(field, value);
        } else {
            field.set(target, value);
        }
    }

}
