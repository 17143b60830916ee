package b1.mobile.android.fragment;

import app.mobile.util.ItemCollection;

/**
 * The sort helper of a pager whose sort items change with the tab (set through setSortItems).
 */
public class DefaultSortHelper extends ListSortHelper {

    @Override
    public void setSortItems(ItemCollection sortItems) {
        super.setSortItems(sortItems);
        // Keep the chosen field only when the new items still offer it.
        String field = getOrderByField();
        if (field == null) {
            return;
        }
        for (ItemCollection.Item item : getSortItems().getItems()) {
            if (field.equals(item.label)) {
                return;
            }
        }
        if (!getSortItems().getItems().isEmpty()) {
            orderByField = getSortItems().getItems().get(0).label;
            sortField = orderByField;
            setAscending(true);
        }
    }
}
