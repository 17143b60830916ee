/*
 * Builds the offline settings list as two groups of items. The first group has a download-range
 * row, which opens a ServiceBoSelectListFragment with this fragment as listener, an offline-edited
 * tickets row and a cache size row. The second group has a clear-cache row. The list is rebuilt in
 * place in onCreate, onStart and onDataChanged, so the download range, ticket count and database
 * size are refreshed whenever the screen returns or a range is chosen. Confirming the clear-cache
 * dialog wipes all DaoManager data, stores the clear time, rebuilds the list and sends a local
 * broadcast with CLEAR_CACHE_TAG as its action.
 */
package b1.mobile.android.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.DateRangeOptions;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogFactory;
import app.mobile.util.ResourceUtils;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.fragment.common.ServiceBoSelectListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.ServiceTitleValueExpandListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.OperationListItem;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.service.mobile.android.R;

import dao.DaoManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import annotation.DynamicTitle;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

@DynamicTitle(static_res = R.string.OFFLINE_SETTINGS)
public class OffLineSettingsFragment extends SimpleDataAccessListFragment implements View.OnClickListener, IDataChangeListener {

    /**
     * Action of the local broadcast sent after the cache is cleared, for receivers elsewhere in
     * the app.
     */
    public final static String CLEAR_CACHE_TAG = "clear_cache";

    /**
     * The same collection object is wrapped by listAdapter; buildDataSource clears and refills it
     * rather than replacing it, so the adapter always shows the current items.
     */
    private GroupListItemCollection<GroupListItem> mCollectionItems = new GroupListItemCollection<GroupListItem>();

    protected GenericListAdapter listAdapter;

    private OperationListItem clearCacheListItem;

    public OffLineSettingsFragment() {
        listAdapter = new GenericListAdapter(mCollectionItems);
    }

    // Size of the local cache database in MB, 0 if it cannot be read
    private double getDBSize(){
        double dbsize = 0;
        try{
            // The cache database file is looked up by the current session's cache key.
            File database=getContext().getDatabasePath(UserSession.current.getCacheKey());
            if(database.exists() && database.isFile()) {
                // Bytes converted to MB, e.g. 3,670,016 bytes gives 3.5.
                dbsize = (double) database.length() * 1.0 / (1024 * 1024);
                // Rounded to two decimals through a string. Locale.US guarantees a '.' decimal
                // point, which parseDouble needs; 3.14159 becomes "3.14" then 3.14.
                dbsize = Double.parseDouble(String.format(Locale.US, "%.2f", dbsize));
            }
        }catch (Exception ex){
        }
        return dbsize;
    }

