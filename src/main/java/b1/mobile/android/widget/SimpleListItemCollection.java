/*
 * Holds rows in an ArrayList in the order they are added and links each added row back to this
 * collection. Each added row's view type is registered with a ViewTypeIndexer so the adapter can
 * map it to a view-type index. Each change to the list sets the dirty flag, which stays set until
 * resetDirty is called.
 */
package b1.mobile.android.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * A flat list of rows.
 */
public class SimpleListItemCollection<T extends IGenericListItem> implements IGenericListItemCollection<T>, Iterable<T> {

    protected List<T> items = new ArrayList<T>();
    protected ViewTypeIndexer viewTypeIndexer = new ViewTypeIndexer();
    /**
     * Set by a change of the rows and by setDirty (which the rows call when their data changes).
     */
    protected boolean dirty = false;

    @Override
    public void addItem(T item) {
        // Null rows are ignored, so nothing is linked, registered or counted for them.
        if (item == null) {
            return;
        }
        item.setCollectionWeakReference((IGenericListItemCollection) this);
        viewTypeIndexer.registerViewType(item.getViewType());
        items.add(item);
        dirty = true;
    }

    /**
     * Inserts before the row at index and shifts later rows; index must lie in 0..count(), or
     * List.add throws IndexOutOfBoundsException.
     */
    public void addItem(int index, T item) {
        item.setCollectionWeakReference((IGenericListItemCollection) this);
        viewTypeIndexer.registerViewType(item.getViewType());
        items.add(index, item);
        dirty = true;
    }

    public void addItems(Iterable<? extends T> list) {
        for (T item : list) {
            addItem(item);
        }
    }

    @Override
    public void addViewType(int viewType) {
        viewTypeIndexer.registerViewType(viewType);
    }

    @Override
    public void clear() {
        items.clear();
        dirty = true;
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    @Override
    public int count() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index gives null instead of throwing; for example, both getItem(-1) and
        // getItem(count()) return null.
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    /**
     * This is the live backing list, so changes made through it do not set dirty.
     */
    public List<T> getItems() {
        return items;
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeIndexer.getViewTypeCount();
    }

    @Override
    public int getViewTypeIndex(int index) {
        T item = getItem(index);
        // A position with no row maps to view-type index 0.
        return item == null ? 0 : viewTypeIndexer.getViewTypeIndex(item.getViewType());
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public void remove(int index) {
        // An out-of-range index makes List.remove throw before dirty is set.
        items.remove(index);
        dirty = true;
    }

    public boolean removeItem(T item) {
        boolean removed = items.remove(item);
        // Dirty is set even when the row was not in the list and nothing changed.
        dirty = true;
        return removed;
    }

    @Override
    public void resetDirty() {
        dirty = false;
    }

    @Override
    public void setDirty() {
        dirty = true;
    }

    public void sort(Comparator<? super T> comparator) {
        // Collections.sort is stable, so rows the comparator treats as equal keep their relative
        // order.
        Collections.sort(items, comparator);
        dirty = true;
    }
}
