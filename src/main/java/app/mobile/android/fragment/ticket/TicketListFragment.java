/*
 * Shows a technician's service-call schedulings as a list grouped into day sections, with a
 * calendar overlay for picking a single day and a filter header for status and priority. Loading
 * is chained through onDataAccessSuccess: getData loads ServiceBasicData, which then starts the
 * local ticket load, and each local TicketList result starts a server load into ticketList; when
 * ticketList completes, execute filters its schedulings and buildListItems rebuilds the sections.
 * selectedDate and selectedSchedulings decide whether the list shows ticketList's range or one
 * chosen day from the calendar cache. Local broadcasts and manual refreshes set refreshPending, so
 * the next local result reloads technician tickets for the selected date.
 */
package app.mobile.android.fragment.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;
import app.UdfTables;
import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.android.fragment.settings.OfflineEditedListFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.fragment.ticket.map.TicketListMapFragment;
import b1.mobile.android.widget.Action;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.dao.GreenDaoNoDataException;
import b1.mobile.mbo.common.CalendarDate;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketDateGroup;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListForCalendar;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.CalendarSyncDialog;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.FormatUtils;
import app.mobile.util.MasterDataCache;
import app.mobile.util.NetworkUtil;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingFilter;
import app.service.SchedulingUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@DynamicTitle(static_res = R.string.ACTIVITIES)
public class TicketListFragment extends DataAccessListFragment implements Action {
    /**
     * Holds TicketDateGroup section headers and TicketDecorator rows in display order; the adapter
     * reads it directly, so clearing it clears the list.
     */
    private TicketIndexedListItemCollection itemCollection = null;
    private GenericListAdapter adapter = null;
    /**
     * Counts local TicketList results so the edited-tickets dialog is offered on the first one
     * only.
     */
    private int editedPreviewCount = 0;
    /**
     * Narrows schedulings by status and priority each time execute runs.
     */
    private TicketListFilterHeader filterHeader = new TicketListFilterHeader();

    // switch between default and filtered scheduling list
    private Date selectedDate = new Date();

    // calendar activity
    private TicketCalendarController calendarHeader = new TicketCalendarController();
    private CalendarOverlay filterPanel = new CalendarOverlay();
    /**
     * Filled only by loadCalendarSchedules from the calendar cache; execute uses it only while
     * selectedDate is set and it is non-empty.
     */
    private ArrayList selectedSchedulings = new ArrayList();

    protected TicketList ticketList = new TicketList();
    private boolean refreshPending = false; // marks if a manual refresh is taking place
    private ActionBar actionBar;
    private TextView actionBarButton;

    // keep schedulings from last execute for later call
    private ArrayList lastSchedulings = new ArrayList();

    /**
     * Field initializers run before this body, so mapClickListener is already assigned when it is
     * handed to the collection.
     */
    public TicketListFragment()
    {
        itemCollection = new TicketIndexedListItemCollection(mapClickListener);
        itemCollection.addViewType(R.layout.ticket_list_item);
        itemCollection.addViewType(R.layout.ticket_group_header);
        adapter = new GenericListAdapter(itemCollection);
    }

    /**
     * Chooses the day sections. A selectedDate of today gives slots from today to five days later,
     * any other selected day gives one section, and a null selectedDate gives slots over
     * ticketList's start and end.
     */
    private TicketDateGroup[] getDaySections()
    {
        TicketDateGroup[] ret;

        if (selectedDate != null)
        {
            if (SchedulingUtils.isToday(selectedDate))
            {
                Date lastDate = DateUtils.addToDate(selectedDate, Calendar.DAY_OF_MONTH, 5);
                ret = SchedulingUtils.createDaySlots(selectedDate, lastDate);
            }
            else
            {
                ret = new TicketDateGroup[] { new TicketDateGroup(selectedDate) };
            }

        }
        else
        {
            ret = SchedulingUtils.createDaySlots(ticketList.getStartDateTime(), ticketList.getEndDateTime());
        }

        return ret;
    }

