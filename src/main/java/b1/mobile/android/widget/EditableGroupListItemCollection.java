package b1.mobile.android.widget;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;

/**
 * The grouped rows of an edit screen. It remembers whether any row changed since the last
 * resetDirty (a row marks it through setDirty), so an edit screen can ask before leaving.
 */
public class EditableGroupListItemCollection<T extends IGenericListItem> extends GroupListItemCollection<T> {

    private boolean modified = false;

    @Override
    public void setDirty() {
        super.setDirty();
        modified = true;
    }

    /**
     * True when a row changed since the rows were built or last saved.
     */
    public boolean isModified() {
        return modified;
    }

    public void resetModified() {
        modified = false;
    }

    @Override
    public void clear() {
        super.clear();
        modified = false;
    }
}
