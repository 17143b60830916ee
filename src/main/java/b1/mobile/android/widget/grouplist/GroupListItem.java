package b1.mobile.android.widget.grouplist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.base.GenericListItem;

/**
 * A row of a grouped list. A row that has a destination (a FragmentLauncher) is interactive: the
 * list fragment opens that destination when the row is tapped.
 */
public class GroupListItem<T> extends GenericListItem<T> {

    /**
     * The role of a row in its group: an ordinary row, or the title (head) row of the group.
     */
    public enum GroupItemType {
        LIST_ITEM_DEFAULT,
        LIST_ITEM_TITLE
    }

    protected GroupItemType groupItemType = GroupItemType.LIST_ITEM_DEFAULT;

    protected FragmentLauncher fragmentCreator;
    /**
     * Whether the opened screen goes onto the back stack (kept for the callers that pass it).
     */
    protected boolean needBack = true;

    public GroupListItem(T data, int layoutResId) {
        this(data, layoutResId, true);
    }

    public GroupListItem(T data, int layoutResId, boolean enabled) {
        super(data, layoutResId, enabled);
    }

    public GroupListItem(T data, int layoutResId, FragmentLauncher fragmentCreator) {
        super(data, layoutResId, true);
        this.fragmentCreator = fragmentCreator;
    }

    public GroupListItem(T data, int layoutResId, boolean enabled, Class<? extends Fragment> fragmentClass,
                         Bundle arguments, boolean needBack) {
        super(data, layoutResId, enabled);
        if (fragmentClass != null) {
            this.fragmentCreator = new FragmentLauncher(fragmentClass, arguments);
        }
        this.needBack = needBack;
    }

    public FragmentLauncher getFragmentCreator() {
        return fragmentCreator;
    }

    public void setFragmentCreator(FragmentLauncher fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
    }

    /**
     * Marks this row as the title row of its group.
     */
    public void setTitleGroupItemTitle() {
        this.groupItemType = GroupItemType.LIST_ITEM_TITLE;
    }

    public GroupItemType getGroupItemType() {
        return groupItemType;
    }

    public boolean isGroupTitle() {
        return groupItemType == GroupItemType.LIST_ITEM_TITLE;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    /**
     * A row is interactive when it is enabled and has somewhere to go.
     */
    @Override
    public boolean isInteractive() {
        return isEnabled() && fragmentCreator != null && fragmentCreator.hasDestination();
    }
}
