/*
 * Shows one service-call scheduling as a sectioned list and lets the user edit it, scan item and
 * equipment codes, check in or out with location, take photos and move on to preview or report.
 * onCreate builds a Scheduling shell from the ServiceCallID and LineNum arguments, and getData
 * loads its service call. onDataAccessSuccess then dispatches by result type: a ServiceCall goes
 * to initServiceCall, which fills the scheduling and rebuilds the list; history lists go to the
 * change check; barcode lists go to dialogs or a selection screen; write results trigger a reload.
 * Child editors report back through onDataChanged. The listeners share the scheduling field, the
 * contract and history baselines, isScanCode and WAITING_OPTIONS.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;

import app.service.SchedulingUtils;
import app.service.ServiceFlags;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.ServiceApplication;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.CameraCallback;
import b1.mobile.android.fragment.CameraCapture;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.UdfSettingsProvider;
import b1.mobile.android.fragment.attachment.ServiceAddAttachmentFragment;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.fragment.ticket.detail.action.ServiceContractDetailFragment;
import b1.mobile.android.fragment.ticket.detail.action.TicketDetailActionMenu;
import b1.mobile.android.fragment.ticket.history.ServiceHistoryListFragment;
import b1.mobile.android.fragment.ticket.information.ApplySalesOrderFragment;
import b1.mobile.android.fragment.ticket.information.TicketPreviewFragment;
import b1.mobile.android.fragment.ticket.information.TicketReportFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.ServiceTitleValueListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.service.ApplyOrdersList;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import b1.mobile.mbo.service.CustomerEquipmentCard;
import b1.mobile.mbo.service.CustomerEquipmentCardList;
import b1.mobile.mbo.service.ItemBarCode;
import b1.mobile.mbo.service.ItemBarCodeList;
import b1.mobile.mbo.service.MfrCustomerEquipmentCard;
import b1.mobile.mbo.service.MfrCustomerEquipmentCardList;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AddressCallback;
import app.mobile.util.AppSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogFactory;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.GeocodingUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;
import b1.mobile.zxing.ScanCodeFragment;
import b1.service.mobile.android.R;

import camera.FlashSettings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dataaccess.DataAccess;
import dataaccess.DataAccessListener;

import format.DateFormatter;

import location.LocationTracker;

import model.BusinessObject;

import udf.UdfHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DynamicTitle(dynamic = "getTitle")
public class TicketDetailFragment extends BaseDetailFragment implements IDataChangeListener, CameraCallback
{
    /**
     * Argument keys written by newInstance and read back in onCreate. SCHEDULING is the key under
     * which the whole Scheduling is passed to the preview, sales-order and report fragments.
     */
    public static final String SERVICE_CALL_ID = "ServiceCallID";
    public static final String SCHEDULING_LINE_NUM = "LineNum";
    public static final String SCHEDULING = "scheduling";

    /**
     * Request code that startCamera always uses, so onActivityResult can recognise the camera
     * result.
     */
    static final int TAKE_PHOTO = 0;

    /**
     * Built once when the fragment object is constructed: the localized ADDRESS label is placed
     * into the map-access prompt.
     */
    private final String confirmMapMsg = String.format(ResourceUtils.getStringById(R.string.ALLOW_MAP_ACCESS), ResourceUtils.getStringById(R.string.ADDRESS));

    /**
     * Action to run after the next service-call load finishes. openAttachmentListFragment sets it,
     * and OperationHandle reads it and clears it.
     */
    private String WAITING_OPTIONS = "";
    final static String OPTIONS_TAKE_PHOTO = "take_photo";
    // Marks that the contract ID has not been read yet
    private static final String defaultContractID = "-2";
    /**
     * Stands for a call with no contract. An empty contractID is normalised to this value so the
     * contract comparison in initServiceCall treats empty and "0" alike, and displayValidContract
     * shows "no valid contract" for it.
     */
    private static final String defaultEmptyContractID = "0";
    /**
     * Holds only the two IDs until the first load calls initScheduling on it. Every listener below
     * reads it, so its identity must stay the same for the life of the fragment.
     */
    public Scheduling scheduling = null;

    /**
     * One listener serves every editable row. It chooses the action by the view tag, which must
     * hold the row's displayed title as a localized string, because all comparisons below are
     * against localized resources.
     */
    public View.OnClickListener onEditButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = (String) v.getTag();
            // The three scan rows open the camera scanner, so camera permission is checked first;
            // without it a message is shown and nothing opens.
            if (isScanItem(title)) {
                if (!PermissionUtils.hasCameraPermission()) {
                    DialogFactory.showMessageDialog(mainActivity, ResourceUtils.getStringById(R.string.CAMERA_ACCESS));
                    return;
                } else {
                    FlashSettings.reset();
                }
            }

            if (title.equals(ResourceUtils.getStringById(R.string.ACTUAL_DURATION))) {
                openFragment(TicketActualDurationEditFragment.newInstance(scheduling));
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.REMARKS))) {
                openFragment(TicketRemarkEditFragment.newInstance(scheduling));
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.ITEM_CODE))) {
                // The scanner gets an empty list of the kind to look up. Its result comes back
                // through onDataChanged because this fragment is registered as its listener.
                ItemBarCodeList itemBarCodeList = new ItemBarCodeList();
                ScanCodeFragment scf = new ScanCodeFragment(itemBarCodeList);
                scf.setiDataChangeListener(TicketDetailFragment.this);
                openFragment(scf);
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.SERIAL_NUMBER))) {
                CustomerEquipmentCardList customerEquipmentCardList = new CustomerEquipmentCardList();
                // Equipment-card lookups are limited to the ticket's customer.
                customerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
                ScanCodeFragment scf = new ScanCodeFragment(customerEquipmentCardList);
                scf.setiDataChangeListener(TicketDetailFragment.this);
                openFragment(scf);
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.MFR_SERIAL_NO))) {
                MfrCustomerEquipmentCardList mfrCustomerEquipmentCardList = new MfrCustomerEquipmentCardList();
                mfrCustomerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
                ScanCodeFragment scf = new ScanCodeFragment(mfrCustomerEquipmentCardList);
                scf.setiDataChangeListener(TicketDetailFragment.this);
                openFragment(scf);
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.ADDRESS))) {
                // A map is offered only when there is address text or some check-in location data;
                // otherwise the tap is ignored.
                boolean hasCoordinates = !TextUtils.isEmpty(scheduling.checkInLocation) || !TextUtils.isEmpty(scheduling.checkInLongitude) && !TextUtils.isEmpty(scheduling.checkInLatitude);
                if (TextUtils.isEmpty(scheduling.addressText) && !hasCoordinates)
                    return;

                // Confirming opens CheckMapFragment for this scheduling; cancelling closes the
                // dialog and does nothing else.
                GoogleMapFragment.showConfirmDialog(
                        (BaseActivity) getActivity(),
                        confirmMapMsg,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openCheckMap(dialog, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doNothing(dialog, which);
                            }
                        }
                );
            }
            else if (title.equals(ResourceUtils.getStringById(R.string.DATE_RANGE))) {
                openFragment(TicketEditTimeFragment.newInstance(scheduling, TicketDetailFragment.this));
            }
            else {
                // Any other title is matched against user-defined field titles, first on the
                // service call and then on the scheduling. The boolean tells the editor which of
                // the two objects it writes to. Both loops run, and each stops at its first match.
                for (UserFieldsMD userFieldsMD : scheduling.serviceCall.udfs) {
                    if (title.equals(userFieldsMD.getTitleDisplay())) {
                        onUDFEdited(userFieldsMD, scheduling, true);
                        break;
                    }
                }

                for (UserFieldsMD userFieldsMD : scheduling.udfs) {
                    if (title.equals(userFieldsMD.getTitleDisplay())) {
                        onUDFEdited(userFieldsMD, scheduling, false);
                        break;
                    }
                }
            }

        }

        private void openCheckMap(DialogInterface dialog, int which) {
            openFragment(CheckMapFragment.newInstance(scheduling));
        }

        private void doNothing(DialogInterface dialog, int which) {

        }
    };

    /**
     * Last barcode or equipment list received, either from the scanner through onDataChanged or
     * from a lookup through onDataAccessSuccess.
     */
    BaseBarCodeList barCodeList;

    /**
     * Set in onAttach by casting the context, so this fragment can only be hosted by MainActivity.
     */
    private MainActivity mainActivity;

    /**
     * The adapter wraps this same collection, so rebuildData only has to clear and refill it for
     * the adapter to show the new rows.
     */
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<>();

    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    /**
     * Contract banner and offline-edit bar, looked up in createView. Either can be null when the
     * layout lacks it, which is why the display methods check for null.
     */
    View notificationView;

    View offlineActionView;

    /**
     * Created in createView. initServiceCall calls refreshTextColors on it, so the view must exist
     * before the first load result arrives.
     */
    TicketDetailActionMenu ticketDetailMoreAction;

    /**
     * Lets the "edited offline" notice appear only after the first successful load and not after
     * later reloads.
     */
    private boolean verifyOffEditedView = true;

    /**
     * The first load replaces the not-read marker with the call's contract ID. Loads that follow a
     * scan compare the new contract ID against it.
     */
    private String oldContractID = defaultContractID;
    /**
     * Baseline history. The first fetch uses flag 1, so historyChangedValidation skips it and the
     * object is filled in place. Later lists are compared against it only when their flag is 0.
     */
    private ServiceHistoryList oldServiceHistoryList = new ServiceHistoryList();
    /**
     * Both flags are set by the comparisons and reported and cleared together by showToast.
     */
    private boolean contractChanged = false;
    private boolean serviceHistoryChanged = false;

    /**
     * Set by saveBarCodeData so that only the reload following a scan runs the contract comparison
     * and refetches history.
     */
    private boolean isScanCode = false;

    /**
     * True when the loaded scheduling is an offline follow-up; discarding such a ticket also
     * leaves this screen.
     */
    private boolean isFollowUp = false;

    public GeocodingUtils.LocationResult currentLocation;

    /**
     * Any local broadcast of the two actions registered in onCreate marks the fragment for reload
     * through resetLoaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            resetLoaded();
        }
    };

    private View.OnClickListener phoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the dialer with the service call's telephone number.
            FileIntentUtil.startIntent(FileIntentUtil.createDialIntent(scheduling.serviceCall.telephone), getActivity());
        }
    };

    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The camera intent comes back through startCamera, and the photo through
            // onActivityResult.
            CameraCapture.requestCamera(TicketDetailFragment.this, getParentActivity());
        }
    };

    /**
     * Opens the service history list for this scheduling.
     */
    private View.OnClickListener histotyListener = new View.OnClickListener()  {
        @Override
        public void onClick(View view) {
            openFragment(ServiceHistoryListFragment.newInstance(scheduling));
        }
    };

    /**
     * Receives the result of the check-in location request started by checkInClickListener.
     */
    private AddressCallback queryLocationListener = new AddressCallback() {
        @Override
        public void onAddressResult(int requestId, boolean success, GeocodingUtils.LocationResult result, String errorMsg) {
            // The progress indicator is hidden on every callback, including ignored ones.
            showIndicator(false);
            // Results whose request ID is no longer pending are dropped, so an old request cannot
            // overwrite a newer one.
            if(!LocationTracker.getInstance().isPending(requestId)) {
                return;
            }

            // A failure with a message shows it; a failure without a message is silently ignored.
            // In both cases the request stays pending.
            if(!success && !StringUtils.isNullOrEmpty(errorMsg)) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
            else if(success){
                // Only a successful result clears the pending request and records the location.
                LocationTracker.getInstance().clearPending(requestId);
                currentLocation = result;
                if(currentLocation == null) {
                    return;
                }
                // The check-in data is written into the matching entry of serviceCall.schedulings,
                // matched by lineNum, because saveServiceCall saves the service call and not this
                // shell object.
                for(Scheduling s : scheduling.serviceCall.schedulings) {
                    if(s.lineNum.equals(scheduling.lineNum)) {
                        s.checkInDate = DateUtils.isoDateFormat.format(currentLocation.timestamp);
                        s.checkInTime = DateUtils.timeSecondsFormat.format(currentLocation.timestamp);
                        s.checkInLocation = currentLocation.address;
                        // The decimal separator is forced to '.', whatever the locale. The pattern
                        // ".000000" keeps six decimals and no minimum integer digits, so 48.1374
                        // becomes "48.137400" and 0.5 becomes ".500000".
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        NumberFormat nf = new DecimalFormat(".000000", symbols);
                        s.checkInLatitude =  nf.format(currentLocation.latitude);
                        s.checkInLongitude = nf.format(currentLocation.longitude);
                        saveServiceCall();
                        break;
                    }
                }
            }
        }
    };



    /**
     * Toggles between check-in and check-out. When already checked in, confirming stamps the
     * matching scheduling with the current date and time as check-out and saves the call.
     */
    private View.OnClickListener checkInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(scheduling.isCheckedIn()) {
                DialogUtils.showMessageResWithAction(getParentActivity(), R.string.CHECK_OUT_CONFIRM_MESSAGE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for(Scheduling s : scheduling.serviceCall.schedulings) {
                            if(s.lineNum.equals(scheduling.lineNum)) {
                                s.checkOutDate = DateUtils.isoDateFormat.format(new Date());
                                s.checkOutTime = DateUtils.timeSecondsFormat.format(new Date());
                                saveServiceCall();
                                break;
                            }
                        }
                    }
                });
            }
            else {
                // Check-in needs location permission. After confirmation a location request
                // starts, and its result is handled by queryLocationListener.
                if(!PermissionUtils.hasLocationPermission()) {
                    DialogFactory.showMessageDialog(getActivity(), ResourceUtils.getStringById(R.string.LOCATION_SERVICE_GRANTED));
                    return;
                }

                DialogFactory.createDialog(getActivity(),
                        ResourceUtils.getStringById(R.string.MESSAGE),
                        ResourceUtils.getStringById(R.string.CHECK_IN_CONFIRM_MESSAGE))
                        .setPositiveButton(new IOSDialog.OnClickAction() {
                            @Override
                            public void onClick() {
                                showIndicator(true);
                                LocationTracker.getInstance().requestLocation(getActivity(), queryLocationListener);
                            }
                        }).show();
            }
        }
    };


    /**
     * Opens the add-attachment screen on the call's existing Attachment. That attachment is read
     * from SQLite under the same rule getData uses for the call.
     */
    protected void openAddAttachmentFragment(Bundle bundle)
    {
        ServiceAddAttachmentFragment serviceAddAttachmentFragment = new ServiceAddAttachmentFragment(this);
        serviceAddAttachmentFragment.setParent(this);
        serviceAddAttachmentFragment.setAttachment(scheduling.serviceCall.attachment);
        scheduling.serviceCall.attachment.setIsGetFromSQLite(SchedulingUtils.isInTicketList(scheduling));
        openFragment(serviceAddAttachmentFragment, bundle);
    }

    /**
     * Packs the call ID, the object type and the attachment entry into the bundle, with 0 when
     * there is no attachment, along with the captured image path. Called from onActivityResult
     * after a photo.
     */
    public void openAddAttachmentFragment(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("businessobjectcode", scheduling.serviceCall.serviceCallID.toString());

        bundle.putString("businessObjectType", "ServiceCalls");
        bundle.putLong("att_entry", scheduling.serviceCall.attachment == null ? 0 : scheduling.serviceCall.attachment.AbsoluteEntry);

        bundle.putString("image_path", imagePath);
        bundle.putBoolean("isFromTakePhoto", true);
        openAddAttachmentFragment(bundle);
    }

    /**
     * Runs at the end of every service-call load. The pending option is cleared before the list
     * opens, so it opens only once per request.
     */
    private void OperationHandle()
    {
        if (WAITING_OPTIONS.equals(OPTIONS_TAKE_PHOTO)){
            WAITING_OPTIONS = "";
            openFragment(ServiceAttachmentListFragment.newInstance(scheduling, this));
        }
    }

    /**
     * Builds the quick-action row and wires it to the phone, photo, history and check-in
     * listeners.
     */
    private void actionGroup(GroupListItemCollection.GroupBuilder group){
        TicketDetailAction action = new TicketDetailAction(scheduling);
        action.setPhoneListener(phoneListener);
        action.setTakePhotoListener(photoListener);
        action.setHistoryListener(histotyListener);
        action.setCheckInListener(checkInClickListener);
        action.setTitleGroupItemTitle();
        group.add(action);
    }


    /**
     * A user-defined field is editable only while the scheduling is open; otherwise it is shown as
     * a read-only title and value.
     */
    private void addUdf(UserFieldsMD userField, GroupListItemCollection.GroupBuilder group)
    {
        group.add(SchedulingUtils.isOpen(scheduling) ? getUDFEditItem(userField, scheduling)
                : ListItemFactory.createTitleValueItem(userField.getTitleDisplay(), UdfHelper.getValue(userField)));
    }


    /**
     * Fills listItemCollection through the inherited createDetail, starting at 0 with the
     * scheduling as the bound object.
     */
    private void buildData() {
        createDetail(listItemCollection, 0, scheduling);
    }

    /**
     * The offline bar is shown only for a call with offline edits; a null call hides it.
     */
    private void displayOfflineAction(ServiceCall serviceCall)
    {
        if(offlineActionView != null) {
            boolean visible = serviceCall == null ? false : serviceCall.isOfflineEdited();
            offlineActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows an information alert when the loaded call has unsent offline edits. Its button only
     * closes the alert.
     */
    private void displayOfflineNotice() {
        if(scheduling.serviceCall.isOfflineEdited()) {
            ((BaseActivity)getActivity()).showAlert(ResourceUtils.getStringById(R.string.MESSAGE),
                    ResourceUtils.getStringById(R.string.EDITED_TICKET_NOTICE),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    /**
     * A contract counts as valid when contractID is non-empty and not "0". In that case the end
     * date is shown, for example "End Date: " followed by the formatted contractEndDate. For "0"
     * or an empty ID, the no-contract message is shown and the end text is emptied. When endMsg is
     * missing, the method returns before setting any text.
     */
    private void displayValidContract(ServiceCall serviceCall)
    {
        if(notificationView != null)  {
            notificationView.setVisibility(View.VISIBLE);
            TextView msg = (TextView) notificationView.findViewById(R.id.msg);
            TextView endMsg = (TextView) notificationView.findViewById(R.id.endMsg);
            String msgString = "";
            if(serviceCall != null &&
                    !StringUtils.isNullOrEmpty(serviceCall.contractID) &&
                    !serviceCall.contractID.equals(defaultEmptyContractID)) {
                if(msg != null) {
                    msg.setText(ResourceUtils.getStringById(R.string.VALID_SERVICE_CONTRACT));
                }
                if(endMsg == null) {
                    return;
                }

                String endDate = DateFormatter.formatDate(serviceCall.contractEndDate);
                msgString = String.format("%s: %s", ResourceUtils.getStringById(R.string.END_DATE), endDate);
            }
            else {
                msg.setText(ResourceUtils.getStringById(R.string.NO_VALID_SERVICE_CONTRACT));
            }

            endMsg.setText(msgString);
        }
    }

    /**
     * Creates an editable row for a user-defined field. Its title is also the tag
     * onEditButtonClick uses to find the field again.
     */
    private TicketDetailEditItem getUDFEditItem(UserFieldsMD userFieldsMD, Scheduling scheduling)
    {
        TicketDetailEditItem item = new TicketDetailEditItem(scheduling);
        item.setTitle(userFieldsMD.getTitleDisplay());
        item.setValue(UdfHelper.getValue(userFieldsMD));
        item.setListener(onEditButtonClick);
        return item;
    }

    /**
     * Handles a loaded ServiceCall. The order matters: the attachment is prepared, the scheduling
     * is filled, follow-up state is read, the scheduling is marked loaded, the list and menu are
     * rebuilt, the contract and history are compared, and then any pending option runs.
     */
    private void initServiceCall(BusinessObject businessObject) {
        // The follow-up flag is consumed once, and other screens are notified that tickets
        // changed.
        if(scheduling.serviceCall.operateFollowUp) {
            scheduling.serviceCall.operateFollowUp = false;
            TicketNotifier.broadcastChanged();
        }

        ServiceCall serviceCall = ((ServiceCall) businessObject);

        // Makes sure the call has an Attachment for the photo and attachment screens. A new one
        // takes the call's AbsoluteEntry, and both cases tie it to this call's ID.
        if(serviceCall.attachment == null)
        {
            Attachment attachment = new Attachment();
            attachment.AbsoluteEntry = serviceCall.AbsoluteEntry;
            attachment.scIdForDivAtt = serviceCall.serviceCallID;
            serviceCall.attachment = attachment;
        }
        else {
            serviceCall.attachment.scIdForDivAtt = serviceCall.serviceCallID;
        }


        ((ServiceCall)businessObject).initScheduling(scheduling);

        // Read only after initScheduling has filled the scheduling from the loaded call.
        isFollowUp = SchedulingUtils.isOfflineFollowUp(scheduling);

        // Must come before invalidateOptionsMenu, because onCreateOptionsMenu adds the Save/Next
        // item only when the scheduling is loaded.
        scheduling.setLoaded();
        ticketDetailMoreAction.refreshTextColors();
        rebuildData();

        invalidateOptionsMenu();

        // The first load records the contract baseline and fetches baseline history with flag 1. A
        // reload after a scan compares contract IDs: an old "0" and a new "15" set
        // contractChanged. The message is shown later, when the history result reaches showToast.
        // Without a network no history is fetched, so the flag waits for the next showToast.
        if(oldContractID.equals(defaultContractID)) {
            oldContractID = TextUtils.isEmpty(serviceCall.contractID) ? defaultEmptyContractID : serviceCall.contractID;

            oldServiceHistoryList.flag = 1;
            getHistoryList(oldServiceHistoryList);
        } else if(isScanCode) {
            isScanCode = false;
            String newContractID = TextUtils.isEmpty(serviceCall.contractID) ? defaultEmptyContractID : serviceCall.contractID;
            if(!newContractID.equals(oldContractID)) {
                contractChanged = true;
            }

            oldContractID = newContractID;
            getHistoryList(new ServiceHistoryList());
        }

        // The offline-edit notice is shown only on the first load.
        if(verifyOffEditedView == true) {
            displayOfflineNotice();
        }
        verifyOffEditedView = false;

        OperationHandle();
    }

    /**
     * Returns true when there is nothing to look up: both serial-number features are off, there is
     * no valid call ID or item code, or an enabled serial field is empty. For example, with
     * internal serial numbers enabled, item code "A1" and an empty internal serial number, it
     * returns true.
     */
    private boolean isEmptyHistory(ServiceHistoryList serviceHistoryList) {
        boolean result = !ServiceFlags.isSerialNumber() && !ServiceFlags.isMfrSerialNumber();
        if(result == true) {
            return true;
        }

        if(serviceHistoryList.serviceCallID < 0 || StringUtils.isNullOrEmpty(serviceHistoryList.itemCode)) {
            return true;
        }

        if(ServiceFlags.isSerialNumber() && StringUtils.isNullOrEmpty(serviceHistoryList.internalSerialNum)) {
            return true;
        }

        if(ServiceFlags.isMfrSerialNumber() && StringUtils.isNullOrEmpty(serviceHistoryList.manufacturerSerialNum)) {
            return true;
        }

        return false;
    }

    /**
     * The line number is stored only when present. onCreate reads it with Bundle.getLong, which
     * yields 0 when the key is missing.
     */
    public static TicketDetailFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putLong(SERVICE_CALL_ID, scheduling.serviceCall.serviceCallID);
        if (scheduling.lineNum != null) {
            bundle.putLong(SCHEDULING_LINE_NUM, scheduling.lineNum);
        }

        TicketDetailFragment instance = new TicketDetailFragment();
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Type 0 fields open a selection list built from their valid values; all other types open a
     * free edit screen. serviceCallCard decides whether the service call or the scheduling
     * receives the value.
     */
    private void onUDFEdited(UserFieldsMD userFieldsMD, Scheduling scheduling, boolean serviceCallCard) {
        int type = UdfHelper.getType(userFieldsMD);
        if (type == 0) {
            openTicketUDFSelectionListFragment(userFieldsMD, serviceCallCard);
        }
        else {
            openTicketUDFEditFragment(userFieldsMD, serviceCallCard);
        }
    }

    private void openTicketUDFEditFragment(UserFieldsMD userFieldsMD, boolean serviceCallCard) {
        Fragment ticketUDFEditFragment = TicketUDFEditFragment.newInstance(userFieldsMD, serviceCallCard ? scheduling.serviceCall : scheduling);
        openFragment(ticketUDFEditFragment);
    }

    /**
     * The selection screen gets the field's current value and valid values, and reports back to
     * this fragment.
     */
    private void openTicketUDFSelectionListFragment(UserFieldsMD userFieldsMD, boolean serviceCallCard) {
        ValidValuesMDList validValues = new ValidValuesMDList();
        validValues.setData(userFieldsMD.validValuesMD);
        TicketUDFSelectionListFragment ticketUDFSelectionListFragment =
                TicketUDFSelectionListFragment.newInstance(scheduling, userFieldsMD.getTitleDisplay(), userFieldsMD.value, validValues, this);
        ticketUDFSelectionListFragment.setUdf(userFieldsMD);
        ticketUDFSelectionListFragment.setUseServiceCall(serviceCallCard);
        openFragment(ticketUDFSelectionListFragment);
    }

    /**
     * Rebuilds everything shown from the current scheduling. actualDurationDisplay joins the
     * amount and the type description, for example "2.5" and "Hours" into "2.5 Hours". It must be
     * set before buildData, because the actual-duration row reads it.
     */
    private void rebuildData() {
        scheduling.actualDurationDisplay = String.format("%s %s", scheduling.actualDuration, ActualDurationTypeList.getDescription(scheduling.actualDurationType));
        displayValidContract(scheduling.serviceCall);
        displayOfflineAction(scheduling.serviceCall);

        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
        buildData();
        setListAdapter(listAdapter);
        ((MainActivity)getActivity()).updateTitle();
    }

    /**
     * Saves the whole service call through the update proxy. When the write reports success as a
     * DataWriteResult, onDataAccessSuccess reloads the call.
     */
    private void saveServiceCall() {
        DataAccess dataUpdate = DataAccessProxyFactory.createProxy(DataUpdateObject.class);
        dataUpdate.save(scheduling.serviceCall, getDataAccessListener());
    }

    /**
     * Joins the contract and history messages with a newline when both apply. Both flags are
     * cleared whether or not anything is shown.
     */
    private void showToast() {
        StringBuffer message = new StringBuffer();
        if(contractChanged) {
            message.append(ResourceUtils.getStringById(R.string.SC_CONTRACT_IS_UPDATED));
        }

        if(serviceHistoryChanged) {
            if(message.toString().length() > 0) {
               message.append("\n");
            }
            message.append(ResourceUtils.getStringById(R.string.SC_HISTORY_IS_UPDATED));
        }

        contractChanged = false;
        serviceHistoryChanged = false;
        if(TextUtils.isEmpty(message)) {
            return;
        }

        ToastUtil.show(message.toString());
    }

    /**
     * Nothing needs to happen when the camera opens; the result arrives in onActivityResult.
     */
    @Override
    public void afterCameraOpened() {
    }

    /**
     * Called after an attachment is added without a connection. It marks the call as having
     * offline attachment edits, saves it, hides the indicator and notifies other screens.
     */
    public void attachmentOfflineAdd() {
        this.scheduling.serviceCall.isOfflineAttachmentEdited = true;
        this.scheduling.serviceCall.save();
        this.mIndicator.setVisibility(View.GONE);
        Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
        TicketNotifier.broadcastChanged();
    }

    /**
     * Chooses each row by the cell title from the layout description. Editable variants appear
     * only while the scheduling is open and any needed feature flag is on; otherwise the inherited
     * rendering is used. The actual-duration and remarks fallbacks bind to the scheduling, while
     * the others bind to its service call.
     */
    @Override
    protected void createDetailCell(FragmentCell fragmentCell, BusinessObject businessObject, GroupListItemCollection.GroupBuilder group) {
        if (fragmentCell.getTitle().equals("HEADER")) {
            TicketDetailHeader headerItem = new TicketDetailHeader(scheduling);
            headerItem.setOnClickListener(onEditButtonClick);
            headerItem.setTitleGroupItemTitle();
            group.add(headerItem);
        }
        else if (fragmentCell.getTitle().equals("QUICKACTION")) {
            actionGroup(group);
        }
        else if (fragmentCell.getTitle().equals("ADDRESS")) {
            TicketDetailAddress item = new TicketDetailAddress(scheduling);
            item.setOnClickListener(onEditButtonClick);
            group.add(item);
        }
        else if (fragmentCell.getTitle().equals("SUPPLEMENTARY_CODE")) {
            // The supplementary code row appears only when the company country is "CN".
            boolean isCN = ServiceBasicData.getInstance().country.equals("CN");
            if (!isCN)
                return;
            super.createDetailCell(fragmentCell, ((Scheduling)businessObject).serviceCall, group);
        }
        else if (fragmentCell.getTitle().equals("MORE_INFORMATION")) {
            // A navigation row; tapping it reaches the more-information screen through
            // onListItemClick and navigateTo.
            group.add(ListItemFactory.createTextItem(ResourceUtils.getStringById(R.string.MORE_INFORMATION), TicketMoreInformationFragment.newInstance(scheduling)));
        }
        else if (fragmentCell.getTitle().equals("ACTUAL_DURATION")) {
            // Actual duration is editable only when the feature is enabled and the scheduling is
            // open.
            boolean isActualDurationEnabled = ServiceFlags.isActualDurationEnabled();
            if (!isActualDurationEnabled || !SchedulingUtils.isOpen(scheduling)) {
                super.createDetailCell(fragmentCell, businessObject, group);
            }
            else {
                TicketDetailEditItem item = new TicketDetailEditItem(scheduling);
                item.setTitle(ResourceUtils.getStringById(R.string.ACTUAL_DURATION));
                item.setValue(scheduling.actualDurationDisplay);
                item.setListener(onEditButtonClick);
                group.add(item);
            }
        }
        else if (fragmentCell.getTitle().equals("REMARKS")) {
            if (!SchedulingUtils.isOpen(scheduling)) {
                super.createDetailCell(fragmentCell, businessObject, group);
            }
            else {
                TicketDetailEditItem item = new TicketDetailEditItem(scheduling);
                item.setTitle(ResourceUtils.getStringById(R.string.REMARKS));
                item.setValue(scheduling.remark);
                item.setListener(onEditButtonClick);
                group.add(item);
            }
        }
        else if (fragmentCell.getTitle().equals("ITEM_CODE")) {
            if (!SchedulingUtils.isOpen(scheduling)) {
                super.createDetailCell(fragmentCell, ((Scheduling)businessObject).serviceCall, group);
            }
            else {
                TicketDetailScanItem item = new TicketDetailScanItem(scheduling);
                item.setTitle(ResourceUtils.getStringById(R.string.ITEM_CODE));
                item.setValue(scheduling.serviceCall.itemCode);
                item.setListener(onEditButtonClick);
                group.add(item);
            }
        }
        else if (fragmentCell.getTitle().equals("SERIAL_NUMBER")) {
            // Scan rows for serial numbers also need the matching serial-number feature. The value
            // shown comes from the service call, which saveBarCodeData updates.
            if (!ServiceFlags.isSerialNumber() || !SchedulingUtils.isOpen(scheduling)) {
                super.createDetailCell(fragmentCell, ((Scheduling)businessObject).serviceCall, group);
            }
            else {
                TicketDetailScanItem item = new TicketDetailScanItem(scheduling);
                item.setTitle(ResourceUtils.getStringById(R.string.SERIAL_NUMBER));
                item.setValue(scheduling.serviceCall.internalSerialNum);
                item.setListener(onEditButtonClick);
                group.add(item);
            }
        }
        else if (fragmentCell.getTitle().equals("MFR_SERIAL_NO")) {
            if (!ServiceFlags.isMfrSerialNumber() || !SchedulingUtils.isOpen(scheduling)) {
                super.createDetailCell(fragmentCell, ((Scheduling)businessObject).serviceCall, group);
            }
            else {
                TicketDetailScanItem item = new TicketDetailScanItem(scheduling);
                item.setTitle(ResourceUtils.getStringById(R.string.MFR_SERIAL_NO));
                item.setValue(scheduling.serviceCall.manufacturerSerialNum);
                item.setListener(onEditButtonClick);
                group.add(item);
            }
        }
        else if (fragmentCell.getTitle().equals("SERVICE_ITEM_DESC")) {
            // The item description is always read-only.
            ServiceTitleValueListItem item = new ServiceTitleValueListItem(ResourceUtils.getStringById(R.string.SERVICE_ITEM_DESC), scheduling.serviceCall.itemDescription);
            group.add(item);
        }
        else super.createDetailCell(fragmentCell, ((Scheduling)businessObject).serviceCall, group);
    }

    /**
     * Only the "allSchedulingUdfs" binding adds rows. Service-call fields come first, then
     * scheduling fields, skipping any whose name is in the provider's list. Null or empty field
     * lists are skipped.
     */
    @Override
    protected void createListSection(FragmentSection fragmentSection, BusinessObject businessObject, GroupListItemCollection.GroupBuilder group) {

        switch (fragmentSection.getListBindValue()) {
            case "allSchedulingUdfs":
                List<String> set = UdfSettingsProvider.getInstance().getUdfNames(businessObject);
                if (scheduling.serviceCall.udfs != null && !scheduling.serviceCall.udfs.isEmpty())
                    for (UserFieldsMD userField : scheduling.serviceCall.udfs)
                    {
                        if (set.contains(userField.name))
                            continue;
                        addUdf(userField, group);
                    }
                if (scheduling.udfs != null && !scheduling.udfs.isEmpty())
                    for (UserFieldsMD userField : scheduling.udfs)
                    {
                        if (set.contains(userField.name))
                            continue;
                        addUdf(userField, group);
                    }
                break;
        }
    }

    /**
     * Inflates the layout without a parent and wires the contract banner, the offline bar, the
     * list touch handling and the floating action menu.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_detail, null);

        notificationView = view.findViewById(R.id.notification);
        displayValidContract(scheduling.serviceCall);
        if(notificationView != null) {
            notificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner opens contract details only when the scheduling has a contract.
                    if(SchedulingUtils.hasContract(scheduling)) {
                        final Fragment detail = ServiceContractDetailFragment.newInstance(scheduling.serviceCall.contractID);
                        openFragment(detail);
                    }
                }
            });
        }

        offlineActionView = view.findViewById(R.id.offlineAction);
        displayOfflineAction(scheduling.serviceCall);
        if(offlineActionView != null) {
            offlineActionView.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMessageResWithAction(getParentActivity(), R.string.TICKET_DISCARD_CONFIRM, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding finalizes the service call, rebuilds the list, notifies
                            // other screens and refreshes the menu. An offline follow-up ticket
                            // also closes this screen.
                            SchedulingUtils.finalizeServiceCall(scheduling.serviceCall);
                            rebuildData();
                            TicketNotifier.broadcastChanged();
                            invalidateOptionsMenu();
                            if(isFollowUp) {
                                isFollowUp = false;
                                mainActivity.onBackPressed();
                            }
                        }
                    });
                }
            });

            offlineActionView.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // In demo mode, uploading is refused with a message.
                    if (AppSettings.getInstance().isDemo())
                    {
                        DialogUtils.showMessageResWithAction(getParentActivity(), R.string.DEMO_SERVER_LIMITATION, DialogUtils.emptyClickListener);
                        return;
                    }
                    DialogUtils.showMessageResWithAction(getParentActivity(), R.string.TICKET_UPLOAD_CONFIRM, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Connectivity is checked when the user confirms; save checks it
                            // again. The upload result is handled in onDataAccessSuccess.
                            if(NetworkUtil.isNetworkAvailable()) {
                                ServiceSyncBack obj = new ServiceSyncBack();
                                obj.init(scheduling.serviceCall);
                                save(obj);
                            }
                            else {
                                DialogUtils.showOfflineError((MainActivity) getActivity());
                            }
                        }
                    });
                }
            });

            final ListView listView = (ListView) view.findViewById(android.R.id.list);
            // The list keeps the touch gesture while it can still scroll up. At its top it lets
            // the parent intercept, so the parent can react to a downward pull. Returning false
            // leaves normal list handling in place.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!listView.canScrollVertically(-1)) {
                        listView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        listView.requestDisallowInterceptTouchEvent(true);
                    }

                    return false;
                }
            });
        }

        // The floating button opens this menu's dialog. The menu reports follow-up actions back
        // through onDataChanged.
        ticketDetailMoreAction = new TicketDetailActionMenu(getActivity(), scheduling, this);
        ticketDetailMoreAction.initViews();

        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketDetailMoreAction.getDialog().show();
            }
        });

        return view;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Loads the service call from SQLite when the scheduling belongs to the stored ticket list,
     * and from the server otherwise. The result arrives in onDataAccessSuccess.
     */
    @Override
    protected void getData() {
        DataAccessListener listener = getDataAccessListener();
        scheduling.serviceCall.setIsGetFromSQLite(SchedulingUtils.isInTicketList(scheduling));
        scheduling.serviceCall.get(listener);
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return FragmentDetailCache.getInstance().getDetailByRaw(getFragmentResId());
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingdetail;
    }

    /**
     * Copies the call's current item and serial identifiers into the list before fetching. Without
     * a network nothing happens. When no lookup is possible, the unfilled list is passed straight
     * to onDataAccessSuccess so the comparison still runs.
     */
    public void getHistoryList(ServiceHistoryList serviceHistoryList) {
        serviceHistoryList.itemCode = scheduling.serviceCall.itemCode;
        serviceHistoryList.serviceCallID = scheduling.serviceCall.serviceCallID;
        serviceHistoryList.internalSerialNum = scheduling.serviceCall.internalSerialNum;
        serviceHistoryList.manufacturerSerialNum = scheduling.serviceCall.manufacturerSerialNum;

        if(NetworkUtil.isNetworkAvailable()) {
            if(!isEmptyHistory(serviceHistoryList)) {
                serviceHistoryList.get(this);
            }
            else {
                onDataAccessSuccess(serviceHistoryList);
            }
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * Used through the DynamicTitle annotation. Before the load, isClosed is null and the plain
     * title is shown; afterwards the status is appended as "<title> - <status>".
     */
    public String getTitle()
    {
        String title = null;
        if (scheduling.isClosed == null)
            title = ResourceUtils.getStringById(R.string.TICKET_DETAILS);
        else title = String.format("%s - %s", ResourceUtils.getStringById(R.string.TICKET_DETAILS), SchedulingUtils.getStatusDisplay(scheduling));
        return title;
    }

    /**
     * Compares an incoming history list with flag 0 against the baseline by service call ID.
     * History counts as changed when the counts differ or an incoming ID is missing from the
     * baseline. For example, baseline {101, 102} and incoming {101, 103} have the same count, but
     * 103 is missing, so it has changed. Duplicate IDs collapse into one key. The incoming list
     * then becomes the new baseline.
     */
    public void historyChangedValidation(ServiceHistoryList serviceHistoryList) {
       if(serviceHistoryList.flag == 0) {
           Map<Long, Object> oldMap = new HashMap<>();
           Map<Long, Object> newMap = new HashMap<>();
           for(ServiceHistory serviceHistory : serviceHistoryList) {
               oldMap.put(serviceHistory.serviceCallID, serviceHistory);
           }

           for(ServiceHistory serviceHistory : oldServiceHistoryList) {
               newMap.put(serviceHistory.serviceCallID, serviceHistory);
           }

          if(newMap.size() != oldMap.size()) {
              serviceHistoryChanged = true;
          }
          else {
              for(Map.Entry<Long, Object> entry : oldMap.entrySet()) {
                  if(!newMap.containsKey(entry.getKey())) {
                      serviceHistoryChanged = true;
                  }
              }
          }

          showToast();
          oldServiceHistoryList = serviceHistoryList;
       }
    }

    /**
     * The three scan rows are recognised by their localized titles; an empty or null title is
     * never a scan row.
     */
    public boolean isScanItem(String title) {
        if(TextUtils.isEmpty(title))
            return false;

        return title.equals(ResourceUtils.getStringById(R.string.SERIAL_NUMBER)) || title.equals(ResourceUtils.getStringById(R.string.ITEM_CODE)) ||
            title.equals(ResourceUtils.getStringById(R.string.MFR_SERIAL_NO));
	}

    /**
     * Only successful camera results are handled. The photo is read from CameraCapture's temporary
     * file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case TAKE_PHOTO:
                openAddAttachmentFragment(CameraCapture.getTempImageFile().getPath());
                break;
        }
    }

    /**
     * Keeps the host activity for dialogs, messages and back navigation.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    /**
     * For an open scheduling, the next step is applying sales orders when they are enabled for the
     * ticket, and the preview otherwise. For a closed one it is the report. Offline, the report
     * first needs a signature when signatures are enabled. It also needs getMissingSalesOrders to
     * return "tYES"; any other value is shown as the missing order numbers.
     */
    public void onClickNext() {
        Bundle arg = new Bundle();
        arg.putSerializable(SCHEDULING, scheduling);

        if (!scheduling.isClosed()) {
            if (scheduling.serviceCall.enableSOForTicket()) {
                ApplyOrdersList availableOrders = new ApplyOrdersList();
                availableOrders.setFilters(scheduling);
                openFragment(new ApplySalesOrderFragment(ResourceUtils.getStringById(R.string.APPLY_SALES_ORDERS),
                        ResourceUtils.getStringById(R.string.APPLY_SALES_ORDERS), availableOrders, this), arg);
                return;
            }
            openFragment(new TicketPreviewFragment(), arg);
        } else {
            if (!NetworkUtil.isNetworkAvailable()) {
                if (ServiceFlags.isSignatureEnabled() && !SchedulingUtils.hasSignature(scheduling))
                {
                    DialogUtils.showMessageRes(mainActivity, R.string.SIGNATURE_NOT_AVAILABLE);
                    return;
                }

                String salesOrderNumbers = SchedulingUtils.getMissingSalesOrders(scheduling);
                if(!salesOrderNumbers.equals("tYES")) {
                    DialogUtils.showMessage(mainActivity, String.format(ResourceUtils.getStringById(R.string.ORDER_NOT_AVAILABLE), salesOrderNumbers));
                    return;
                }
            }
            arg.putBoolean(TicketReportFragment.BACK_HOME, false);
            Fragment ticketReportFragment = new TicketReportFragment();
            openFragment(ticketReportFragment, arg);
        }
    }

    /**
     * Builds the shell scheduling from the arguments; the real data comes from getData. The
     * receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
        scheduling.serviceCall.serviceCallID = (bundle.getLong(SERVICE_CALL_ID));
        scheduling.lineNum = (bundle.getLong(SCHEDULING_LINE_NUM));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("service call changed");
        intentFilter.addAction("addOrderToServiceCall");
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(mBroadcastReceiver, intentFilter);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * The menu is cleared first so repeated invalidations do not stack items. Once the scheduling
     * has loaded, one action item is added with a text view labelled Report or Next, depending on
     * whether the scheduling is closed. Tapping the text calls onClickNext.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        if (scheduling != null && scheduling.isLoaded()) {
            MenuItem nextItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
            nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            TextView tv = new TextView(getActivity());
            String next = ResourceUtils.getStringById(scheduling.isClosed() ? R.string.REPORT : R.string.COMMON_NEXT);
            tv.setText(next);
            tv.setTextColor(getResources().getColor(R.color.white_snow));
            tv.setPadding(5, 5, 40, 5);
            nextItem.setActionView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNext();
                }
            });
        }
    }

    /**
     * Refreshes the menu after a failed load, so it matches the current loaded state.
     */
    @Override
    public void onDataAccessFailed(BusinessObject source, Throwable error) {
        super.onDataAccessFailed(source, error);
        invalidateOptionsMenu();
    }

    /**
     * Dispatches every data result. An upload result removes the local copy, reloads from the
     * server and confirms. Any other write result, and the ticket list from refresh, trigger
     * getData. Loaded calls, history lists and barcode lists go to their handlers.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject source) {
        super.onDataAccessSuccess(source);

        if(source instanceof DataWriteResult) {
            DataWriteResult result = (DataWriteResult)source;
            if(result.mbo instanceof ServiceSyncBack) {
                SQLiteTicketListLoader.getInstance().removeByKey(result.key);
                scheduling.serviceCall.setIsGetFromSQLite(false);
                scheduling.serviceCall.get(getDataAccessListener());
                TicketNotifier.broadcastChanged();
                DialogUtils.showMessageRes(mainActivity, R.string.TICKET_UPLOAD_SUCCESS);
                return;
            }

            getData();
            return;
        }

        if(source == SQLiteTicketListLoader.getInstance().getTicketList()) {
            getData();
            return;
        }

        if (source instanceof ServiceCall) {
            initServiceCall(source);
        }
        else if(source instanceof ServiceHistoryList) {
            historyChangedValidation((ServiceHistoryList)source);
        }
        else if (source instanceof BaseBarCodeList) {
            barCodeList = (BaseBarCodeList) source;
            // No match shows not-found. One match asks for confirmation before saving it. Several
            // matches open a selection screen that reports the chosen entry back through
            // onDataChanged.
            if (barCodeList.size() == 0) {
                DialogFactory.createDialogWithSubtitle(getActivity(), ResourceUtils.getStringById(R.string.MESSAGE),
                        barCodeList.filterCause, ResourceUtils.getStringById(R.string.ITEM_NOT_FOUND)).setNegativeHidden(true).show();
            } else if (barCodeList.size() == 1) {
                final BaseBarCode barCode = (BaseBarCode) barCodeList.get(0);
                barCode.initData();
                // The code fills the first placeholder; the localized resource supplies the rest
                // of the text, including the description.
                String message = String.format("%s:" + ResourceUtils.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), barCode.code, barCode.desc);
                IOSDialog dialog = DialogFactory.createDialogWithSubtitle(getActivity(), ResourceUtils.getStringById(R.string.MESSAGE), barCodeList.filterCause, message).setNegativeHidden(true);
                dialog.setNegativeButton(ResourceUtils.getStringById(R.string.COMMON_NO), IOSDialog.EMPTY_CLICK_ACTION);
                dialog.setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_YES), new IOSDialog.OnClickAction() {
                    @Override
                    public void onClick() {
                         saveBarCodeData(barCode);
                    }
                });
                dialog.show();
            } else {
                barCodeList.setDataLoaded(true);
                openFragment(SelectItemFragment.newInstance2(ResourceUtils.getStringById(R.string.ENTER_ITEM_BAR_CODE_HINT),
                        "itemNo", barCodeList, this));
            }
        }
    }

    /**
     * A Scheduling from the action menu starts a follow-up save. Any other Scheduling is copied
     * into this one. A barcode list starts a lookup, and a single chosen item, serial or
     * manufacturer card is saved.
     */
    @Override
    public void onDataChanged(Object value, Object sender) {
        if (value instanceof Scheduling) {
            if (sender instanceof TicketDetailActionMenu) {
                scheduling.serviceCall.operateFollowUp = true;
                SchedulingUtils.saveServiceCall(scheduling.serviceCall, this, getActivity());
            } else {
                scheduling.copyFrom((Scheduling) value);
            }
        } else if (value instanceof BaseBarCodeList) {
            barCodeList = (BaseBarCodeList) value;
            barCodeList.get(this);
        } else if (value instanceof ItemBarCode || value instanceof CustomerEquipmentCard || value instanceof MfrCustomerEquipmentCard) {
            saveBarCodeData((BaseBarCode) value);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Rows carrying a target fragment, such as more information, navigate to it.
        navigateTo(listItemCollection.getItem(position));
    }

    public void openAttachmentListFragment() {
        // Records the pending option and reloads; OperationHandle opens the attachment list once
        // the load completes.
        WAITING_OPTIONS = OPTIONS_TAKE_PHOTO;
        getData();
    }

    @Override
    protected void refresh() {
        // Reloads the stored ticket list; its completion in onDataAccessSuccess then reloads this
        // call.
        SQLiteTicketListLoader.getInstance().load(this);
    }

    /**
     * Adds the upload object through the add proxy only when online. Its result is handled in the
     * ServiceSyncBack branch of onDataAccessSuccess.
     */
    public void save(ServiceSyncBack obj) {
        if(NetworkUtil.isNetworkAvailable()) {
            DataAccess dataAdd = DataAccessProxyFactory.createProxy(DataAddObject.class);
            dataAdd.save(obj, getDataAccessListener());
        }
    }

    public void saveBarCodeData(BaseBarCode barCode){
        // Each scan type sets the item code and clears the serial fields it does not supply, so an
        // old serial number never stays paired with a new item.
        if (barCode instanceof ItemBarCode) {
            scheduling.serviceCall.itemCode = ((ItemBarCode)barCode).itemNo;
            scheduling.serviceCall.internalSerialNum = "";
            scheduling.serviceCall.manufacturerSerialNum = "";
        } else if (barCode instanceof CustomerEquipmentCard) {
            scheduling.serviceCall.itemCode = ((CustomerEquipmentCard)barCode).itemNo;
            scheduling.serviceCall.internalSerialNum = ((CustomerEquipmentCard)barCode).internalSerialNum;
            scheduling.serviceCall.manufacturerSerialNum = "";
        } else if (barCode instanceof MfrCustomerEquipmentCard) {
            scheduling.serviceCall.itemCode = ((MfrCustomerEquipmentCard)barCode).itemNo;
            scheduling.serviceCall.internalSerialNum = "";
            scheduling.serviceCall.manufacturerSerialNum = ((MfrCustomerEquipmentCard)barCode).manufacturerSerialNum;
        }
        // Marks the save as scan-driven, so the reload after the save compares contract IDs and
        // refetches history in initServiceCall.
        isScanCode = true;
        saveServiceCall();
    }

    @Override
    public void showEmptyView()
    {
        super.showEmptyView();
        // Hides the contract banner and the offline bar along with the inherited empty view.
        notificationView.setVisibility(View.GONE);
        offlineActionView.setVisibility(View.GONE);
    }

    @Override
    public void startCamera(Intent intent, int request_code) {
        // The request code passed in is replaced by TAKE_PHOTO, which is the only code
        // onActivityResult handles.
        startActivityForResult(intent, TAKE_PHOTO);
    }
}
