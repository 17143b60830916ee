/*
 * Lists scheduling entries whose service calls were edited offline and kept in the local store,
 * and lets the user select them to upload or discard. getData asks the SQLite loader to load; a
 * TicketList result in onDataAccessSuccess rebuilds the rows through buildDataSource with every
 * row checked. Upload turns each checked row into a ServiceSyncBack held in pendingSyncBacks and
 * saves each one through a DataAddObject proxy. Replies in onDataAccessSuccess and
 * onDataAccessFailed are counted against the map's size to drive the progress bar. When the last
 * reply is counted, or the user stops, scheduleRefresh reloads the list after a delay and notifies
 * other ticket views.
 */
package b1.mobile.android.fragment.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.ServiceApplication;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.BaseSelectionHelper;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SchedulingList;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.service.TicketList;
import app.mobile.util.AppSettings;
import app.mobile.util.DialogUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.service.SchedulingUtils;
import b1.service.mobile.android.R;

import com.android.volley.AuthFailureError;

import network.ImageLoaderProvider;

import model.BusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import annotation.DynamicTitle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@DynamicTitle(static_res = R.string.TICKETS_EDITED_OFFLINE)
public class OfflineEditedListFragment extends BaseBOMultiSelectionListFragment
        implements SchedulingSelectListItem.ItemClickListener {
    /**
     * Cleared and refilled from the local store by loadSchedulings; the list rows are built from
     * it.
     */
    protected SchedulingList schedulingList = new SchedulingList();
    /**
     * Action bar view looked up in onCreateOptionsMenu; scheduleRefresh shows it again when its
     * reload runs.
     */
    View actionButton;
    private View checkAllView;
    private Button discardButton;
    private ProgressBar syncProgress;
    private MenuItem uploadMenuItem;
    /**
     * Number of MBOs that has been processed, used for update progress bar
     */
    private int processedCount = 0;
    /**
     * Number of MBOs that has been processed successfully, used for update progress bar
     */
    private int successCount = 0;

    /**
     * Set by stopUpload and cleared on the next TicketList load, where it also restores the Upload
     * label on the menu item.
     */
    private boolean stopRequested = false;

    /**
     * True from upload confirmation until buildDataSource runs; while set, onDetailClick opens no
     * detail screen.
     */
    private boolean uploading = false;

    /**
     * Keys are the ServiceSyncBack objects built by collectCheckedBacks; its size is the total
     * that processedCount and successCount are compared with, and the progress bar's maximum.
     */
    private HashMap pendingSyncBacks = new HashMap();

    public OfflineEditedListFragment() {
        // Rows are keyed by each business object's key value, and each Scheduling is wrapped in a
        // SchedulingSelectListItem.
        super(null, null, null, null,
                new BaseSelectionHelper(null, "docEntry") {
                    @Override
                    protected String getKey(BaseBusinessObject bbo) {
                        return bbo.getKeyValue();
                    }

                    @Override
                    protected SchedulingSelectListItem createListItem(BaseBusinessObject bbo) {
                        return new SchedulingSelectListItem((Scheduling) bbo);
                    }
                }
        );
    }

    /**
     * broadcast receiver for service call data changes
     */
    private BroadcastReceiver serviceCallChangedReceiver = new BroadcastReceiver() {
        // Registered in onCreateView for the "service call changed" action and unregistered in
        // onDestroy; each such broadcast triggers a full reload.
        @Override
        public void onReceive(Context context, Intent intent) {
            // service call information changed, refresh data source
            getData();
        }
    };

    /**
     * Enables and shows the button together, or disables it and removes it from the layout so it
     * takes no space.
     */
    private void setActionButtonVisible(Boolean b) {
        actionButton.setEnabled(b);
        actionButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void scheduleRefresh() {
        // Runs one second later: makes discard clickable again, reloads the list, shows the action
        // button and notifies other ticket views. Used when the last upload reply arrives and
        // after a stop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                discardButton.setClickable(true);
                getData();
                setActionButtonVisible(true);
                TicketNotifier.broadcastChanged();
            }
        }, 1000);
    }

    /**
     * Refills schedulingList from the local store and marks every loaded key selected. For keys 12
     * and 15 the selection string is "12,15"; no comma follows the last key. When the store is
     * empty the selected keys are left unchanged.
     */
    private void loadSchedulings() {
        schedulingList.clear();
        StringBuilder checkedKeys = new StringBuilder();
        ArrayList tmpList = SQLiteTicketListLoader.getInstance().getSchedulings();
        if (ListUtils.isNotEmpty(tmpList)) {
            for (int i = 0; i < tmpList.size(); i++) {
                schedulingList.add((Scheduling) tmpList.get(i));
                checkedKeys.append(((Scheduling) tmpList.get(i)).getKeyValue());
                if (i < tmpList.size() - 1) {
                    checkedKeys.append(",");
                }
            }
            multipleChoiceHelper.setSelectedKeys(checkedKeys.toString());
        }
    }

    /**
     * Indicate whether any item is checked and the network is available
     */
    private boolean canUpload() {
        return hasCheckedItems() && NetworkUtil.isNetworkAvailable();
    }

    /**
     * Upload information saved for selected service calls locally
     */
    private void upload() {
        // Demo mode stops here with a limitation message, before any selection or network check.
        if (AppSettings.getInstance().isDemo()) {
            DialogUtils.showMessageWithAction(getParentActivity(), ResourceUtils.getStringById(R.string.DEMO_SERVER_LIMITATION),
                    DialogUtils.emptyClickListener);
            return;
        }
        // Nothing happens if no row is checked or the network is down; otherwise the upload waits
        // for the user to confirm.
        if (canUpload()) {
            DialogUtils.showMessageWithAction(getParentActivity(), ResourceUtils.getStringById(R.string.TICKET_UPLOAD_CONFIRM),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discard is hidden so the same calls cannot be discarded while being
                            // sent, and uploading is set so detail clicks are ignored.
                            discardButton.setClickable(false);
                            discardButton.setVisibility(View.GONE);
                            uploading = true;

                            // Turns the Upload menu action into Stop.
                            changeMenuItem(true);

                            // Must run before startProgress, which sizes the progress bar from the
                            // map this fills.
                            collectCheckedBacks();
                            startProgress();

                            // Start the upload after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends every collected sync back; replies arrive later
                                    // through onDataAccessSuccess or onDataAccessFailed.
                                    Iterator iterator = pendingSyncBacks.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        ServiceSyncBack serviceSyncBack = (ServiceSyncBack) iterator.next();
                                        save(serviceSyncBack);
                                    }
                                }
                            }, 1000);
                        }
                    }
            );
        }
    }

    /**
     * Build data source for UI rendering
     */
    private void buildDataSource() {
        // Clearing the flag here lets detail navigation work again after any reload.
        uploading = false;
        loadSchedulings();

        // Invalidating the menu makes the Upload item's enabled state be recomputed from the new
        // rows.
        invalidateOptionsMenu();
        // Old rows are removed before the new ones are added, so reloads do not duplicate rows.
        multipleChoiceHelper.getItemCollection().clear();
        multipleChoiceHelper.addItems(schedulingList);
        if (getListItemCollection().count() > 0) {
            // Each row reports taps on its detail area back to this fragment's onDetailClick.
            for (int i = 0; i < getListItemCollection().count(); i++) {
                ((SchedulingSelectListItem) getListItemCollection().getItem(i)).setOnClickListener(this);
            }
        }

        // Every reloaded row starts checked, and the select-all view is given its checked level to
        // match.
        checkAllMBO(true);
        setBackgroundLevel(checkAllView, true);

        // Discard is shown only when the store still has tickets; it is not hidden here otherwise.
        if (SQLiteTicketListLoader.getInstance().hasTickets()) {
            discardButton.setVisibility(View.VISIBLE);
            discardButton.setEnabled(true);
        }
        onPostDataAccess();
    }

    /**
     * When a service call item is clicked, toggle the other entries
     * that belong to the same service call.
     *
     * @param excludeIndex Index in list that doesn't need to process
     */
    private void uncheckOtherItemsWithSameCall(ServiceCall serviceCall, int excludeIndex) {
        // Toggles rather than unchecks: every other row whose service call has the same key flips
        // state, so rows of one call move together. Example: rows 0 and 2 share a call and are
        // both checked; tapping row 0 unchecks it in onListItemClick and this flips row 2 to
        // unchecked as well.
        SchedulingSelectListItem schedulingSelectListItem;
        if (getListItemCollection().count() > 0) {
            for (int i = 0; i < getListItemCollection().count(); i++) {
                if (i == excludeIndex) {
                    continue;
                }
                schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
                if (schedulingSelectListItem.getData().serviceCall.getKeyValue().equals(serviceCall.getKeyValue())) {
                    multipleChoiceHelper.toggleItem(i);
                }
            }
        }
    }

    /**
     * Processed over total, e.g. "2/5" after two of five sync backs have replied.
     */
    protected String getProgressText(int number) {
        return String.format("%d/%d", number, this.pendingSyncBacks.size());
    }

    /**
     * Collect all checked service calls
     */
    protected void collectCheckedBacks() {
        // Resets the map and both counters, then adds a new ServiceSyncBack for each checked row,
        // initialised from that row's service call. Upload and discard both call this before
        // reading pendingSyncBacks.
        this.pendingSyncBacks.clear();
        this.processedCount = 0;
        this.successCount = 0;
        SchedulingSelectListItem schedulingSelectListItem;
        if (getListItemCollection().count() > 0) {
            for (int i = 0; i < getListItemCollection().count(); i++) {
                schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
                if (schedulingSelectListItem.isChecked()) {
                    ServiceSyncBack serviceSyncBack = new ServiceSyncBack();
                    serviceSyncBack.init(schedulingSelectListItem.getData().serviceCall);
                    this.pendingSyncBacks.put(serviceSyncBack, false);
                }
            }
        }
    }

    /**
     * Indicate any service call item in list view is checked
     *
     * @return true - checked, false - unchecked
     */
    protected boolean hasCheckedItems() {
        // Returns at the first checked row; an empty list counts as nothing checked.
        if (getListItemCollection().count() == 0) {
            return false;
        }

        for (int i = 0; i < getListItemCollection().count(); i++) {
            if (((SchedulingSelectListItem) getListItemCollection().getItem(i)).isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Levels 7 and 9 are the same checked and unchecked levels SchedulingSelectListItem uses for
     * its rows; a view without a background is left unchanged.
     */
    public void setBackgroundLevel(View v, boolean isChecked) {
        Drawable background = v.getBackground();
        if (background != null) {
            background.setLevel(isChecked ? 7 : 9);
        }
    }

    /**
     * Shows the tickets label with the counter text, e.g. "(3/4)", and moves the bar to the
     * processed count; the bar's maximum comes from startProgress.
     */
    protected void updateProgress(int processedCount) {
        TextView statusText = (TextView) mIndicator.findViewById(R.id.sync_status);
        statusText.setText(String.format("%s (%s)", ResourceUtils.getStringById(R.string.TICKETS), getProgressText(processedCount)));
        syncProgress.setProgress(processedCount);
    }

    /**
     * The maximum equals the number of sync backs, so the bar fills when every reply is counted.
     */
    protected void startProgress() {
        syncProgress.setMax(this.pendingSyncBacks.size());
        updateProgress(0);
    }

    /**
     * Cancels pending requests through the image loader provider, disables the menu item and
     * schedules a reload; the Upload label comes back when that reload delivers a TicketList while
     * stopRequested is still set.
     */
    public void stopUpload() {
        stopRequested = true;
        ImageLoaderProvider.getInstance().cancel();
        uploadMenuItem.setEnabled(false);
        scheduleRefresh();
    }

    public void changeMenuItem(boolean stop) {
        // In stop mode the action view shows Stop and asks for confirmation, and only the positive
        // button calls stopUpload; otherwise the Upload label and uploadClickListener are put
        // back.
        if ((stop)) {
            ((TextView) uploadMenuItem.getActionView()).setText(R.string.STOP);
            uploadMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Show dialog
                    DialogFragment dialog = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE),
                            ResourceUtils.getStringById(R.string.TICKETS_UPLOAD_STOP_CONFIRM),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int w) {
                                    if (w == DialogInterface.BUTTON_POSITIVE) {
                                        stopUpload();
                                    }
                                }
                            }, true);
                    // Not cancelable, so the user has to pick a button.
                    dialog.setCancelable(false);
                    DialogUtils.showFragment((MainActivity) getActivity(), dialog);
                }
            });
        } else {
            ((TextView) uploadMenuItem.getActionView()).setText(R.string.UPLOAD);
            uploadMenuItem.getActionView().setOnClickListener(uploadClickListener);
        }
    }

    /**
     * Sets every row's checked state, then notifies the adapter so the rows redraw.
     */
    protected void checkAllMBO(boolean checked) {
        for (int i = 0; i < getListItemCollection().count(); i++) {
            ((SchedulingSelectListItem) getListItemCollection().getItem(i)).setChecked(checked);
        }
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_offline_edit_list, null);

        // The root takes the colour scheme's background; the list frame, when the layout has one,
        // gets the list background.
        rootView.setBackgroundColor(getResources().getColor(MobileApp.getInstance().getColorScheme().getBackgroundColor()));
        View listFrame = rootView.findViewById(R.id.list_frame);

        if (listFrame != null)
            listFrame.setBackgroundColor(ResourceUtils.getColor(R.color.list_background));


        return rootView;
    }

    @Override
    public void onDetailClick(View v, Bundle bundle) {
        // No detail screen opens while an upload is running.
        if (uploading == false)
            openFragment(TicketDetailFragment.class, bundle);
    }

    @Override
    protected void getData() {
        // The loader reports back to this fragment; a TicketList result reaches
        // onDataAccessSuccess and rebuilds the list.
        SQLiteTicketListLoader.getInstance().load(this);
    }

    /**
     * Indicate all items in List view is checked
     *
     * @return true - all are checked, false - not all are checked
     */
    protected boolean isShowAll() {
        // An empty list is never reported as all checked, so select-all then shows unchecked.
        if (getListItemCollection().count() == 0) {
            return false;
        }
        for (int i = 0; i < getListItemCollection().count(); i++) {
            if (!((SchedulingSelectListItem) getListItemCollection().getItem(i)).isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Select-all inverts the whole list: if every row is checked all are unchecked, otherwise
        // all are checked; discard is enabled only when the rows end up checked.
        if (v.getId() == R.id.select_all) {
            boolean showAll = !(isShowAll());
            checkAllMBO(showAll);
            setBackgroundLevel(checkAllView, showAll);
            discardButton.setEnabled(showAll);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cached for setActionButtonVisible; it comes from the action bar's custom view.
        actionButton = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);

        // Drops items added by the superclass so only the Upload item remains.
        menu.clear();
        uploadMenuItem = menu.add(1, 1, 1, R.string.UPLOAD);
        uploadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A TextView serves as the action view so changeMenuItem can swap its text and click
        // listener.
        TextView upload = new TextView(getActivity());
        upload.setText(R.string.UPLOAD);
        upload.setTextColor(getResources().getColor(R.color.white_snow));
        upload.setPadding(5, 5, 40, 5);
        uploadMenuItem.setActionView(upload);
        // Enabled only with a checked row and a network connection; each invalidateOptionsMenu
        // makes Android rebuild the menu and recompute this.
        uploadMenuItem.setEnabled(canUpload());
        upload.setOnClickListener(uploadClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //use base fragment's view as current fragment's
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The select-all background starts out reflecting whether every current row is checked.
        checkAllView = view.findViewById(R.id.view_check_all);
        setBackgroundLevel(checkAllView, isShowAll());
        view.findViewById(R.id.select_all).setOnClickListener(this);
        // click here to discard checked calls
        discardButton = (Button) view.findViewById(R.id.discard);
        discardButton.setOnClickListener(discardClickListener);

        // add listener for service call status change
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action that senders broadcast; the receiver is unregistered in onDestroy.
        intentFilter.addAction("service call changed");
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(serviceCallChangedReceiver, intentFilter);
        // The progress indicator belongs to the activity and is looked up again in onViewCreated.
        mIndicator = null;
        return view;
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable throwable) {
        super.onDataAccessFailed(bo, throwable);
        // Authentication failures are not counted, so they neither advance the progress nor mark a
        // ticket as failed.
        if (throwable instanceof AuthFailureError) {
            return;
        }
        this.processedCount++;
        String key = "";
        // The ticket key comes from the write result when there is one; the loader marks that
        // ticket failed, which makes its row show the failure icon.
        if (bo instanceof DataWriteResult) {
            key = ((DataWriteResult) bo).key;
        }
        SQLiteTicketListLoader.getInstance().markFailedToUpload(key);
        updateProgress(this.processedCount);
        // A failure may be the last reply, so it can end the upload too. Example: with 3 sync
        // backs, one failure and two successes reach processedCount 3 and trigger the refresh,
        // while successCount 2 shows no success message.
        if (this.processedCount == this.pendingSyncBacks.size()) {
            scheduleRefresh();
        }
        TicketNotifier.broadcastChanged();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject boResult) {
        super.onDataAccessSuccess(boResult);
        // A TicketList is the result of getData; a DataWriteResult is the reply to one saved sync
        // back.
        if (boResult instanceof TicketList) {
            // After a stop, the first reload restores the Upload menu action and clears the flag.
            if (stopRequested) {
                changeMenuItem(false);
                invalidateOptionsMenu();
                stopRequested = false;
            }
            buildDataSource();
        } else if (boResult instanceof DataWriteResult) {
            DataWriteResult writeResult = (DataWriteResult) boResult;
            // A saved ticket is removed from the local store, so the next reload no longer lists
            // it.
            SQLiteTicketListLoader.getInstance().removeByKey(writeResult.key);
            this.processedCount++;
            this.successCount++;
            updateProgress(this.processedCount);
            // The refresh runs once every sync back has replied; the success message appears only
            // when all of them succeeded.
            if (this.successCount == this.pendingSyncBacks.size() || this.processedCount == this.pendingSyncBacks.size()) {
                scheduleRefresh();
            }
            if (this.successCount == this.pendingSyncBacks.size()) {
                DialogUtils.showMessageRes(getParentActivity(), R.string.TICKET_UPLOAD_SUCCESS);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView L, View v, int position, long id) {
        // handle item click for check/uncheck
        multipleChoiceHelper.toggleItem(position);
        // The tapped row was toggled just above and is excluded from the pass below, so it is not
        // flipped twice.
        Scheduling scheduling = ((SchedulingSelectListItem) getListItemCollection().getItem(position)).getData();
        uncheckOtherItemsWithSameCall(scheduling.serviceCall, position);
        // The select-all background, discard button and menu are then brought in line with the new
        // selection.
        setBackgroundLevel(checkAllView, isShowAll());
        discardButton.setEnabled(hasCheckedItems());
        invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The indicator is part of the activity layout and stays hidden until used; syncProgress
        // and the status text are found inside it.
        mIndicator = getActivity().findViewById(R.id.view_upload_progress);
        showIndicator(false);
        syncProgress = (ProgressBar) mIndicator.findViewById(R.id.sync_progress);
    }

    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline taps show an error instead of starting upload().
            if (NetworkUtil.isNetworkAvailable()) {
                upload();
            } else {
                DialogUtils.showOfflineError((MainActivity) getActivity());
            }
        }
    };

    private View.OnClickListener discardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while discard is disabled, e.g. after select-all has cleared every row.
            if (discardButton.isEnabled()) {
                DialogUtils.showMessageWithAction(getParentActivity(), ResourceUtils.getStringById(R.string.TICKET_DISCARD_CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // loop through all pending sync backs
                        collectCheckedBacks();
                        // collectCheckedBacks is reused only to gather the checked service calls;
                        // it also resets the upload counters.
                        Iterator iterator = pendingSyncBacks.keySet().iterator();
                        while (iterator.hasNext()) {
                            ServiceSyncBack serviceSyncBack = (ServiceSyncBack) iterator.next();
                            // discard information entered offline
                            SchedulingUtils.finalizeServiceCall(serviceSyncBack.serviceCall);
                        }
                        // Reloads at once, unlike upload, which waits for scheduleRefresh.
                        buildDataSource();
                        TicketNotifier.broadcastChanged();
                    }
                });
            }
        }
    };

    public void save(ServiceSyncBack mbo) {
        // Does nothing when offline; otherwise the proxy's reply reaches onDataAccessSuccess or
        // onDataAccessFailed through getDataAccessListener.
        if (NetworkUtil.isNetworkAvailable())
            DataAccessProxyFactory.createProxy(DataAddObject.class).save(mbo, getDataAccessListener());
    }
}
