package b1.mobile.android.fragment;

import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.widget.OnSortChangedListener;
import b1.service.mobile.android.R;

/**
 * The sort order of a list screen (field and direction) and the sort menu that changes it. The
 * field is kept in orderByField/sortField (and the default order in orderBy), the direction in
 * isAscending/ascending; both pairs are kept equal. Choosing the field that is already chosen turns
 * the direction round.
 */
public class ListSortHelper {

    public String orderBy;
    public String orderByField;
    public String sortField;
    public boolean isAscending = true;
    public boolean ascending = true;
    public OnSortChangedListener sortListener;
    protected ItemCollection sortItems = ItemCollection.EMPTY;

    public void setSortItems(ItemCollection sortItems) {
        this.sortItems = sortItems == null ? ItemCollection.EMPTY : sortItems;
    }

    public ItemCollection getSortItems() {
        return sortItems;
    }

    /**
     * The sort field now in force: the chosen one, else the default order.
     */
    public String getOrderByField() {
        if (orderByField != null) {
            return orderByField;
        }
        return sortField != null ? sortField : orderBy;
    }

    /**
     * Chooses a sort field: the same field again turns the direction round, another field sorts
     * ascending. The listener is told.
     */
    public void sortBy(String field) {
        if (field != null && field.equals(getOrderByField())) {
            setAscending(!isAscending);
        } else {
            setAscending(true);
        }
        orderByField = field;
        sortField = field;
        if (sortListener != null) {
            sortListener.onSortChanged();
        }
    }

    public void setAscending(boolean ascending) {
        this.isAscending = ascending;
        this.ascending = ascending;
    }

    /**
     * Adds a "sort" sub menu with one entry per sort item; choosing one sorts by it and tells the
     * listener.
     */
    public void createSortMenu(Menu menu, OnSortChangedListener listener) {
        if (listener != null) {
            sortListener = listener;
        }
        List<ItemCollection.Item> items = sortItems.getItems();
        if (items.isEmpty()) {
            return;
        }
        android.view.SubMenu sub = menu.addSubMenu(Menu.NONE, Menu.NONE, Menu.NONE,
                ResourceUtils.getStringById(R.string.SORT_BY));
        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        for (final ItemCollection.Item item : items) {
            // ItemCollection.add(key, label) is called with (shown text, field), so the field is
            // the label.
            MenuItem menuItem = sub.add(item.key);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem mi) {
                    sortBy(item.label);
                    return true;
                }
            });
        }
    }

    public void addSortMenu(Menu menu, OnSortChangedListener listener) {
        createSortMenu(menu, listener);
    }
}
