package b1.mobile.android.widget.grouplist;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.mobile.util.ResourceUtils;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.service.mobile.android.R;

/**
 * Rows in groups: addGroup appends a group's rows, with a divider row before each group (the first
 * one only when setNeedFirstDivider(true), the default) and one after the last group when
 * setNeedLastDivider(true), and a line row between two rows of a group (none under a GroupTitle), so
 * that a group's rows stand two positions apart. A row that is not a GroupListItem is put in a
 * GroupListItemWrapper.
 */
public class GroupListItemCollection<T extends IGenericListItem> extends SimpleListItemCollection<T> {

    public static final int DIVIDER_LAYOUT = R.layout.group_list_divider;
    public static final int ROW_DIVIDER_LAYOUT = R.layout.group_list_row_divider;

    private boolean needFirstDivider = true;
    private boolean needLastDivider = false;
    private GroupDivider lastDivider;
    /**
     * Whether the groups fill the screen's width (true, the default) or are drawn inset.
     */
    private boolean fullScreen = true;

    /**
     * What a row builder puts its rows into: a group or a whole collection.
     */
    public interface ListItemCollector {
        void add(IGenericListItem item);

        /**
         * Adds the row and returns this collector (for chained calls).
         */
        default ListItemCollector addItem(IGenericListItem item) {
            add(item);
            return this;
        }
    }

    /**
     * Collects the rows of one group.
     */
    public static class GroupBuilder implements ListItemCollector {
        final List<IGenericListItem> items = new ArrayList<IGenericListItem>();

        @Override
        public void add(IGenericListItem item) {
            if (item != null) {
                items.add(item);
            }
        }

        @Override
        public GroupBuilder addItem(IGenericListItem item) {
            add(item);
            return this;
        }

        public GroupBuilder append(IGenericListItem item) {
            return addItem(item);
        }

        public int getItemCount() {
            return items.size();
        }

        public List<IGenericListItem> getItems() {
            return items;
        }

        public void clear() {
            items.clear();
        }
    }

    /**
     * The space between two groups (or, with ROW_DIVIDER_LAYOUT, the line between two rows).
     */
    public static class GroupDivider extends GroupListItem<Object> {
        public GroupDivider() {
            this(DIVIDER_LAYOUT);
        }

        public GroupDivider(int layout) {
            super(null, layout, false);
        }

        @Override
        public boolean isInteractive() {
            return false;
        }
    }

    /**
     * A title row over a group, made from a string resource and a layout whose R.id.title shows it.
     */
    public static class GroupTitle extends GroupListItem<Object> {
        private final String title;

        public GroupTitle(int titleRes, int layout) {
            this(ResourceUtils.getStringById(titleRes), layout);
        }

        public GroupTitle(String title, int layout) {
            super(null, layout, false);
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isInteractive() {
            return false;
        }

        @Override
        public void prepareView(View view) {
            super.prepareView(view);
            View titleView = view.findViewById(R.id.title);
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    public GroupListItemCollection() {
        addViewType(DIVIDER_LAYOUT);
        addViewType(ROW_DIVIDER_LAYOUT);
    }

    /**
     * Appends the group's rows, preceded by a divider (except before the very first group unless
     * needFirstDivider). An empty group adds nothing.
     */
    public void addGroup(GroupBuilder group) {
        if (group == null || group.getItemCount() == 0) {
            return;
        }
        removeLastDivider();
        if (count() > 0 || needFirstDivider) {
            super.addItem((T) new GroupDivider());
        }
        IGenericListItem previous = null;
        for (IGenericListItem item : group.getItems()) {
            if (previous != null && !(previous instanceof GroupTitle)) {
                super.addItem((T) new GroupDivider(ROW_DIVIDER_LAYOUT));
            }
            super.addItem(wrap(item));
            previous = item;
        }
        if (needLastDivider) {
            lastDivider = new GroupDivider();
            super.addItem((T) lastDivider);
        }
    }

    /**
     * Appends the group; when it is the last group, a divider closes the list after it (also
     * without setNeedLastDivider).
     */
    public void addGroup(GroupBuilder group, boolean isLastGroup) {
        if (!isLastGroup || needLastDivider) {
            addGroup(group);
            return;
        }
        needLastDivider = true;
        try {
            addGroup(group);
        } finally {
            needLastDivider = false;
        }
    }

    /**
     * A single row added without a builder goes into the current (last) group.
     */
    @Override
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        boolean hadLast = removeLastDivider();
        super.addItem(wrap(item));
        if (hadLast) {
            super.addItem((T) lastDivider);
        }
    }

    @Override
    public void clear() {
        super.clear();
        lastDivider = null;
    }

    public void setNeedFirstDivider(boolean needFirstDivider) {
        this.needFirstDivider = needFirstDivider;
    }

    /**
     * Registers the layout of the rows that have the given role in their groups.
     */
    public void addViewType(GroupListItem.GroupItemType type, int layoutResId) {
        addViewType(layoutResId);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setNeedLastDivider(boolean needLastDivider) {
        this.needLastDivider = needLastDivider;
    }

    private boolean removeLastDivider() {
        if (lastDivider != null && count() > 0 && items.get(count() - 1) == lastDivider) {
            items.remove(count() - 1);
            return true;
        }
        return false;
    }

    private T wrap(IGenericListItem item) {
        return (T) (item instanceof GroupListItem ? item : new GroupListItemWrapper(item));
    }
}
