/*
 * Lets a grouped-list row report which section it belongs to. The key comes from a pluggable
 * IndexStrategy applied to the row's data, and IndexedListItemCollection compares the keys of
 * neighbouring rows to decide where headers go.
 */
package b1.mobile.android.widget.indexedlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.grouplist.GroupListItem;

/**
 * A row that belongs to a section of an indexed list; its IndexStrategy gives the section key.
 */
public class IndexedListItem<T> extends GroupListItem<T> {

    /**
     * Set after construction through setIndexStrategy. Until then getIndexKey gives null, and the
     * collection puts no header before the row.
     */
    protected IndexStrategy indexStrategy;

    public IndexedListItem(T data, int layoutResId) {
        super(data, layoutResId);
    }

    public IndexedListItem(T data, int layoutResId, boolean enabled) {
        super(data, layoutResId, enabled);
    }

    public IndexedListItem(T data, int layoutResId, FragmentLauncher launcher) {
        super(data, layoutResId, launcher);
    }

    public IndexedListItem(T data, int layoutResId, boolean enabled, Class<? extends Fragment> fragmentClass,
                           Bundle arguments, boolean needBack) {
        super(data, layoutResId, enabled, fragmentClass, arguments, needBack);
    }

    /**
     * The section key; null when the row has no strategy.
     */
    public Comparable getIndexKey() {
        return indexStrategy == null ? null : indexStrategy.getIndexKey(getData());
    }

    public IndexStrategy getIndexStrategy() {
        return indexStrategy;
    }

    public void setIndexStrategy(IndexStrategy indexStrategy) {
        this.indexStrategy = indexStrategy;
    }

    /**
     * A row can be tapped exactly when it is enabled; section headers override this to stay inert.
     */
    @Override
    public boolean isInteractive() {
        return isEnabled();
    }
}
