package b1.mobile.android.widget.indexedlist;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.service.mobile.android.R;

/**
 * Rows in sections: addItem puts a section header before a row whose index key differs from the
 * key of the row before it. titleArray holds the section titles in list order, and sectionPositions
 * the header positions, for the alphabet index. The header row is the nested IndexedListSectionHeader
 * (subclasses use it by its simple name).
 */
public class IndexedListItemCollection<T extends IGenericListItem> extends SimpleListItemCollection<T> {

    protected List<String> titleArray = new ArrayList<String>();
    protected List<Integer> sectionPositions = new ArrayList<Integer>();

    public IndexedListItemCollection() {
        addViewType(IndexedListSectionHeader.LAYOUT);
    }

    /**
     * Appends a row as it is, without a header; a section header added this way is recorded as a
     * section.
     */
    public void addToList(T item) {
        if (item instanceof IndexedListSectionHeader) {
            sectionPositions.add(count());
            if (titleArray.size() < sectionPositions.size()) {
                Object key = ((IndexedListSectionHeader) item).getIndexKey();
                titleArray.add(key == null ? "" : key.toString());
            }
        }
        appendItem(item);
    }

    /**
     * Appends a row, with no section header.
     */
    protected void appendItem(T item) {
        super.addItem(item);
    }

    @Override
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        Comparable key = getIndexKey(item);
        if (key != null && !sameKey(key, lastKey())) {
            IndexedListSectionHeader header = getIndexedListSectionHeader(item);
            if (header != null) {
                addToList((T) header);
            }
        }
        appendItem(item);
    }

    @Override
    public void clear() {
        super.clear();
        titleArray.clear();
        sectionPositions.clear();
    }

    /**
     * The header put before the first row of a new section.
     */
    public IndexedListSectionHeader getIndexedListSectionHeader(T listItem) {
        return new IndexedListSectionHeader(getIndexKey(listItem));
    }

    public String[] getSections() {
        return titleArray.toArray(new String[0]);
    }

    public int getPositionForSection(int section) {
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        int s = Math.max(0, Math.min(section, sectionPositions.size() - 1));
        return sectionPositions.get(s);
    }

    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            } else {
                break;
            }
        }
        return section;
    }

    protected Comparable getIndexKey(IGenericListItem item) {
        return item instanceof IndexedListItem ? ((IndexedListItem) item).getIndexKey() : null;
    }

    private Comparable lastKey() {
        for (int i = count() - 1; i >= 0; i--) {
            Comparable key = getIndexKey(getItem(i));
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    private static boolean sameKey(Comparable a, Comparable b) {
        if (a == null || b == null) {
            return a == b;
        }
        try {
            return a.compareTo(b) == 0;
        } catch (ClassCastException e) {
            return a.equals(b);
        }
    }

    /**
     * The header row of a section; its data is the section key.
     */
    public static class IndexedListSectionHeader extends IndexedListItem<Object> {

        public static final int LAYOUT = R.layout.indexed_list_section_header;

        public IndexedListSectionHeader(Object key) {
            this(key, LAYOUT);
        }

        public IndexedListSectionHeader(Object key, int layoutResId) {
            super(key, layoutResId, false);
        }

        @Override
        public Comparable getIndexKey() {
            return (Comparable) getData();
        }

        @Override
        public boolean isInteractive() {
            return false;
        }

        @Override
        public void prepareView(View view) {
            super.prepareView(view);
            View title = view.findViewById(R.id.title);
            if (title instanceof TextView && getData() != null) {
                ((TextView) title).setText(getData().toString());
            }
        }
    }
}