    /**
     * Rebuilds the list: for each day section it adds the header, then the schedulings that
     * SchedulingFilter places on that date. Every scheduling is tested against every section, so
     * the work grows with days times schedulings.
     */
    private void buildListItems(final ArrayList schedulings)
    {
        itemCollection.clear();
        TicketDateGroup[] dates = getDaySections();

        int total = schedulings.size();
        for (int i = 0; i < dates.length; i++)
        {
            final TicketDateGroup daySection = dates[i];
            // The header is added even when the day has no schedulings, so empty days still show.
            itemCollection.addSectionHeader(daySection);

            // Schedulings for a specified day
            ArrayList daySchedules = new ArrayList();
            for (int j = 0; j < total; j++)
            {
                Scheduling sd = (Scheduling) schedulings.get(j);

                if (SchedulingFilter.isOnDate(sd, daySection.getDate()))
                {
                    daySchedules.add(sd);
                }
            }

            // Orders one day's rows by ascending startTime.
            Collections.sort(daySchedules, new Comparator()
            {

                @Override
                public int compare(Object arg0, Object arg1)
                {
                    Scheduling s0 = (Scheduling) arg0;
                    Scheduling s1 = (Scheduling) arg1;
                    return s0.startTime.compareTo(s1.startTime);
                }
            });

            int i2 = 0;
            for (Iterator j = daySchedules.iterator(); j.hasNext();)
            {
                i2++;
                // Counts rows on the section object that the header shares.
                daySection.increment();
                // Marks the day's last row; with 3 rows, i2 becomes 1, 2, 3 and only the third
                // gets true.
                boolean endFlag = i2 == daySchedules.size();
                TicketDecorator item = createItem((Scheduling) j.next(), daySection, endFlag);
                itemCollection.addItem(item);
            }

        }

        // Clear the end flag of the last item.
        int lastIndex = itemCollection.count() - 1;
        // Only clears the flag when the final entry is a row; if the last day is empty the final
        // entry is a header and nothing changes.
        if (itemCollection.getItem(lastIndex) instanceof TicketDecorator)
        {
            ((TicketDecorator) itemCollection.getItem(lastIndex)).setEndFlag(false);
        }

        // The adapter is set again after every rebuild so the list shows the new contents.
        setListAdapter(adapter);
        setListShown(true);

    }

