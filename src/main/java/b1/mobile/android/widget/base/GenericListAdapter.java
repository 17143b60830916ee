/*
 * Answers the list's questions from the collection: the row count, the row at a position and the
 * view-type index. A null collection gives zero rows and one view type. getView tags each view it
 * makes with its row's view type and clears the row's dirty flag once the view is filled.
 */
package b1.mobile.android.widget.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over an IGenericListItemCollection: each item makes and fills its own view; views are
 * reused only between items of the same view type.
 */
public class GenericListAdapter extends BaseAdapter {

    protected IGenericListItemCollection collection;

    public GenericListAdapter(IGenericListItemCollection collection) {
        this.collection = collection;
    }

    public IGenericListItemCollection getCollection() {
        return collection;
    }

    public void setCollection(IGenericListItemCollection collection) {
        this.collection = collection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collection == null ? 0 : collection.count();
    }

    @Override
    public Object getItem(int position) {
        return collection.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return collection.getViewTypeIndex(position);
    }

    @Override
    public int getViewTypeCount() {
        // Android lists need at least one view type, hence 1 when there is no collection.
        return collection == null ? 1 : collection.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        IGenericListItem item = collection.getItem(position);
        // A row is tappable only when it exists, is enabled and is interactive.
        return item != null && item.isEnabled() && item.isInteractive();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IGenericListItem item = collection.getItem(position);
        View view = convertView;
        // A recycled view is used only when it was made for the same view type.
        if (view == null || !(view.getTag(b1.service.mobile.android.R.id.list_item_view_type) instanceof Integer)
                || ((Integer) view.getTag(b1.service.mobile.android.R.id.list_item_view_type)) != item.getViewType()) {
            view = item.getLayoutView();
            // The tag holds the raw view type (a layout id), not its dense index, because the
            // check above compares it with item.getViewType().
            view.setTag(b1.service.mobile.android.R.id.list_item_view_type, item.getViewType());
        }
        item.prepareView(view);
        // Clearing the flag here marks the row as shown with its current data.
        item.resetDirty();
        return view;
    }
}
