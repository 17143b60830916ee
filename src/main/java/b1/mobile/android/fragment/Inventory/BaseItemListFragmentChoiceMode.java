/*
 * Turns the item list into a multi-select picker that asks only for sales items. A selection
 * helper, created by the subclass from the constructor, replaces the parent's adapter and item
 * collection, tracks which rows are checked, and restores a selection from a comma-joined string
 * of item codes. A row click toggles the helper and the ListView's checked state together, and
 * after each load the helper's checked states are copied back onto the list. Subclasses supply
 * initMultiChoiceHelper and onSelectDone, and the Done menu item calls onSelectDone.
 * createQuickScanMenu can add a scan action that opens a QuickScanFragment reporting back to this
 * fragment.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.VersionController;
import b1.mobile.android.widget.BaseSelectionHelper;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.DialogUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import b1.mobile.view.QuickIndexListView;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public abstract class BaseItemListFragmentChoiceMode extends BaseItemListFragment implements IDataChangeListener {
    protected BaseSelectionHelper multiChoiceHelper;
    protected IDataChangeListener listener;
    protected List<Inventory> selectedItems;

    // Set multiChoiceHelper as early as possible
    public BaseItemListFragmentChoiceMode() {
        // This runs from the base constructor, before any subclass field initializers. So
        // initMultiChoiceHelper cannot rely on subclass fields assigned at declaration, yet it
        // must leave the helper set before any adapter lookup.
        initMultiChoiceHelper();
    }

    protected abstract void initMultiChoiceHelper();

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        // The helper's adapter and collection take the place of the parent's listAdapter and
        // listItemCollection.
        return multiChoiceHelper.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return multiChoiceHelper.getItemCollection();
    }

    @Override
    protected void getData() {
        // The flag is set before every fetch, so both refresh and loadMore ask for sales items
        // only.
        inventories.setIsOnlySalesItem(true);
        super.getData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multiple choice mode lets setItemChecked mark more than one row at once.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        createMenu(menu);
    }

    protected void createMenu(Menu menu) {
        multiChoiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onSelectDone();
                // Returning false leaves the click unconsumed, so normal menu handling continues.
                return false;
            }
        });
    }

    protected void createQuickScanMenu(Menu menu) {
        // Both checks must pass: the subclass switch and the version flag.
        if (isSupportQuickScan() && VersionController.isSalesAppDocumentLayoutEnabled()) {
            MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.SCAN_ITEM_BAR_CODE_TITLE);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.icon_quick_scan);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Without camera permission only a warning is shown. Otherwise the scanner
                    // gets this fragment as its listener, and collected items come back through
                    // onDataChanged.
                    if (PermissionUtils.hasCameraPermission()) {
                        openFragment(new QuickScanFragment(BaseItemListFragmentChoiceMode.this));
                    } else {
                        String message = ResourceUtils.getStringById(R.string.CAMERA_ACCESS);
                        DialogUtils.showWarning(getActivity(), message);
                    }
                    return false;
                }
            });
        }
    }

    protected boolean isSupportQuickScan() {
        return true;
    }

    protected abstract void onSelectDone();

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The helper is toggled first so that its new state can be mirrored into the ListView.
        // Listeners are then notified and the options menu is rebuilt.
        multiChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position, multiChoiceHelper.isChecked(position));
        multiChoiceHelper.notifySelectionChanged();
        invalidateOptionsMenu();
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Check the list rows that the selection helper marks as selected
        boolean[] checkedStates = multiChoiceHelper.getCheckedStates();
        // Null means there is nothing to restore. For example, states of [false, true, true] check
        // rows 1 and 2.
        if(checkedStates != null) {
            for(int i = 0; i < checkedStates.length; ++i) {
                if(checkedStates[i]) {
                    getListView().setItemChecked(i, true);
                }
            }
        }

        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void refreshListData(InventoryList lastInventories) {
        super.refreshListData(lastInventories);
        // When called from onDataAccessSuccess, lastInventories is the same object as inventories,
        // so the helper below receives the list with non-sales items already removed.
        inventories.removeNonSaleItems();
        ((AlphaIndexedListItemCollection) multiChoiceHelper.getItemCollection()).setAscend(helper.isAscending);
        multiChoiceHelper.addItems(lastInventories);
        if (null != quickIndexListView) {
            quickIndexListView.initSections(getCustomizedListAdapter());
        }
    }

    /**
     * Joins item codes with commas and skips null entries, so [A1, null, B2] gives "A1,B2". A null
     * or empty list returns null, while a list holding only nulls returns an empty string.
     */
    public String intemList2itemStrings(List<Inventory> lastItems) {
        if (lastItems == null || lastItems.size() <= 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lastItems.size(); i++) {
            if (lastItems.get(i) != null) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(lastItems.get(i).itemCode);
            }
        }
        return buffer.toString();
    }

    /**
     * The given items are copied into this fragment's own list, which is reused across calls. The
     * helper's old selection is cleared before the new keys are set and restored, so earlier
     * choices cannot survive. A null argument throws at addAll.
     */
    public void setSelectedItems(List<Inventory> selectedItems) {
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<Inventory>();
        }
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        multiChoiceHelper.clearSelection();
        multiChoiceHelper.setSelectedKeys(intemList2itemStrings(selectedItems));
        multiChoiceHelper.restoreSelection();
    }
}
