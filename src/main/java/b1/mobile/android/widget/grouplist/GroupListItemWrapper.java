/*
 * Passes every view and state query through to the wrapped row, so the adapter sees the wrapped
 * row's own layout and view type. The collection link is the only thing kept on both the wrapper
 * and the wrapped row.
 */
package b1.mobile.android.widget.grouplist;

import android.view.View;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * Puts a row that is not a GroupListItem into a group: the wrapped row makes and fills the view.
 */
public class GroupListItemWrapper extends GroupListItem<Object> {

    private final IGenericListItem wrappedListItem;

    public GroupListItemWrapper(IGenericListItem wrapped) {
        // The null data and layout id 0 given to super are never used for the view, because
        // getLayoutView and getViewType go to the wrapped row.
        super(null, 0, wrapped.isEnabled());
        this.wrappedListItem = wrapped;
    }

    public IGenericListItem getWrappedListItem() {
        return wrappedListItem;
    }

    @Override
    public View getLayoutView() {
        return wrappedListItem.getLayoutView();
    }

    @Override
    public int getViewType() {
        return wrappedListItem.getViewType();
    }

    @Override
    public boolean isEnabled() {
        // Enabled is read live from the wrapped row, so a later change to the wrapped row shows
        // here even though super took only its value at construction.
        return wrappedListItem.isEnabled();
    }

    @Override
    public boolean isInteractive() {
        return wrappedListItem.isInteractive();
    }

    @Override
    public boolean isDirty() {
        return wrappedListItem.isDirty();
    }

    @Override
    public void prepareView(View view) {
        wrappedListItem.prepareView(view);
    }

    @Override
    public void resetDirty() {
        wrappedListItem.resetDirty();
    }

    @Override
    public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collection) {
        super.setCollectionWeakReference(collection);
        // Both the wrapper and the wrapped row are linked to the collection that holds the
        // wrapper.
        wrappedListItem.setCollectionWeakReference(collection);
    }
}
