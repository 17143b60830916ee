package b1.mobile.android.widget.base;

import android.view.View;

/**
 * A row of a list shown through GenericListAdapter: it makes its own view and fills it.
 */
public interface IGenericListItem {

    /**
     * Inflates a new view for this item.
     */
    View getLayoutView();

    /**
     * Items with the same view type can reuse each other's views.
     */
    int getViewType();

    boolean isDirty();

    boolean isEnabled();

    /**
     * An interactive item reacts to a tap.
     */
    boolean isInteractive();

    /**
     * Fills a view made by getLayoutView (or a recycled one of the same view type).
     */
    void prepareView(View view);

    void resetDirty();

    void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collection);

    void setDirty();
}
