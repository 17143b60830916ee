/*
 * Shows a single-choice list of date ranges and downloads service data for offline use over the
 * chosen range through a DataSyncTicketKeys instance. onCreateView restores the saved row from the
 * preference store before the base class builds the view. createView hands the progress views to
 * dataSyncTicketKeys so it can report progress. The menu item created in onCreateOptionsMenu works
 * as a toggle between download and stop. The currentBoolean flag on dataSyncTicketKeys marks a
 * running download and is shared by startDownload, stopDownload and the data access callbacks.
 */
package b1.mobile.android.fragment.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.settings.OfflineDateRangeFragment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.download.DataSyncTicketKeys;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.Calendar;

import dataaccess.DataAccessListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.BusinessObject;

import annotation.DynamicTitle;

import preference.PreferenceStore;
import v1.PreferenceStoreFactory;

/**
 * Lets the user pick a date range and download service data for offline use.
 */
@DynamicTitle(static_res = R.string.DOWNLOAD_DATA)
public class ServiceBoSelectListFragment extends BaseBOSelectionListFragment implements IDataChangeListener {

    /**
     * Its action view is the TextView set in onCreateOptionsMenu; changeMenuItem relabels it and
     * replaces its click handler, so the menu must exist before a download starts or stops.
     */
    protected MenuItem menuItem = null;

    /**
     * Bundle key for the header text resource given to newInstance; initData reads it back, and
     * onCreateOptionsMenu shows it as the menu item's label.
     */
    private static final String MENUTEXTRESID_KEY = "MENUTEXTRESID_KEY";
    public static final String DOWNLOAD_ENDDATE = "DOWNLOAD_ENDDATE";
    public static final String DOWNLOAD_STARTDATE = "DOWNLOAD_STARTDATE";
    /**
     * Preference keys for the saved list row and the date strings of the last preset range;
     * startDownload reads the dates back unless the custom range row is selected.
     */
    public static final String DOWNLOAD_SELECT = "DOWNLOAD_SELECT";
    private int menuTextResId;

    /**
     * Holds the range, technician, progress views and counters for one download; the callbacks use
     * its currentBoolean flag to ignore results that arrive after stopDownload.
     */
    private DataSyncTicketKeys dataSyncTicketKeys = new DataSyncTicketKeys();

    private ProgressBar progressBar;
    private LinearLayout loadingProgress;
    private TextView textView;
    private LinearLayout progressLayout;
    PreferenceStore spfUtils;
    /**
     * True when the selected row is the last one in the list, the custom range row; startDownload
     * then takes its dates from OfflineSettings instead of the preferences.
     */
    private boolean isDateRangeCheck;

    /**
     * Back navigation is blocked while a download runs and re-enabled from the data callbacks;
     * both helpers do nothing when the fragment has no parent activity.
     */
    private void disableBackPress() {
        BaseActivity baseActivity = getParentActivity();
        if(baseActivity != null) {
            baseActivity.disableBackNavigation();
        }
    }

    private void enableBackPress() {
        BaseActivity baseActivity = getParentActivity();
        if(baseActivity != null) {
            baseActivity.enableBackNavigation();
        }
    }


    /**
     * The fragment receives the bundle through setMyData rather than through setArguments.
     */
    public static ServiceBoSelectListFragment newInstance(String filterQuery, String searchKeyword, BaseBusinessObjectList boList, IDataChangeListener listener, int headerTextResId) {
        Bundle bundle = setBundle(filterQuery, searchKeyword, boList, listener);
        bundle.putInt(MENUTEXTRESID_KEY, headerTextResId);
        ServiceBoSelectListFragment frag = new ServiceBoSelectListFragment();
        frag.setMyData(bundle);
        return frag;
    }

