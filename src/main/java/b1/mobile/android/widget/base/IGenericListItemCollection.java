package b1.mobile.android.widget.base;

/**
 * The rows a GenericListAdapter shows, with the view types they use.
 */
public interface IGenericListItemCollection<T extends IGenericListItem> {

    void addItem(T item);

    /**
     * Registers a view type (a layout id) before the adapter asks for the count of view types.
     */
    void addViewType(int viewType);

    void clear();

    int count();

    T getItem(int index);

    int getViewTypeCount();

    /**
     * The dense index (0 .. getViewTypeCount()-1) of the item's view type.
     */
    int getViewTypeIndex(int index);

    boolean isDirty();

    void resetDirty();

    void setDirty();
}