    /**
     * Reacts only to the map icon in a section header, whose tag holds that section's
     * TicketDateGroup. It maps lastSchedulings for that date, meaning the schedulings left after
     * the status and priority filter, and opens the map only after the user confirms.
     */
    private View.OnClickListener mapClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.imgMap)
            {
                final TicketDateGroup sectionCallGroup = (TicketDateGroup) view.getTag();
                final ArrayList activities = SchedulingFilter.filterByDate(lastSchedulings, sectionCallGroup.getDate());
                final TicketListMapFragment f = new TicketListMapFragment(activities, sectionCallGroup.getDisplayText());
                GoogleMapFragment.showConfirmDialog((BaseActivity) TicketListFragment.this.getActivity(), mapAccessMessage, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        openFragment(f);
                    }
                }, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // nothing
                    }
                });

            }
        }
    };
    /**
     * Refreshes on every action registered in onCreate unless the intent carries fromLoginAct set
     * to true.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean fromLogin = intent.getBooleanExtra("fromLoginAct", false);
            if (!fromLogin)
            {
                refresh();
            }
        }
    };

    /**
     * Wraps one scheduling as a list row whose phone button dials the service call's telephone
     * number.
     */
    private TicketDecorator createItem(Scheduling s, TicketDateGroup section, boolean endFlag)
    {
        TicketDecorator w = new TicketDecorator(endFlag, section, s);
        w.setPhoneListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = FileIntentUtil.createCallIntent(s.serviceCall.telephone);
                FileIntentUtil.startIntent(intent, getActivity());
            }
        });
        return w;
    }

    /**
     * Each item uses group, id and order 1, and is enabled only once ServiceBasicData is loaded.
     */
    private MenuItem addMenuItem(Menu menu, int iconId, boolean visible)
    {
        MenuItem item = menu.add(1, 1, 1, "");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setIcon(iconId);
        item.setVisible(visible);
        boolean serviceCallChangeable = ServiceBasicData.getInstance().isDataLoaded();
        item.setEnabled(serviceCallChangeable);
        return item;
    }

    /**
     * Built once when the fragment is created and reused by every map confirmation.
     */
    private final String mapAccessMessage = String.format(FormatUtils.getStringById(R.string.ALLOW_MAP_ACCESS), FormatUtils.getStringById(R.string.ADDRESS));

    /**
     * Toggles the calendar overlay. When opening, it binds the calendar, sets the month title, and
     * places the calendar on calendarHeader's selected day or else on ticketList's start. When
     * closing, it restores the month title for ticketList's start. Returning false leaves further
     * handling of the click to the system.
     */
    MenuItem.OnMenuItemClickListener filterToggleListener = new MenuItem.OnMenuItemClickListener()
    {

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            filterPanel.setActivity(getActivity());
            if (!filterPanel.isCalendarShown())
            {
                LinearLayout calendarLayout = filterPanel.showCalendar(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        hideFilterPanel();
                    }
                });

                filterPanel.bindCalendar(calendarHeader, calendarLayout);
                updateFilterPanelDate();

                TicketListForCalendar calendarTicketList = TicketListForCalendar.getInstance();
                // Gives the calendar cache the same service-call exclusions as the list.
                calendarTicketList.exServiceCallIDs = SchedulingFilter.getServiceCallIds();

                // locate calendar view to the start of the schedules
                Date startingPoint = (calendarHeader.selectedDate != null) ? calendarHeader.selectedDate : ticketList.getStartDateTime();
                calendarHeader.setDate(CalendarDate.fromDate(startingPoint));

                // Rebuilding the menu hides the sync item while the overlay is shown.
                invalidateOptionsMenu();
                toggleActionBarButton();
            }
            else
            {
                // switch back to default title
                CalendarOverlay.updateMonthTitle(TicketListFragment.this.getActivity(), ticketList.getStartDateTime());
                hideFilterPanel();
            }
            return false;
        }
    };

    @Override
    public void execute()
    {
        // Example: with selectedDate set but selectedSchedulings empty, it falls back to every
        // scheduling in ticketList.
        ArrayList temSelectedSchedulings = (selectedDate != null && !selectedSchedulings.isEmpty()) ? selectedSchedulings : TicketList.getSchedulings(ticketList);

        temSelectedSchedulings = filterHeader.filterSchedulings(temSelectedSchedulings);
        // Kept for the map listener so a section's map uses the same filtered set as the list.
        lastSchedulings = temSelectedSchedulings;
        buildListItems(temSelectedSchedulings);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_ticketlist, null);
        return root;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return adapter;
    }

    @Override
    protected void getData()
    {
        if (!ServiceBasicData.getInstance().isDataLoaded())
        {
            ServiceBasicData.getInstance().userCode = UserSession.current.getSboUserCode();
            ServiceBasicData.getInstance().get(this);
        }
        else if (ServiceBasicData.getInstance().isNotEnableMultipleSchedulings())
        {
            onMultipleSchedulingsDisabled();
        }
        else
        {
            SQLiteTicketListLoader.getInstance().load(this);
        }

        // Runs on every path, including the ones that stop with a message.
        MasterDataCache.preloadReferenceData();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return itemCollection;
    }

    @Override
    protected boolean isPaging()
    {
        return false;
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    protected boolean isSupportSearch()
    {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Default range runs from the start of today to five days later, with no technician;
        // loadTechnicianTickets sets the technician later.
        Calendar sdt = DateUtils.getStartOfToday();
        Calendar edt = (Calendar) sdt.clone();
        edt.add(Calendar.DAY_OF_MONTH, 5);

        // default date range: today and the following five days
        ticketList.setParam(sdt.getTime(), edt.getTime(), null, SchedulingFilter.getServiceCallIds());

        // calendar second line for single day list
        calendarHeader.setDayListener(new TicketCalendar.DayClickListener()
        {
            // A calendar tap switches the list to that date-only day and refills it from the
            // calendar cache.
            public void onDayClick(Calendar day, View view)
            {
                // hide the calendar panel
                if (filterPanel.isCalendarShown())
                {
                    hideFilterPanel();
                }

                // switch to the selected date
                selectedDate = DateUtils.getDateOnly(day.getTime());
                loadCalendarSchedules();
            }
        });

        useEmptyView = false;

        // register for events
        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        filter.addAction("clear_cache");
        filter.addAction("LOCAL_BROADCAST_LOGON");
        filter.addAction("LOCAL_NETWORK_CHANGE");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(changeReceiver, filter);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The sync item is visible only while the calendar overlay is hidden; the calendar toggle
        // is always visible.
        MenuItem sync = addMenuItem(menu, R.drawable.icon_calendar_sync, isFilterPanelHidden());
        sync.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (filterPanel.isCalendarShown())
                {
                    hideFilterPanel();
                }
                CalendarSyncDialog syncDialog = new CalendarSyncDialog(getParentActivity());
                syncDialog.show();
                return false;
            }
        });
        MenuItem calender = addMenuItem(menu, R.drawable.icon_calendar, true);
        calender.setOnMenuItemClickListener(filterToggleListener);
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable e)
    {
        // A no-data result for ServiceBasicData is handled as success, so loading goes on with
        // whatever the singleton holds.
        if (e instanceof GreenDaoNoDataException && businessObject instanceof ServiceBasicData) {
            onDataAccessSuccess(ServiceBasicData.getInstance());
        } else {
            super.onDataAccessFailed(businessObject, e);
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject o)
    {
        super.onDataAccessSuccess(o);

        // This identity check has to come before the instanceof TicketList branch, because
        // ticketList is itself a TicketList and would otherwise start another load instead of
        // building the list.
        if (ticketList == o)
        {
            // add the locally stored tickets
            if (NetworkUtil.isOnline())
            {
                SQLiteTicketListLoader loader = SQLiteTicketListLoader.getInstance();
                ticketList.addAll(loader.getTicketList());
            }

            // update calendar data
            if (selectedDate == null)
            {
                TicketListForCalendar fc = TicketListForCalendar.getInstance();
                fc.updateCacheByTicketList(ticketList, ticketList.getStartDateTime(), ticketList.getEndDateTime());
            }
            execute();
        }
        else if (o instanceof ServiceBasicData)
        {
            ServiceBasicData sbd = (ServiceBasicData) o;

            // With multiple schedulings off, it skips the ticket loads but still sends the
            // broadcast and loads UDF metadata.
            if (sbd.isNotEnableMultipleSchedulings())
            {
                onMultipleSchedulingsDisabled();
                invalidateOptionsMenu();
            }
            else
            {
                // load the local tickets
                SQLiteTicketListLoader.getInstance().load(this);
                invalidateOptionsMenu();

                if (TextUtils.isEmpty(sbd.technicianID))
                {
                    DialogUtils.showMessageRes((BaseMainActivity) getActivity(), R.string.NOT_TECHNICIAN);
                }
                else
                {
                    loadTechnicianTickets();
                }
            }
            if (VersionController.isServiceBpAndAddonAndSolutionEnabled())
            {
                Intent intent = new Intent("ServiceBasicData-change");
                LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
            }
            loadUdfMetaData();
        }
        else if (o instanceof TicketList)
        {
            showEditedPreviewIfNeeded();
            if (refreshPending)
            {
                loadTechnicianTickets();
                // Cleared after use so later local results take the normal path.
                refreshPending = false;
            }
            else
            {
                loadTechnicianSchedules();
            }
        }
    }

    public void onMultipleSchedulingsDisabled()
    {
        DialogUtils.showMessage(this.getParentActivity(), FormatUtils.getStringById(R.string.CHECK_MULTIPLE_SCHEDULINGS));
        // The loading indicator is hidden only while the application is not yet initialized.
        if (!MobileApp.getInstance().getApplication().isInitialized() && mIndicator != null)
        {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private void showEditedPreviewIfNeeded()
    {
        // The counter rises on every call, so the dialog can only appear on the first one, and
        // only if local tickets exist at that moment.
        if (editedPreviewCount == 0 && SQLiteTicketListLoader.getInstance().hasTickets())
        {
            DialogUtils.showMessageResWithAction(getParentActivity(), R.string.EDITED_TICKET_PREVIEW, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    openFragment(new OfflineEditedListFragment());
                }
            });
        }
        editedPreviewCount++;
    }

    // load udf meta data for sales order and ticket
    private void loadUdfMetaData()
    {
        if (NetworkUtil.isOnline())
        {
            List metaDataLstOrder = UdfTables.getUdfMetaDataForScreen(FormatUtils.getStringById(R.string.SALES_ORDERS));
            for (UDFMetaDataList metaDataList : (List<UDFMetaDataList>) metaDataLstOrder)
            {
                metaDataList.get(null);
            }

            List metaDataLstService = UdfTables.getUdfMetaDataForScreen(FormatUtils.getStringById(R.string.TICKET_DETAILS));
            for (UDFMetaDataList metaDataList : (List<UDFMetaDataList>) metaDataLstService)
            {
                metaDataList.get(null);
            }
        }
    }

    private void loadTechnicianSchedules()
    {
        // When a calendar day is selected, it sets that day on the calendar again instead of
        // loading the list. Otherwise it loads ticketList with its current range, and the result
        // goes to the first branch of onDataAccessSuccess.
        if (calendarHeader.selectedDate != null)
        {
            // adjust filter condition
            TicketListForCalendar fc = TicketListForCalendar.getInstance();
            fc.exServiceCallIDs = SchedulingFilter.getServiceCallIds();

            Date selectedDate = calendarHeader.selectedDate;
            calendarHeader.setDate(CalendarDate.fromDate(selectedDate));
        }
        else
        {
            if (!TextUtils.isEmpty(ServiceBasicData.getInstance().technicianID))
            {
                TicketList ft = ticketList;
                ft.exServiceCallIDs = SchedulingFilter.getServiceCallIds();
                ft.technician = ServiceBasicData.getInstance().technicianID;
                ft.get(this);
            }
        }
    }

    private void loadCalendarSchedules()
    {
        // Acts only when selectedDate lies inside the calendar cache's range; outside it, the list
        // stays as it is.
        TicketList fc = TicketListForCalendar.getInstance();
        if (DateUtils.isInRange(fc.getStartDateTime(), fc.getEndDateTime(), this.selectedDate))
        {
            Date startDate = (Date) selectedDate.clone();
            // Six days for today, one for any other day, covering the same days as getDaySections.
            int duration = SchedulingUtils.isToday(selectedDate) ? 6 : 1;
            selectedSchedulings.clear();
            selectedSchedulings.addAll(TicketListForCalendar.getInstance().getSchedulingListBelongDateAndDuration(startDate, duration));
            // reset list adapter data source with selected day's schedulings
            execute();
        }
    }

    private void loadTechnicianTickets()
    {
        // Without a technician ID nothing is loaded.
        if (!TextUtils.isEmpty(ServiceBasicData.getInstance().technicianID))
        {
            // Example: for a selectedDate that is not today, the range ends one day later; for
            // today it ends five days later.
            int duration = SchedulingUtils.isToday(this.selectedDate) ? 5 : 1;
            Date endDate = DateUtils.addToDate(this.selectedDate, Calendar.DAY_OF_MONTH, duration);
            ticketList.setParam(this.selectedDate, endDate, ServiceBasicData.getInstance().technicianID, SchedulingFilter.getServiceCallIds());
            ticketList.get(this);
        }
    }

    /**
     * Always rebuilds the menu and flips the action bar button, even when the overlay was already
     * hidden.
     */
    private void hideFilterPanel()
    {
        if (filterPanel != null && filterPanel.isCalendarShown())
        {
            filterPanel.hideCalendar();
        }
        invalidateOptionsMenu();
        toggleActionBarButton();
    }

    /**
     * Flips the current visibility instead of setting a fixed one, so showing and hiding the
     * overlay must stay paired to keep the button in step.
     */
    private void toggleActionBarButton()
    {
        if (actionBarButton != null)
        {
            int visibility = (actionBarButton.getVisibility() == View.INVISIBLE) ? View.VISIBLE : View.INVISIBLE;
            actionBarButton.setVisibility(visibility);
        }
    }

    private boolean isFilterPanelHidden()
    {
        // With no overlay the panel counts as hidden.
        if (filterPanel == null)
        {
            return true;
        }
        return !filterPanel.isCalendarShown();
    }

    // show the month title for the selected date, or for the default range when none is selected
    private void updateFilterPanelDate()
    {
        Date startDateTime = (calendarHeader.selectedDate == null) ? ticketList.getStartDateTime() : calendarHeader.selectedDate;
        CalendarOverlay.updateMonthTitle(getActivity(), startDateTime);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the receiver registered in onCreate before the fragment is torn down.
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Opens the detail screen for the row's data; the item is cast to TicketDecorator.
        Object item = itemCollection.getItem(position);
        openFragment(TicketDetailFragment.newInstance(((TicketDecorator)item).getData()));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The custom action bar is set up again on each resume, and actionBarButton is looked up
        // afresh for toggleActionBarButton.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_bigclickrange);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(MobileApp.getInstance().getAppNameConfig().getAppNameRes());
        actionBarButton = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_button);

        disableActionBarAnimation();
    }

    /**
     * Looks up the action bar's setShowHideAnimationEnabled by reflection and calls it with false.
     * Any failure is ignored, and then the animation stays on.
     */
    private void disableActionBarAnimation()
    {
        try
        {
            //Disable the action bar animation.
            Method enableAnimator = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
            enableAnimator.invoke(actionBar, false);
        }
        catch (Exception e) {} // NOSONAR
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // calendar header
        if (ticketList.getStartDateTime() != null)
        {
            CalendarOverlay.updateMonthTitle(getActivity(), ticketList.getStartDateTime());
        }
        else
        {
            view.findViewById(R.id.calendarHeaderLayout).setVisibility(View.GONE);
        }

        View filterLayout = view.findViewById(R.id.filterDetailLayout);

        //setup FilterHeader
        filterHeader.setupFilterPanel(filterLayout, (LinearLayout) view.findViewById(R.id.filterHeaderLayout), (LinearLayout) view.findViewById(R.id.filterDetailLayout))
                    .setupStatusViews((TextView) view.findViewById(R.id.statusTitle), (Button) view.findViewById(R.id.statusAll), (Button) view.findViewById(R.id.statusOpen), (Button) view.findViewById(R.id.statusClosed))
                    .setupPriorityViews((TextView) view.findViewById(R.id.priorityTitle), (Button) view.findViewById(R.id.prioAll), (Button) view.findViewById(R.id.prioHigh), (Button) view.findViewById(R.id.prioMedium), (Button) view.findViewById(R.id.prioLow))
                    .setupApplyButtons((Button) view.findViewById(R.id.reset), (Button) view.findViewById(R.id.confirm)).setListRefresher(this);
    }

    @Override
    protected void setListDivider(ListView view)
    {
        view.setDivider(null);
    }

    @Override
    protected void refresh()
    {
        // With multiple schedulings off, it shows the message and leaves the current list and
        // state unchanged.
        if (ServiceBasicData.getInstance().isDataLoaded() && ServiceBasicData.getInstance().isNotEnableMultipleSchedulings())
        {
            onMultipleSchedulingsDisabled();
        }
        else
        {
            super.refresh();

            // Set so that the local TicketList result reloads technician tickets instead of
            // calling loadTechnicianSchedules.
            refreshPending = true;

            if (selectedDate == null)
            {
                CalendarOverlay.updateMonthTitle(getActivity(), ticketList.getStartDateTime());
            }
            // Both sources are emptied before the reload so stale schedulings cannot reappear.
            selectedSchedulings.clear();
            ticketList.clear();

            // reload the local tickets
            SQLiteTicketListLoader.getInstance().load(this);
        }
    }
}
