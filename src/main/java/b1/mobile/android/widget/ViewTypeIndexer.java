/*
 * Maps adapter view type ids to dense indexes in registration order; registering 7 then 3 gives
 * 7→0 and 3→1, and a repeat is ignored.
 */
package b1.mobile.android.widget;

import android.util.SparseArray;

/**
 * 按序存取 ，防重
 */
public class ViewTypeIndexer {
    SparseArray viewTypeIndexes = new SparseArray();

    public void registerViewType(int vtype) {
        if (viewTypeIndexes.get(vtype) == null)
            viewTypeIndexes.append(vtype, viewTypeIndexes.size());
    }

    public int getViewTypeIndex(int vtype) {
        // Unregistered types fall back to index 0.
        return (Integer) viewTypeIndexes.get(vtype, 0);
    }

    public int getViewTypeCount() {
        // Reports at least 1, even when nothing is registered.
        return viewTypeIndexes.size() == 0 ? 1 : viewTypeIndexes.size();
    }
}
