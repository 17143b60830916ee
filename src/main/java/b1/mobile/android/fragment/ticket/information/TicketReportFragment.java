/*
 * Shows the summary of one service-call scheduling, built on the preview fragment, and adds a
 * "more" action dialog for generating a PDF report, printing, or cancelling. A report request
 * passes this fragment to get(), and the resulting SerializedCrystalReportParamList is handled in
 * onDataAccessSuccess. There it is saved and opened under a dated file name, then uploaded as an
 * attachment of the service call. The signature cell's bitmap comes from the fragment arguments, a
 * local file, or a background download. A finished download rebuilds the list so the signature can
 * be looked up again. The menu handler creates actionDialog, and the dialog's buttons dismiss it.
 */
package b1.mobile.android.fragment.ticket.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.SignatureItem;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.analytics.ExportPDFData;
import b1.mobile.mbo.analytics.SerializedCrystalReportParam;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.service.DeviceList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceMobilePDFData;
import b1.mobile.print.PrinterService;
import b1.mobile.print.ScanListDialog;
import app.mobile.util.AttachmentUploader;
import app.mobile.util.BitmapUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DialogFactory;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileHelper;
import app.mobile.util.NetworkUtil;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import annotation.DynamicTitle;

import model.BusinessObject;

import app.service.ServiceFlags;

@DynamicTitle(static_res = R.string.TICKET_SUMMARY)
public class TicketReportFragment extends TicketPreviewFragment {
    /**
     * Joins two values with a space; PRINT_FORMAT below joins them with " : " instead.
     */
    public static final String FORMAT = "%s %s";
    public static final String PRINT_FORMAT = "%s : %s ";
    /**
     * Assigned anew on each "more" menu click; the click handlers built in buildActionView dismiss
     * it, so they depend on that assignment happening before the dialog view is shown.
     */
    Dialog actionDialog;
    /**
     * this is used to get Signature
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    /**
     * Argument key read in onCreateOptionsMenu; when the argument is absent the default is true,
     * giving the Home label.
     */
    public static String BACK_HOME = "back home";

    /**
     * Chooses between the Home and Back labels in setActionBar.
     */
    private boolean isBackHome = true;