    /**
     * With true, the action shows STOP and opens a non-cancelable confirmation; only the positive
     * button calls stopDownload. With false, it shows DOWNLOAD and calls downloadData.
     */
    public void changeMenuItem(boolean isLongOpeation) {
        if (isLongOpeation){
            ((TextView)menuItem.getActionView()).setText(R.string.STOP);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.DOWNLOAD_STOP_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    stopDownload();
                                    break;
                            }
                        }
                    }, true);
                    fragment.setCancelable(false);
                    DialogUtils.showFragment((MainActivity)getActivity(), fragment);
                }

            });
        }else {
            ((TextView)menuItem.getActionView()).setText(R.string.DOWNLOAD);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadData();
                }

            });

        }
    }

    @Override
    protected void afterItemClick(BaseBusinessObject myData) {

    }

	@Override
	protected void initialBackground() {}

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_download_listview, null);
        header = (TextView) v.findViewById(R.id.customized_header);
        progressBar = (ProgressBar) v.findViewById(R.id.sync_progress);
        loadingProgress = (LinearLayout) v.findViewById(R.id.loading_progress);
        textView = (TextView) v.findViewById(R.id.progress_percentage);
        progressLayout = (LinearLayout)v.findViewById(R.id.progress);
        // These views are updated by dataSyncTicketKeys during the fetch; stopDownload and the
        // completion path hide them again.
        dataSyncTicketKeys.setProgressBar(progressBar);
        dataSyncTicketKeys.setTextView(textView);
        dataSyncTicketKeys.setmIndicator(loadingProgress);
        dataSyncTicketKeys.setProgressLayout(progressLayout);
        dataSyncTicketKeys.setContext(getActivity());

        // initialBackground is overridden here with an empty body, so this call does nothing
        // unless a subclass overrides it.
        initialBackground();
        swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        if(swipe_refresh_layout!=null) {
            swipe_refresh_layout.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));
        }

        return v;
    }

    @Override
    public void initData(Bundle data) {
        super.initData(data);
        // This must run before onCreateOptionsMenu, which uses the value as the action view's
        // text.
        menuTextResId = data.getInt(MENUTEXTRESID_KEY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before the super call means only the items added by the base class and the one
        // below remain.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // The COMMON_SAVE title is not what the user sees; the custom TextView action view
        // replaces it, showing the header text and starting a download when tapped.
        menuItem = menu.add(1, Menu.FIRST, Menu.FIRST, R.string.COMMON_SAVE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final TextView tv = new TextView(getActivity());
        tv.setText(menuTextResId);
        tv.setTextColor(getResources().getColor(R.color.white_snow));
        tv.setPadding(5,5,40,5);
        menuItem.setActionView(tv);
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadData();
            }

        });
    }

    /**
     * Checks the network and starts the download, asking for confirmation when not on Wi-Fi.
     */
    public void downloadData() {
        // No network shows the offline error. Wi-Fi starts the download at once. Any other
        // connection shows a message, and startDownload runs from that dialog's click listener.
        if(NetworkUtil.isNetworkAvailable())
        {
            if(NetworkUtil.isWifiConnected())
            {
                startDownload();
            }else
            {
                DialogUtils.showMessageResWithAction(getParentActivity(), R.string.DOWNLOADING_WWAN_MESSAGE, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
            }
        }else
        {
            DialogUtils.showOfflineError(((MainActivity)getActivity()));
        }
    }

    public void startDownload()
    {
        // When the local ticket store already holds tickets, no download runs and the
        // DOWNLOAD_EXIST_OFFLINE_EDITED message is shown instead.
        if(!SQLiteTicketListLoader.getInstance().hasTickets())
        {
            // With no selected row (-1), the method returns without starting anything and shows no
            // message.
            if ( mCurrentSelectedPosition != -1 )
            {
                loadingProgress.setVisibility(View.VISIBLE);
                disableBackPress();
                // The custom range row uses OfflineSettings; the preset rows use the strings that
                // onListItemClick saved.
                if ( isDateRangeCheck )
                {
                    OfflineSettings settings = new OfflineSettings(getActivity());
                    dataSyncTicketKeys.startDate = settings.getStartTime();
                    dataSyncTicketKeys.endDate = settings.getEndTime();
                }else {
                    dataSyncTicketKeys.startDate = spfUtils.getString(DOWNLOAD_STARTDATE);
                    dataSyncTicketKeys.endDate = spfUtils.getString(DOWNLOAD_ENDDATE);
                }

                dataSyncTicketKeys.setTechnician(ServiceBasicData.getInstance().getTechnicianID());

                // The flag is set before the fetch so the callbacks treat incoming results as part
                // of this run; changeMenuItem then switches the action to STOP.
                dataSyncTicketKeys.currentBoolean.set(true);
                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                dataSyncTicketKeys.get(new DataAccessListener() {
                    @Override
                    public void onPreDataAccess(BusinessObject bo) {

                    }

                    @Override
                    public void onPostDataAccess(BusinessObject bo) {

                    }

                    @Override
                    public void onPreDataAccess() {

                    }

                    @Override
                    public void onPostDataAccess() {

                    }

                    @Override
                    public void onDataAccessFailed(BusinessObject bo, Throwable err) {
                        // stopDownload resets the views and sends the broadcast. The error then
                        // goes to the activity's shared listener, which is skipped when the
                        // fragment is detached.
                        stopDownload();
                        if( ((BaseActivity)getActivity()) != null )
                        {
                            ((BaseActivity)getActivity()).getDataAccessListener().onDataAccessFailed(bo, err);
                        }
                        enableBackPress();
                    }

                    @Override
                    public void onDataAccessSuccess(BusinessObject bo) {
                        // Results are skipped once the flag is cleared. The run is finished when
                        // currentCount equals keyCount and keyCount is not zero. For example, with
                        // keyCount 5 the fifth counted result shows DOWNLOAD_SUCCESS. With
                        // keyCount 0 the DOWNLOAD_NONE dialog is shown, and -1 calls stopDownload.
                        // Any other count means the run is still going.
                        if (dataSyncTicketKeys.currentBoolean.get()) {
                            if (dataSyncTicketKeys.currentCount.get() == dataSyncTicketKeys.keyCount && dataSyncTicketKeys.keyCount != 0) {
                                dataSyncTicketKeys.currentBoolean.set(false);
                                progressLayout.setVisibility(View.GONE);
                                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                DialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.DOWNLOAD_SUCCESS), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, false);
                                fragment.setCancelable(false);
                                DialogUtils.showFragment((MainActivity) getActivity(), fragment);
                            } else {
                                if (dataSyncTicketKeys.keyCount != 0) {
                                    if (dataSyncTicketKeys.keyCount == -1) {
                                        stopDownload();
                                    }
                                } else {
                                    dataSyncTicketKeys.currentBoolean.set(false);
                                    changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                    DialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.DOWNLOAD_NONE), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }, false);
                                    fragment.setCancelable(false);
                                    DialogUtils.showFragment((MainActivity) getActivity(), fragment);
                                }
                            }
                        }
                        // This runs on every success callback, including intermediate results and
                        // results that arrive after a stop.
                        enableBackPress();
                    }
                });
            }
        }else {
            // This dialog is shown through the activity's showDialogFragment, unlike the others,
            // which go through DialogUtils.showFragment.
            DialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.DOWNLOAD_EXIST_OFFLINE_EDITED), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, false);
            fragment.setCancelable(false);
            ((MainActivity) getActivity()).showDialogFragment(fragment);
        }
    }

    public void stopDownload()
    {
        // Clearing the flag first makes any later success callback skip its handling. The views
        // are hidden and the action returns to DOWNLOAD. A local broadcast with the action
        // "service call changed" then reaches receivers registered in this app.
        dataSyncTicketKeys.currentBoolean.set(false);
        progressLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.INVISIBLE);
        changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
        Intent intent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before super.onCreateView so the base class sees the restored row. The default
        // 3 is the preset whose end is the start of today plus 13 days. list must already be
        // filled, because its size decides whether the row is the custom range.
        spfUtils = PreferenceStoreFactory.getInstance();
        mCurrentSelectedPosition = spfUtils.getInt(DOWNLOAD_SELECT, 3);

        int psition = mCurrentSelectedPosition;

        isDateRangeCheck = psition == list.size()-1;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        int psition = position;

        // The last row opens OfflineDateRangeFragment with this fragment as its listener. Every
        // other row sets the start to the start of today and the end by offset. For example, row 1
        // ends two days later, row 4 one calendar month later, and row 0 ends at the start itself.
        isDateRangeCheck = psition == list.size()-1;

        if ( position == list.size()-1 ) {

            openFragment(new OfflineDateRangeFragment(ServiceBoSelectListFragment.this));

        }
        else {

            dataSyncTicketKeys.setStartDateTime( DateUtils.getStartOfToday().getTime() );

            if ( position == 0 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.DAY_OF_MONTH, 0) );
            }else if( position == 1 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.DAY_OF_MONTH, 2) );
            }else if( position == 2 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.DAY_OF_MONTH, 6) );
            }else if( position == 3 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.DAY_OF_MONTH, 13) );
            }else if( position == 4 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.MONTH, 1) );
            }else if( position == 5 )
            {
                dataSyncTicketKeys.setEndDateTime( DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.MONTH, 3) );
            }

        }
        // The row is saved as a string. The dates are saved as dataSyncTicketKeys holds them after
        // the setters; for the last row they keep whatever values they had before.
        spfUtils.putString(DOWNLOAD_SELECT, position+"");
        spfUtils.putString(DOWNLOAD_STARTDATE, dataSyncTicketKeys.startDate);
        spfUtils.putString(DOWNLOAD_ENDDATE, dataSyncTicketKeys.endDate);
        // The base class updates the selection only after the preferences are written.
        super.onListItemClick(listView, v, position, id);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        // After the base class handles the loaded list, the saved row is clicked again through
        // singleChoiceHelper so it shows as selected.
        super.onDataAccessSuccess(bo);
        // Restore the saved selection.
        if ( mCurrentSelectedPosition != -1 )
        {
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onDataChanged(Object currentData, Object responseData) {
        // Passes the change on to the listener given to newInstance, with an empty string as the
        // current data and this fragment as the response; nothing happens when no listener was
        // set.
        if ( listener != null ) {
            listener.onDataChanged("", this);
        }
    }
}
