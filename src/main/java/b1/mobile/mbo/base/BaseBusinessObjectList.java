package b1.mobile.mbo.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.JsonMapper;

import org.json.JSONException;

/**
 * A business object that is a list of business objects of one class (T), read from the server as
 * a set: the server filters it with getFilterCause() and orders it with getOrderByCause(); the
 * local database with queryStatement() and orderByStatement(). The rows come as {value:[...]};
 * the list's own ApiField fields, if it has any, are read from the same JSON object.
 */
public class BaseBusinessObjectList<T extends BaseBusinessObject> extends BaseBusinessObject implements Collection<T> {

    public final ArrayList<T> mCollection = new ArrayList<T>();

    /** The JSON member that holds the rows. */
    public static final String VALUE = "value";

    public BaseBusinessObjectList() {
    }

    public T get(int index) {
        return mCollection.get(index);
    }

    public int size() {
        return mCollection.size();
    }

    public boolean isEmpty() {
        return mCollection.isEmpty();
    }

    public boolean add(T object) {
        return mCollection.add(object);
    }

    public boolean addAll(Collection<? extends T> objects) {
        return mCollection.addAll(objects);
    }

    public boolean remove(Object object) {
        return mCollection.remove(object);
    }

    /*
     * The rest of Collection, so the screens can hand a list to ListUtils or to another
     * collection's addAll as they do with any collection of rows.
     */
    @Override
    public boolean containsAll(Collection<?> objects) {
        return mCollection.containsAll(objects);
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        return mCollection.removeAll(objects);
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        return mCollection.retainAll(objects);
    }

    @Override
    public Object[] toArray() {
        return mCollection.toArray();
    }

    @Override
    public <E> E[] toArray(E[] array) {
        return mCollection.toArray(array);
    }

    public T remove(int index) {
        return mCollection.remove(index);
    }

    public int indexOf(Object object) {
        return mCollection.indexOf(object);
    }

    public boolean contains(Object object) {
        return mCollection.contains(object);
    }

    public List<T> getCollection() {
        return mCollection;
    }

    @Override
    public Iterator<T> iterator() {
        return mCollection.iterator();
    }

    /** Empties the rows and marks the list as not loaded. */
    @Override
    public void clear() {
        mCollection.clear();
        super.clear();
    }

    /** The server's filter text ($filter) of the set; empty for all rows. */
    public String getFilterCause() {
        return "";
    }

    /** The server's order text ($orderby) of the set; empty for the API's default order. */
    public String getOrderByCause() {
        return "";
    }

    /**
     * Replaces the rows with those given (rows read from the local database).
     */
    public void copyFrom(List<T> rows) {
        mCollection.clear();
        if (rows != null) {
            mCollection.addAll(rows);
        }
    }

    /** Copying another list takes over its rows (the same row objects). */
    @SuppressWarnings("unchecked")
    @Override
    public void copyFrom(BaseBusinessObject businessObject) {
        super.copyFrom(businessObject);
        if (businessObject instanceof BaseBusinessObjectList && businessObject != this) {
            copyFrom(((BaseBusinessObjectList<T>) businessObject).mCollection);
        }
    }

    /** Saves each row. */
    @Override
    public void save() {
        for (T row : new ArrayList<T>(mCollection)) {
            row.save();
        }
    }

    /**
     * Reads the list's own fields and replaces the rows with those of the "value" array; each row
     * is a new T filled through its own deserializeFromJSON.
     */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        JsonMapper mapper = new JsonMapper();
        mapper.map(this, json);
        mCollection.clear();
        mCollection.addAll(mapper.readRows(json, getElementClass()));
    }

    /**
     * The class of the rows: the type argument T as the concrete list class binds it.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getElementClass() {
        Class<?> found = resolveTypeArgument(getClass(), BaseBusinessObjectList.class, 0);
        // A list extending the raw base with a row parameter of its own (BaseBarCodeList<T extends
        // BaseBarCode>): the row is the business object its subclass binds there.
        for (Class<?> c = getClass(); (found == null || found == BaseBusinessObject.class) && c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            Type[] args = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments() : new Type[0];
            if (args.length > 0 && args[0] instanceof Class && BaseBusinessObject.class.isAssignableFrom((Class<?>) args[0])) {
                found = (Class<?>) args[0];
            }
        }
        return (Class<T>) (found != null ? found : BaseBusinessObject.class);
    }

    /**
     * Resolves the index-th type parameter of target as bound by clazz's superclass chain, e.g.
     * Foo extends Paging<Bar> extends BaseBusinessObjectList<T> gives Bar.
     */
    static Class<?> resolveTypeArgument(Class<?> clazz, Class<?> target, int index) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        Class<?> current = clazz;
        while (current != null && current != target) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(params[i], arg);
                }
            }
            current = superClass;
        }
        if (current == null) {
            return null;
        }
        Type bound = bindings.get(target.getTypeParameters()[index]);
        if (bound == null) {
            bound = target.getTypeParameters()[index];
        }
        return rawClass(bound);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? rawClass(bounds[0]) : null;
        }
        return null;
    }
}
