package app.mobile.util;

import java.io.Serializable;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * Single selection in a list of business objects. Each object is shown through the row that
 * createDecorator makes; the chosen one is the object whose getComparedKey equals the selected
 * key: at first the key given to the constructor (the value currently set), later the key of the
 * row the user taps. Kept in a Bundle, so it is Serializable; the rows and the adapter are rebuilt
 * after it has been restored. A row may be any list item that carries its object (an interactive
 * selection row, or a title/value row such as the address rows of the document edit screen).
 */
public abstract class SingleChoiceHelper<T extends BaseBusinessObject, I extends GenericListItem<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final transient IDataChangeListener listener;
    private String selectedKey;
    private int selectedIndex = -1;
    private transient SimpleListItemCollection<I> listItemCollection;
    private transient GenericListAdapter adapter;

    public SingleChoiceHelper(IDataChangeListener listener, String selectedKey) {
        this.listener = listener;
        this.selectedKey = selectedKey;
    }

    protected abstract I createDecorator(T object);

    protected abstract String getComparedKey(T object);

    public IDataChangeListener getListener() {
        return listener;
    }

    public SimpleListItemCollection<I> getListItemCollection() {
        if (listItemCollection == null) {
            listItemCollection = new SimpleListItemCollection<I>();
        }
        return listItemCollection;
    }

    public GenericListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new GenericListAdapter(getListItemCollection());
        }
        return adapter;
    }

    /**
     * Rebuilds the rows from the whole list (so a reload does not add them twice) and checks the
     * row of the selected key, if any.
     */
    public void onDataAccessSuccess(BaseBusinessObjectList<T> list) {
        SimpleListItemCollection<I> collection = getListItemCollection();
        collection.clear();
        selectedIndex = -1;
        if (list != null) {
            for (T object : list) {
                I item = createDecorator(object);
                if (item == null) {
                    continue;
                }
                item.setCheckable();
                boolean selected = selectedKey != null && selectedKey.equals(getComparedKey(object));
                if (selected && selectedIndex < 0) {
                    selectedIndex = collection.count();
                }
                item.setChecked(selected && selectedIndex == collection.count());
                collection.addItem(item);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /** The tapped row becomes the only checked one; a position outside the rows is ignored. */
    public void onListItemClicked(int position) {
        SimpleListItemCollection<I> collection = getListItemCollection();
        I item = collection.getItem(position);
        if (item == null) {
            return;
        }
        I previous = collection.getItem(selectedIndex);
        if (previous != null) {
            previous.setChecked(false);
        }
        item.setChecked(true);
        selectedIndex = position;
        T object = item.getData();
        selectedKey = object == null ? null : getComparedKey(object);
    }

    /** -1 while nothing is selected. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    /** Null while nothing is selected. */
    public T getSelectedObject() {
        I item = getListItemCollection().getItem(selectedIndex);
        return item == null ? null : item.getData();
    }
}
