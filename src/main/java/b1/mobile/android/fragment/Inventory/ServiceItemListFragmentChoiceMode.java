package b1.mobile.android.fragment.Inventory;

import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.ListSortHelper;
import b1.mobile.android.widget.AlphaIndexedSelectionHelper;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.inventory.Inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import annotation.DynamicTitle;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * The item picker of a service order: sales items, several may be checked (or scanned with the
 * quick scan); Done hands the picked items (an ArrayList of Inventory) to the listener and closes
 * the picker.
 */
@DynamicTitle(dynamic = "getTitle")
public class ServiceItemListFragmentChoiceMode extends BaseItemListFragmentChoiceMode {

    /** The checked items by item code, as the selection helper reports them. */
    private Map<Object, Object> checked = new LinkedHashMap<Object, Object>();

    public ServiceItemListFragmentChoiceMode() {
        super();
        helper = new ListSortHelper();
        helper.orderByField = "ItemCode";
        helper.isAscending = true;
    }

    public void setDataChangeListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.ITEMS);
    }

    @Override
    protected void initMultiChoiceHelper() {
        multiChoiceHelper = new AlphaIndexedSelectionHelper(this, null) {
            @Override
            protected GenericListItem createListItem(BaseBusinessObject object) {
                return new InventoryListItemDecorator((Inventory) object);
            }

            @Override
            protected String getKey(BaseBusinessObject object) {
                return ((Inventory) object).itemCode;
            }
        };
    }

    @Override
    protected void createMenu(Menu menu) {
        super.createMenu(menu);
        createQuickScanMenu(menu);
    }

    /** The checked items, in the order they were checked. */
    protected ArrayList<BaseBusinessObject> getPickedItems() {
        ArrayList<BaseBusinessObject> picked = new ArrayList<BaseBusinessObject>();
        if (checked != null) {
            for (Object value : checked.values()) {
                if (value instanceof Inventory) {
                    picked.add((Inventory) value);
                }
            }
        }
        return picked;
    }

    @Override
    protected void onSelectDone() {
        report(getPickedItems());
        close(1);
    }

    private void report(ArrayList<BaseBusinessObject> picked) {
        if (listener != null && !picked.isEmpty()) {
            listener.onDataChanged(picked, this);
        }
    }

    private void close(int screens) {
        if (getActivity() == null) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < screens; i++) {
            manager.popBackStack();
        }
    }

    /**
     * The selection helper reports the checked items (a map by item code); the quick scan reports
     * the scanned items, which are picked with the checked ones, and both screens close.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataChanged(Object data, Object source) {
        if (source instanceof QuickScanFragment && data instanceof List) {
            ArrayList<BaseBusinessObject> picked = getPickedItems();
            java.util.Set<String> codes = new java.util.HashSet<String>();
            for (BaseBusinessObject item : picked) {
                codes.add(((Inventory) item).itemCode);
            }
            // An item scanned twice stays twice (two lines); an item also checked in the list is
            // taken once.
            for (Object item : (List<?>) data) {
                if (item instanceof Inventory && !codes.contains(((Inventory) item).itemCode)) {
                    picked.add((Inventory) item);
                }
            }
            report(picked);
            close(2);
        } else if (data instanceof Map) {
            checked = (Map<Object, Object>) data;
        }
    }
}
