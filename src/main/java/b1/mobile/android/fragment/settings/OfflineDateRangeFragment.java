/*
 * Shows a list for editing the offline start and end dates, with both range items bound to one
 * OfflineSettings object. Each date item gets the other date's property as its pair. A change
 * reported as a Date only refreshes the list, so both rows redisplay. The Done menu item pops this
 * screen, saves the settings and then, if a changeListener was given, notifies it with an empty
 * id.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.util.ResourceUtils;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.settings.OfflineSettings;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.DATE_RANGE)
public class OfflineDateRangeFragment extends SimpleDataAccessListFragment {

    /**
     * Only Date values trigger a refresh; other ids are ignored. Redrawing the whole adapter also
     * updates the other date row, which shares the same settings.
     */
    protected IDataChangeListener startDateListener = new IDataChangeListener() {
        @Override
        public void onDataChanged(Object id, Object sender) {
            if (id instanceof Date) {
                collectionAdapter.notifyDataSetChanged();
            }
        }
    };

    protected IDataChangeListener endDateListener = new IDataChangeListener() {
        @Override
        public void onDataChanged(Object id, Object sender) {
            if (id instanceof Date) {
                collectionAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Edited by both range items and written only by save() in the Done handler; it is recreated
     * in buildDataSource.
     */
    private OfflineSettings offlineSettings;

    private GroupListItemCollection itemCollection = new GroupListItemCollection();

    protected GenericListAdapter collectionAdapter = new GenericListAdapter(itemCollection);

    /**
     * Null when the no-argument constructor is used, and then Done only pops and saves.
     */
    private IDataChangeListener changeListener;

    public OfflineDateRangeFragment() {
    }

    public OfflineDateRangeFragment(IDataChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    protected void getData() {
    }

    protected void buildDataSource() {
        itemCollection.clear();

        itemCollection.setNeedFirstDivider(false);

        GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
        // A new settings object is read each time the list is built, so edits not yet saved are
        // discarded if the list is rebuilt.
        offlineSettings = new OfflineSettings(getActivity());

        group.add(new TopNotificationItem(ResourceUtils.getStringById(R.string.DATE_RANGE_WITHIN_)));

        // Start Date
        String start_date = ResourceUtils.getStringById(R.string.START_DATE);
        // The start item edits "startTime" and gets "endTime" as its paired property; the end item
        // below swaps the two.
        GroupListItem start_dataItem = ListItemFactory.createRangeItem(
                start_date,
                offlineSettings,
                "startTime",
                "endTime",
                100,
                startDateListener);
        group.add(start_dataItem);

        String end_date = ResourceUtils.getStringById(R.string.END_DATE);
        GroupListItem end_dataItem = ListItemFactory.createRangeItem(
                end_date,
                offlineSettings,
                "endTime",
                "startTime",
                100,
                endDateListener);
        group.add(end_dataItem);

        itemCollection.addGroup(group);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return collectionAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildDataSource();
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 1, id 1 and order 1; it is always shown as an action.
        MenuItem addItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getActivity().getSupportFragmentManager().popBackStack();
                // Settings are saved after the popBackStack() call and before the listener runs, so the
                // listener sees stored values.
                offlineSettings.save();
                if(changeListener != null) {
                    // The id is an empty string, and the sender is the anonymous menu listener,
                    // not the fragment.
                    changeListener.onDataChanged("", this);
                }
                // Returning false leaves the click unconsumed, so normal menu handling also runs.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(swipe_refresh_layout != null) {
            swipe_refresh_layout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        }
        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The clicked position maps to an item in itemCollection, which navigateTo acts on.
        navigateTo(itemCollection.getItem(position));
    }
}