    /**
     * Opens the download range picker with this fragment as listener, so choosing a range calls
     * onDataChanged, which rebuilds the list with the new description.
     */
    public View.OnClickListener onEapandButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ServiceBoSelectListFragment serviceBoSelectListFragment = ServiceBoSelectListFragment.newInstance(
                    ResourceUtils.getStringById(R.string.DOWNLOAD_DATA),"value",DateRangeOptions.getDateRangeOptions(), OffLineSettingsFragment.this,R.string.DOWNLOAD);
            openFragment(serviceBoSelectListFragment);
        }
    };

    private String getFromToDesc() {

        PreferenceStore preferenceStore = DeviceSettingsStore.getInstance();
        // Option defaults to 3. Options 0 to 5 read the DOWNLOAD_STARTDATE/ENDDATE keys; any other
        // value reads the DOWNLOAD_DATA_START_TIME/END_TIME keys.
        int dateSpanOption = preferenceStore.getInt("DOWNLOAD_SELECT", 3);
        String start = null;
        String end = null;
        if(dateSpanOption >= 0 && dateSpanOption <= 5) {
            start = preferenceStore.getString("DOWNLOAD_STARTDATE");
            end = preferenceStore.getString("DOWNLOAD_ENDDATE");
        }else{
            start = preferenceStore.getString("DOWNLOAD_DATA_START_TIME");
            end = preferenceStore.getString("DOWNLOAD_DATA_END_TIME");
        }


        // Nothing stored yet: fall back to the default range and persist it
        if (TextUtils.isEmpty(start)&&TextUtils.isEmpty(end)){
            start = DateUtils.isoDateFormat.format(DateUtils.getStartOfToday().getTime());
            end = DateUtils.isoDateFormat.format(
                    DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), 5, 14));
            // Persisting the default means later calls read stored dates instead of recomputing
            // them.
            preferenceStore.putString("DOWNLOAD_SELECT", "3");
            preferenceStore.putString("DOWNLOAD_STARTDATE",start);
            preferenceStore.putString("DOWNLOAD_ENDDATE",end);
        }
        // Produces "<REPORT_FROM> start <REPORT_TO> end", with both dates in the stored string
        // form.
        return ResourceUtils.getStringById(R.string.REPORT_FROM) + " "
                + start + " "
                + ResourceUtils.getStringById(R.string.REPORT_TO) + " " + end;
    }

    protected void getData() {

    }

    protected void buildDataSource() {
        // Emptied first so repeated rebuilds from onStart, onDataChanged and the clear action do
        // not duplicate rows.
        mCollectionItems.clear();

        mCollectionItems.setNeedFirstDivider(false);
        mCollectionItems.setNeedLastDivider(true);

        GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
        ServiceTitleValueExpandListItem expandListItem = new ServiceTitleValueExpandListItem(ResourceUtils.getStringById(R.string.DOWNLOAD_DATA),getFromToDesc());
        expandListItem.setListener(onEapandButtonClick);
        group.add(expandListItem);

        // View Edited Tickets
        GroupListItem offlineEditedTicketsItem = ListItemFactory.createTextFragmentItem(ResourceUtils.getStringById(R.string.TICKETS_EDITED_OFFLINE), OfflineEditedListFragment.class, null);
        group.add(offlineEditedTicketsItem);

        // Counts cached schedulings assigned to the current technician; rows with an empty
        // technician are skipped. For rows with technicians "T1", "" and "T2", with current
        // technician "T1", the count is 1.
        long biTicketCount=0;
        //BI获取总工单数
        List<Scheduling> schedulings=DaoManager.get().getDao(new Scheduling()).loadAll();
        if (schedulings!=null){
            for(Scheduling item:schedulings){
                if (TextUtils.isEmpty(item.technician)){
                    continue;
                }

                if (item.technician.equals(ServiceBasicData.getInstance().technicianID)){
                    biTicketCount++;
                }
            }
        }

        // Cache Size
        OperationListItem cacheSizeItem = ListItemFactory.createOperationItem(
                ResourceUtils.getStringById(R.string.CACHE_SIZE), String.format("%s Tickets/ %s M",
                        biTicketCount, getDBSize()));

        // The value text is shown, in the scheme's highlight color, only when a clear time has
        // been stored.
        String lastClearTime = DeviceSettingsStore.getInstance().getString("last_clear_cache").trim();
        if (lastClearTime!= null && !lastClearTime.equals("")){
            cacheSizeItem.setShowValueText(true);
            cacheSizeItem.setValueColor(MobileApp.getInstance().getColorScheme().getHighlightColor());
            cacheSizeItem.setValue(String.format(ResourceUtils.getStringById(R.string.LAST_CLEAR_TIME),DeviceSettingsStore.getInstance().getString("last_clear_cache")));
        }
        group.add(cacheSizeItem);
        mCollectionItems.addGroup(group);

        // Clear Cache
        group = new GroupListItemCollection.GroupBuilder();
        // The clear-cache row gets this fragment as click listener only when the technician has
        // cached schedulings; with a count of 0 it is given a null listener.
        if (biTicketCount>0) {
            group.add(new TextClickableListItem(ResourceUtils.getStringById(R.string.CLEAR_CACHE), this));
        }else {
            group.add(new TextClickableListItem(ResourceUtils.getStringById(R.string.CLEAR_CACHE), null));
        }
        // The last-divider flag is turned off after the first group was added with it on and
        // before the final group is added.
        mCollectionItems.setNeedLastDivider(false);
        mCollectionItems.addGroup(group);

        // Needed because the collection was changed in place.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The items are built before the adapter is attached, so the list has content on first
        // display.
        buildDataSource();
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listContainer = (ListView) view.findViewById(android.R.id.list);
        listContainer.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
        if(swipe_refresh_layout != null) {
            swipe_refresh_layout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        }
        return view;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return mCollectionItems;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The clicked position is resolved against the shared collection and handed to navigateTo.
        GroupListItem item = mCollectionItems.getItem(position);
        navigateTo(item);
    }

    @Override
    public void onClick(View v) {

            // The dialog text depends on whether SQLiteTicketListLoader reports tickets, choosing
            // between two warning messages.
            int desId = !SQLiteTicketListLoader.getInstance().hasTickets() ? R.string.CLEAR_CACHE_MESSAGE_SERVICE : R.string.CLEAR_CACHE_EXIST_DIRTY;
            DialogFactory.createMessageDialog(getContext(), ResourceUtils.getStringById(desId))
                    .setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_YES), new IOSDialog.OnClickAction() {
                        @Override
                        public void onClick() {
                            // Clears all local data, then records the time, which buildDataSource
                            // shows on the cache row. The rebuild recounts schedulings, so after
                            // clearing the clear-cache row loses its listener.
                            DaoManager.get().clearAll();
                            DeviceSettingsStore.getInstance().putString("last_clear_cache", DateUtils.dateTimeFormat.format(new Date()));
                            buildDataSource();
                            Intent intent=new Intent(CLEAR_CACHE_TAG);
                            // Sent through the application context so other components can react
                            // to the cleared cache.
                            LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
                        }
                    })
                    .setNegativeButton(ResourceUtils.getStringById(R.string.COMMON_NO), IOSDialog.EMPTY_CLICK_ACTION)
                    .show();

    }

    @Override
    public void onDataChanged(Object id, Object sender) {
        buildDataSource();
    }

    @Override
    public void onStart() {
        // Rebuilt on every start so the ticket count and database size are current after returning
        // from other screens.
        super.onStart();
        buildDataSource();
    }
}
