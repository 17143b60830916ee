package b1.mobile.android.widget;

import android.widget.BaseAdapter;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.indexedlist.IndexedListAdapter;
import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.android.widget.indexedlist.IndexedListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Single choice over an indexed list of business objects: setData fills the rows (leaving out what
 * isExcluded rejects), selectItem checks one row; the owner tells its listener.
 */
public abstract class ListCollectionHelper {

    protected final IDataChangeListener listener;
    protected final String filterSymbol;
    protected final IndexedListItemCollection<IndexedListItem> itemCollection = new IndexedListItemCollection<IndexedListItem>();
    protected final IndexedListAdapter adapter = new IndexedListAdapter(itemCollection);
    private int checkedPosition = -1;
    private String selectedKey;

    public ListCollectionHelper(IDataChangeListener listener, String filterSymbol, int layout) {
        this.listener = listener;
        this.filterSymbol = filterSymbol;
        itemCollection.addViewType(layout);
    }

    protected abstract IndexedListItem createListItem(BaseBusinessObject bo);

    protected abstract String getItemKey(BaseBusinessObject bo);

    protected boolean isExcluded(Object object) {
        return false;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public IGenericListItemCollection getItemCollection() {
        return itemCollection;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public String getFilterSymbol() {
        return filterSymbol;
    }

    /**
     * The object of the checked row, or null.
     */
    public BaseBusinessObject getSelectedItem() {
        IndexedListItem item = checkedPosition >= 0 ? itemCollection.getItem(checkedPosition) : null;
        return item != null && item.getData() instanceof BaseBusinessObject ? (BaseBusinessObject) item.getData() : null;
    }

    /**
     * Rebuilds the rows from a list of business objects; the row whose key was selected stays
     * checked.
     */
    public void setData(Iterable<?> list) {
        itemCollection.clear();
        checkedPosition = -1;
        if (list != null) {
            for (Object o : list) {
                if (o == null || isExcluded(o) || !(o instanceof BaseBusinessObject)) {
                    continue;
                }
                BaseBusinessObject bo = (BaseBusinessObject) o;
                IndexedListItem item = createListItem(bo);
                item.setCheckable();
                itemCollection.addItem(item);
                if (selectedKey != null && selectedKey.equals(getItemKey(bo))) {
                    item.setChecked(true);
                    checkedPosition = itemCollection.count() - 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the row at position (a row with a business object) and unchecks the one before.
     */
    public void selectItem(int position) {
        IndexedListItem item = itemCollection.getItem(position);
        if (item == null || !(item.getData() instanceof BaseBusinessObject)) {
            return;
        }
        if (checkedPosition >= 0 && itemCollection.getItem(checkedPosition) != null) {
            itemCollection.getItem(checkedPosition).setChecked(false);
        }
        item.setChecked(true);
        checkedPosition = position;
        selectedKey = getItemKey((BaseBusinessObject) item.getData());
        adapter.notifyDataSetChanged();
    }
}