    /**
     * Inflates the action layout and wires its report, print and cancel buttons to close over the
     * current scheduling and actionDialog.
     */
    private View buildActionView() {
        LayoutInflater inflt = LayoutInflater.from(getActivity());
        View dialogView = inflt.inflate(R.layout.view_report_action, null);

        TextView generateReport = dialogView.findViewById(R.id.generate_report);
        // The report option is removed entirely for SQL logins.
        generateReport.setVisibility(LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);

        // When offline the report option is only recoloured, not disabled; its click handler
        // re-checks connectivity instead.
        if (!NetworkUtil.isOnline()) {
            generateReport.setTextColor(getResources().getColor(R.color.PriorityLow));
        }

        generateReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked again at click time because it may have changed since
                // the dialog was built; an offline click does nothing and leaves the dialog open.
                if (NetworkUtil.isOnline()) {
                    showIndicator(true);
                    // Both request types carry the same two parameters, the service call id typed
                    // as a string and the line number typed as a decimal; only the non-OIDC branch
                    // clears the collection first.
                    if (!VersionController.isOidcEnabled()) {
                        final SerializedCrystalReportParamList paramList = new ServiceMobilePDFData();
                        paramList.mCollection.clear();
                        paramList.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", "" + scheduling.serviceCall.serviceCallID));
                        paramList.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", "" + scheduling.lineNum));
                        paramList.get(TicketReportFragment.this);
                    } else {
                        final SerializedCrystalReportParamList paramList = new ExportPDFData();
                        paramList.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", "" + scheduling.serviceCall.serviceCallID));
                        paramList.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", "" + scheduling.lineNum));
                        paramList.get(TicketReportFragment.this);
                    }
                    actionDialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.print_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without location permission only a message is shown, and the action dialog stays
                // open.
                if (PermissionUtils.hasLocationPermission()) {
                    DeviceList deviceList = new DeviceList();
                    // The data-change listener is empty, so selections in the scan list trigger
                    // nothing here.
                    ScanListDialog dialog = new ScanListDialog(TicketReportFragment.this.getContext(), "address", deviceList,
                            new IDataChangeListener() {
                                @Override
                                public void onDataChanged(Object source, Object data) {
                                }
                            });
                    dialog.setTitleText(ResourceUtils.getStringById(R.string.CHOOSE_PRINTER));
                    // Print starts PrinterService with the scheduling and orderForServiceCalls as
                    // extras, so the orders list must be Serializable at runtime or the cast
                    // fails.
                    dialog.setPositiveButton(ResourceUtils.getStringById(R.string.PRINT), new IOSDialog.OnClickAction() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(TicketReportFragment.this.getContext(), PrinterService.class);
                            intent.putExtra("Scheduling", scheduling);
                            intent.putExtra("orders", (Serializable) orderForServiceCalls);
                            TicketReportFragment.this.getActivity().startService(intent);
                        }
                    });
                    dialog.show();
                    actionDialog.dismiss();
                } else {
                    DialogFactory.showMessageDialog(getActivity(), ResourceUtils.getStringById(R.string.LOCATION_SERVICE_GRANTED));
                }
            }
        });
        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
        return dialogView;
    }

    /**
     * Counts attachment lines whose name contains "ServiceCall<docNum>Report<today>"; with no
     * attachment, no lines, or an empty list it returns 0. For docNum 42 with files
     * "ServiceCall42Report<today>.pdf" and "ServiceCall42Report<today>_2.pdf" it returns 2.
     */
    public int currentDateFileCount(Scheduling scheduling) {
        if (null == scheduling.serviceCall.attachment ||
                null == scheduling.serviceCall.attachment.Lines ||
                scheduling.serviceCall.attachment.Lines.size() == 0) return 0;

        int count = 0;
        String date = DateUtils.getTodayFormatted(DateUtils.compactDateFormat);
        for (AttachmentLine file : scheduling.serviceCall.attachment.Lines) {
            if (file.fileName.contains(String.format("ServiceCall%sReport%s", scheduling.serviceCall.docNum, date))) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first report of the day gets no suffix; later ones get the count plus one, so with 2
     * matches the name is "ServiceCall42Report<today>_3.pdf". The count is computed twice,
     * scanning the lines each time.
     */
    public String getFileName(Scheduling scheduling) {
        String date = DateUtils.getTodayFormatted(DateUtils.compactDateFormat);
        if (currentDateFileCount(scheduling) > 0) {
            return String.format("ServiceCall%sReport%s_%s.pdf", scheduling.serviceCall.docNum, date, currentDateFileCount(scheduling) + 1);
        }
        return String.format("ServiceCall%sReport%s.pdf", scheduling.serviceCall.docNum, date);
    }

    /**
     * Requires the host to be an AppCompatActivity whose action bar has a custom view containing
     * actionbar_button; the button gets a fully transparent background.
     */
    public void setActionBar() {
        final TextView back = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
        back.setBackgroundColor(Color.argb(0, 0, 0, 0));
        if (isBackHome) {
            back.setText(R.string.home);
        } else {
            back.setText(R.string.back);
        }
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingreport;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the parent's menu items out, so "more" is the only entry.
        menu.clear();

        MenuItem action = menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.more);
        action.setIcon(R.drawable.icon_more_2);
        action.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        action.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // create the AlertDialog
                actionDialog = new DialogBuilder().build(getActivity(), buildActionView());
                actionDialog.show();

                return false;
            }
        });

        // getArguments() must be non-null here, otherwise this call throws.
        isBackHome = getArguments().getBoolean(BACK_HOME, true);
        setActionBar();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_report, null);
        return view;
    }

    @Override
    public List<String> getEntryList() {
        // With sales orders present, entries are the comma-separated parts, e.g. "12, 15" gives
        // "12" and "15".
        if (TextUtils.isEmpty(scheduling.salesOrders)) {
            return super.getEntryList();
        }
        // The regex also absorbs spaces around each comma and trim removes outer whitespace, so "
        // 12 ,15 " still yields "12" and "15".
        return Arrays.asList(scheduling.salesOrders.trim().split("\\s*,\\s*"));
    }

    @Override
    public void onDataAccessSuccess(BusinessObject result) {
        // Hides the indicator for every result type, matching the showIndicator(true) calls made
        // before the report request and the signature download.
        showIndicator(false);
        if (result instanceof SerializedCrystalReportParamList) {
            // upload pdf file to attachment

            final SerializedCrystalReportParamList paramList = (SerializedCrystalReportParamList) result;
            // The name is computed once so the locally opened copy and the uploaded attachment
            // share it.
            String fileName = getFileName(scheduling);
            // The local copy is opened only when ready, but the upload below runs either way.
            if (paramList.isReadyToOpen()) {
                paramList.code = fileName;
                paramList.saveAndOpen();
            }
            // An empty string when the call has no attachment yet, otherwise its AbsoluteEntry as
            // text.
            String attachmentNo = scheduling.serviceCall.attachment == null ? "" : "" + scheduling.serviceCall.attachment.AbsoluteEntry;
            AttachmentUploader uploador = new AttachmentUploader("ServiceCalls", scheduling.serviceCall.serviceCallID + "", fileName, paramList.getResult(), attachmentNo);

            uploador.setUpdatedAttachment(TicketReportFragment.this);
            uploador.upload();
        } else if (result instanceof DownloadAttachment) {
            // A DownloadAttachment result comes from the signature request in getBitmap;
            // rebuilding reruns createDetailCell, which calls getBitmap again.
            buildData();
            listAdapter.notifyDataSetChanged();
        } else if (result instanceof DataWriteResult) {
            // ignore
        } else {
            super.onDataAccessSuccess(result);
        }
    }

    /**
     * Returns null when signatures are disabled or signatureName is empty. Otherwise it tries the
     * "bitmap" argument bytes first, then the local file. If neither is present it starts a
     * download when online and returns null for now, or shows a message when offline.
     */
    public Bitmap getBitmap() {
        if (!ServiceFlags.isSignatureEnabled()) {
            return null;
        }

        Bitmap photo = null;
        byte[] data = getArguments().getByteArray("bitmap");
        if (data != null && data.length > 0) {
            photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            if (!TextUtils.isEmpty(scheduling.signatureName)) {
                File file = FileHelper.getFile(scheduling.signatureName);
                if (file.exists()) {
                    photo = BitmapUtils.decodeSampledBitmap(file);
                } else {
                    if (NetworkUtil.isOnline()) {
                        // The download is keyed by the service call's AbsoluteEntry and the
                        // signature file name, and is marked not downloaded before the request is
                        // sent.
                        downloadatt.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
                        downloadatt.filename = scheduling.signatureName;
                        downloadatt.setDownloaded(false);
                        downloadatt.get(this);
                        showIndicator(true);
                    } else {
                        DialogUtils.showMessage(getParentActivity(), ResourceUtils.getStringById(R.string.SIGNATURE_NOT_AVAILABLE));
                    }
                }
            }
        }

        return photo;
    }

    @Override
    protected void createDetailCell(FragmentCell section, BusinessObject data, GroupListItemCollection.ListItemCollector collector) {
        String title = section.getTitle();
        // Only the CLOSEDNOTICE and SIGNATURE sections get custom cells; every other section title
        // is built by the parent.
        if (title.equals("CLOSEDNOTICE")) {
            collector.addItem(new TopNotificationItem(ResourceUtils.getStringById(R.string.TICKET_HAS_BEEN_CLOSED)));
        } else if (title.equals("SIGNATURE")) {
            // SignatureItem may receive null here, for example while the signature download is
            // still pending.
            collector.addItem(new SignatureItem(getBitmap()));
        } else {
            super.createDetailCell(section, data, collector);
        }
    }
}
