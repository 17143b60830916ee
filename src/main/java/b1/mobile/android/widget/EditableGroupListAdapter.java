package b1.mobile.android.widget;

import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * The adapter of an edit screen: a row holding an edit field keeps its own view, so the text the
 * user is typing is not lost when the list scrolls or is redrawn; a row is drawn again only when
 * it (or the collection) is marked dirty.
 */
public class EditableGroupListAdapter extends GenericListAdapter {

    private final java.util.Map<IGenericListItem, View> views = new java.util.WeakHashMap<IGenericListItem, View>();

    public EditableGroupListAdapter(IGenericListItemCollection collection) {
        super(collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IGenericListItem item = collection.getItem(position);
        View view = views.get(item);
        if (view == null) {
            view = item.getLayoutView();
            views.put(item, view);
            item.prepareView(view);
        } else if (item.isDirty() || collection.isDirty()) {
            item.prepareView(view);
        }
        item.resetDirty();
        if (position == getCount() - 1) {
            collection.resetDirty();
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        collection.setDirty();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Views are kept per row, never recycled between rows.
        return IGNORE_ITEM_VIEW_TYPE;
    }
}
