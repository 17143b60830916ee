/*
 * Tracks which business objects in a list are checked, keeping three views of the selection in
 * step: a key-to-object map, a boolean array indexed like the item collection, and each row's own
 * checked flag. Keys can be seeded from a comma-separated string before any rows exist; addItems
 * then builds rows through the subclass's createListItem, resizes the array and calls
 * restoreSelection to mark rows whose keys were seeded. selectAll, clearSelection and toggleItem
 * change all three views and notify the adapter. notifySelectionChanged hands the map to the
 * listener, and addDoneMenuItem adds a done action when there is a selection or the caller forces
 * it.
 */
package b1.mobile.android.widget;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseSelectionHelper {
    //快照
    protected Map checkedItems = new LinkedHashMap();

    private IDataChangeListener dataChangeListener;
    private Fragment fragment;
    private MenuItem doneMenuItem;
    /**
     * One flag per row of itemCollection by position; it is re-created whenever the row count may
     * have changed, so it must not be cached by callers across addItems.
     */
    protected boolean[] checkedStates;
    GenericListAdapter adapter;
    protected IGenericListItemCollection itemCollection;

    public BaseSelectionHelper(IDataChangeListener dataChangeListener,
                               String checkdItems) {
        this(dataChangeListener, checkdItems, null, null, null);
    }

    /**
     * 初始化
     *
     * @param dataChangeListener 事件监听器
     * @param checkedItems       字符串
     * @param simpleListItemCollection
     * @param genericListAdapter
     * @param fragment 关联所在fg
     */
    public BaseSelectionHelper(IDataChangeListener dataChangeListener,
                               String checkedItems,
                               SimpleListItemCollection simpleListItemCollection,
                               GenericListAdapter genericListAdapter,
                               Fragment fragment) {
        // Keys are seeded before the collection and adapter exist; this only fills the map, so no
        // rows are touched yet.
        setSelectedKeys(checkedItems);
        this.fragment = fragment;
        this.dataChangeListener = dataChangeListener;

        if (simpleListItemCollection == null) {
            this.itemCollection = new SimpleListItemCollection();

        } else {
            this.itemCollection = simpleListItemCollection;
        }
        if (genericListAdapter == null) {
            this.adapter = new GenericListAdapter(this.itemCollection);
        } else {
            this.adapter = genericListAdapter;
        }

    }
    //不为空
    private boolean hasCheckedItems() {
        return this.checkedItems.size() > 0;

    }

    /**
     * 全选
     */
    public void selectAll() {
        // Rows whose data is not a BaseBusinessObject are skipped and stay false, so only real
        // objects enter the map.
        checkedStates = new boolean[this.itemCollection.count()];
        checkedItems.clear();
        for (int i = 0; i < itemCollection.count(); i++) {
            if (((GenericListItem) this.itemCollection.getItem(i)).getData() instanceof BaseBusinessObject) {
                ((GenericListItem) this.itemCollection.getItem(i)).setChecked(true);
                checkedStates[i] = true;
                BaseBusinessObject temp = (BaseBusinessObject) ((GenericListItem) this.itemCollection
                        .getItem(i)).getData();
                checkedItems.put(getKey(temp), temp);

            }
        }
        this.adapter.notifyDataSetChanged();

    }

    /**
     * 初始化恢复选择
     */
    public void restoreSelection() {
        if (checkedItems.isEmpty()) {
            return;
        }
        // Example: keys "A,B" seeded, rows hold objects keyed A and C; row A is checked and the
        // map stores A with its object, while B stays mapped to null because no row matches it.
        for (int i = 0; i < itemCollection.count(); i++) {
            if (((GenericListItem) this.itemCollection.getItem(i)).getData() instanceof BaseBusinessObject) {
                String key = getKey((BaseBusinessObject) ((GenericListItem) this.itemCollection.getItem(i)).getData());
                if (checkedItems.containsKey(key)) {
                    checkedStates[i] = true;
                    ((GenericListItem) this.itemCollection.getItem(i)).setChecked(true);
                    // Only null values are filled in, so an object already stored for a key is
                    // kept.
                    if (checkedItems.get(key) == null) {
                        BaseBusinessObject temp = (BaseBusinessObject) ((GenericListItem) this.itemCollection
                                .getItem(i)).getData();
                        checkedItems.put(key, temp);
                    }

                }
            }

        }
        this.adapter.notifyDataSetChanged();

    }

    public void clearSelection() {
        // The fresh array starts all false, and only rows holding a BaseBusinessObject have their
        // row flag cleared.
        checkedStates = new boolean[itemCollection.count()];
        checkedItems.clear();
        for (int i = 0; i < itemCollection.count(); i++) {
            if (((GenericListItem) this.itemCollection.getItem(i)).getData() instanceof BaseBusinessObject) {
                ((GenericListItem) this.itemCollection.getItem(i)).setChecked(false);

            }
        }
        this.adapter.notifyDataSetChanged();

    }

    protected abstract GenericListItem createListItem(BaseBusinessObject object);

    public void addDoneMenuItem(Menu menu,
                                final MenuItem.OnMenuItemClickListener action) {
        addDoneMenuItem(menu, action, false);
    }

    public void addDoneMenuItem(Menu menu,
                                final MenuItem.OnMenuItemClickListener action, boolean ignoreCheck) {
        // Without ignoreCheck the item is added only when at least one key is selected, including
        // keys still mapped to null.
        if (ignoreCheck || this.hasCheckedItems()) {
            this.doneMenuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            doneMenuItem.setOnMenuItemClickListener(action);
            doneMenuItem.setEnabled(true);

        }
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    protected abstract String getKey(BaseBusinessObject object);

    public IGenericListItemCollection getItemCollection() {
        return this.itemCollection;
    }

    public boolean isAllChecked() {
        // Compares the number of selected keys with the total row count, which also counts rows
        // that carry no business object.
        return checkedItems.size() == this.itemCollection.count();
    }

    // judge if item in position should be checked
    public boolean isChecked(int index) {
        // Indexes outside the array return false; the array itself must already be set by
        // addItems, selectAll or clearSelection.
        return (index >= 0 && index < checkedStates.length) ? checkedStates[index]
                : false;
    }



    public void notifySelectionChanged() {
        if (dataChangeListener != null) {
            // Passes the live map, not a copy, and reports the fragment as source when one was
            // given, otherwise this helper.
            dataChangeListener.onDataChanged(checkedItems,
                    fragment != null ? fragment : this);
        }
    }

    public void addItems(Iterable<? extends BaseBusinessObject> objList) {

        for (BaseBusinessObject obj : objList) {
            GenericListItem temp = createListItem(obj);
            temp.setCheckable();
            this.itemCollection.addItem(temp);

        }
        // The array is rebuilt at the new size, dropping earlier flags; restoreSelection then
        // reapplies them from the keys in the map, which still hold every earlier toggle.
        checkedStates = new boolean[this.itemCollection.count()];
        restoreSelection();
    }

    public void toggleItem(int index) {
        // The index must be within the array, and the row's data must be a BaseBusinessObject
        // because it is cast to look up the key.
        boolean isChecked = checkedStates[index];

        ((GenericListItem) this.itemCollection.getItem(index))
                .setChecked(!isChecked);
        checkedStates[index] = !isChecked;
        if (isChecked) {
            checkedItems.remove(getKey((BaseBusinessObject) ((GenericListItem) this.itemCollection
                    .getItem(index)).getData()));
        } else {
            BaseBusinessObject temp = (BaseBusinessObject) ((GenericListItem) this.itemCollection
                    .getItem(index)).getData();
            checkedItems.put(getKey(temp), temp);
        }
        this.adapter.notifyDataSetChanged();

    }

    /**
     * 初始，以逗号分割的字符串。
     *
     * @param selected
     */
    public void setSelectedKeys(String selected) {
        // Replaces any existing selection; a blank string leaves it empty. Keys are not trimmed,
        // so "A, B" yields "A" and " B".
        checkedItems.clear();
        if (!StringUtils.isBlank(selected)) {
            for (String key : selected.split(",")) {
                checkedItems.put(key, null);
            }
        }
    }
}
