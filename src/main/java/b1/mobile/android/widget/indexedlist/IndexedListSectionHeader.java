package b1.mobile.android.widget.indexedlist;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;

/**
 * The header row of a section; its data is the section key.
 */
public class IndexedListSectionHeader extends IndexedListItem<Object> {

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
