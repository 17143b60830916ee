/*
 * Bridges the list adapter to Android's SectionIndexer. Each of the three SectionIndexer calls
 * goes to the wrapped collection when it is an IndexedListItemCollection, and gets a fixed empty
 * answer otherwise.
 */
package b1.mobile.android.widget.indexedlist;

import android.widget.SectionIndexer;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * A GenericListAdapter that also gives the sections of an IndexedListItemCollection to an alphabet
 * index (QuickIndexListView).
 */
public class IndexedListAdapter<T extends IGenericListItem> extends GenericListAdapter implements SectionIndexer {

    public IndexedListAdapter(IGenericListItemCollection collection) {
        super(collection);
    }

    /**
     * Null when the collection was built without sections; the methods below turn that into "no
     * sections".
     */
    private IndexedListItemCollection indexed() {
        return collection instanceof IndexedListItemCollection ? (IndexedListItemCollection) collection : null;
    }

    @Override
    public Object[] getSections() {
        IndexedListItemCollection c = indexed();
        // An empty array rather than null when there are no sections.
        return c == null ? new String[0] : c.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        IndexedListItemCollection c = indexed();
        // Without sections every section maps to the top row, position 0.
        return c == null ? 0 : c.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        IndexedListItemCollection c = indexed();
        return c == null ? 0 : c.getSectionForPosition(position);
    }
}
