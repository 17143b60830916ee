/*
 * Shows the lines of one attachment record as a list and lets the user open, download or add
 * files. onCreate reads the arguments into moduleName, moduleEntry and the shared attachment
 * object. getData fetches that object only when it has a nonzero AbsoluteEntry, and
 * onDataAccessSuccess tells the fetched attachment apart from a finished download by object
 * identity. Clicking a row goes through onAttachmentClick, which reuses the single downloadatt
 * object, while the add menu item shows a dialog built in onCreateView whose buttons start the
 * photo picker or the camera. onActivityResult hands the chosen image to the add-attachment
 * fragment, and onDataChanged refetches or rebuilds the list after an upload.
 */
package b1.mobile.android.fragment.attachment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.CameraCallback;
import b1.mobile.android.fragment.CameraCapture;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.dao.GreenDaoNoDataException;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.attachment.UploadAttachment;
import app.mobile.util.DialogBuilder;
import app.mobile.util.FileHelper;
import app.mobile.util.MimeUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.ToastUtil;
import app.mobile.util.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import viewmodel.SharedViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@DynamicTitle(dynamic = "getTitle")
public class AttachmentListFragment extends DataAccessListFragment implements IDataChangeListener, CameraCallback {

    /**
     * Argument keys read in onCreate: ATTACHMENT_ENTRY holds the attachment's absolute entry as a
     * decimal string, empty when none exists, and BROADCAST_NAME holds the intent action sent
     * after the first upload.
     */
    public final static String MODULE_NAME = "module";
    public final static String MODULE_ENTRY = "entry";
    public final static String ATTACHMENT_ENTRY = "att_entry";
    public final static String BROADCAST_NAME = "broadcast";
    public final static String IS_EDITABLE = "isEditable";

    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection = new SimpleListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    protected String moduleName;
    protected String moduleEntry;
    /**
     * Single attachment object whose Lines fill the list; an AbsoluteEntry of 0 means there is no
     * record to fetch, and the add fragment is given this same instance.
     */
    protected Attachment attachment = new Attachment();
    /**
     * Reused for every download; onDataAccessSuccess recognises a finished download by comparing
     * against this exact instance.
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    /**
     * Broadcast action that onDataChanged sends when the first upload creates the attachment
     * record.
     */
    protected String notifyModule;
    protected boolean isEditable = true;
    /**
     * True when no attachment entry was passed in the arguments.
     */
    protected boolean isAttachmentInvalid = false;

    View attachmentAction;
    /**
     * Action sheet built by initActionView; the add menu item shows it and its buttons close it.
     */
    Dialog dialog;
    private SharedViewModel sharedViewModel;

    protected void openAddAttachmentFragment(Bundle args) {
        openFragment(new AddAttachmentFragment(this), args);
    }

    /**
     * Bundles the owning record's code and type plus the current attachment entry for the add
     * screen. image_path is added only for a nonblank path, so a content-URI pick, which passes an
     * empty string and leaves the bitmap in the shared view model, sends none.
     */
    public void openAddAttachmentFragment(String path) {
        Bundle args = new Bundle();
        args.putString("businessobjectcode", moduleEntry);
        args.putString("businessObjectType", moduleName);
        args.putLong("att_entry", attachment.AbsoluteEntry);
        if (!StringUtils.isNullOrEmpty(path)) {
            args.putString("image_path", path);
        }
        AddAttachmentFragment ad = new AddAttachmentFragment(this);
        ad.setAttachment(attachment);
        openFragment(ad, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity-scoped, so the add-attachment fragment opened from here can read the bitmap
        // that onActivityResult stores.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);

        // Retrieve arguments that were passed to this fragment
        moduleName = getArguments().getString(MODULE_NAME);
        moduleEntry = getArguments().getString(MODULE_ENTRY);
        String absoluteEntry = getArguments().getString(ATTACHMENT_ENTRY);
        // The assignment records whether the entry is missing; when it is and the device is
        // online, the inherited isLoaded flag is set and onCreateView shows the empty view.
        if (isAttachmentInvalid = StringUtils.isNullOrEmpty(absoluteEntry))
        {
            // in online mode
            if (NetworkUtil.isOnline())
            {
                isLoaded = true;
            }
        }

        // generate a attachment object based on whether it's saved on server.
        attachment.AbsoluteEntry = absoluteEntry.isEmpty() ? 0 : Long.valueOf(absoluteEntry);
        notifyModule = getArguments().getString(BROADCAST_NAME);
        // Defaults to editable when the argument is absent.
        isEditable = getArguments().getBoolean(IS_EDITABLE, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (isAttachmentInvalid && NetworkUtil.isOnline())
        {
            showEmptyView();
        }

        // The add dialog is built here, so the add menu item relies on onCreateView having run
        // first.
        initActionView();

        return rootView;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected void getData() {
        // Only a nonzero entry is fetched; the result arrives in onDataAccessSuccess or
        // onDataAccessFailed.
        boolean isGetFromServer = attachment!= null && 0 != attachment.AbsoluteEntry;

        if (isGetFromServer) {
            attachment.get(getDataAccessListener());
        } else {
            setListShown(true);
            showEmptyView();
        }
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return attachment;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject data) {
        super.onDataAccessSuccess(data);
        // Identity comparison decides which request finished: the attachment rebuilds the rows,
        // and the download hides the progress indicator and opens the file.
        if (attachment == data) {
            // success
            buildSource();
        } else if (downloadatt == data) {
            showIndicator(false);
            openAttachment(downloadatt);

        }
    }

    protected boolean isMenuVisibled() {
        return true;
    }

    /**
     * Clears the inflated menu and, when editable, adds a single always-visible add action; the
     * click shows the dialog and returns false.
     */
    protected void createOptionsMenu(Menu menu) {
        menu.clear();
        if (isEditable()) {
            MenuItem addMenuItem = menu.add(0, Menu.NONE, 0, ResourceUtils.getStringById(R.string.COMMON_ADD));
            addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addMenuItem.setIcon(R.drawable.icon_add);
            addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    dialog.show();
                    return false;
                }
            });
        }
    }

    protected AttachmentLine getAttachmentLine(int position) {
        return listItemCollection.getItem(position).getData();
    }

    /**
     * Replaces all rows with one per entry of attachment.Lines; onDataChanged notifies the adapter
     * after calling it.
     */
    protected void buildSource() {
        listItemCollection.clear();
        for (AttachmentLine line : attachment.Lines) {
            AttachmentListItemDecorator listItem = new AttachmentListItemDecorator(line);
            listItemCollection.addItem(listItem);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (isEditable()) {
            inflater.inflate(R.menu.attachment_menu, menu);
            // Group 1 visibility follows isMenuVisibled before createOptionsMenu rebuilds the
            // menu.
            menu.setGroupVisible(1, isMenuVisibled());

            createOptionsMenu(menu);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        final AttachmentLine line = getAttachmentLine(position);
        onAttachmentClick(line);
    }

    /**
     * Chooses how to show a line: an unsupported type gets a message, and a file missing from the
     * attachment folder is downloaded. An existing local copy is opened directly when offline, or
     * after asking whether to download it again when online.
     */
    protected void onAttachmentClick(final AttachmentLine line) {

        final File file = FileHelper.getAttachmentFile(line.getFullName());

        if (!MimeUtil.isSupportedFile(file)) {
            openFileWithNotSupportTypeMessage();
            return;
        }
        if (!file.exists()) {
            // Points the shared download object at this line; setDownloaded(false) resets it from
            // any earlier download, and this fragment receives the result.
            DownloadAttachment downloadatt = this.downloadatt;
            downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
            downloadatt.filename = line.getFullName();
            downloadatt.setDownloaded(false);
            downloadatt.get(this);
        } else {
            if (NetworkUtil.isOnline()){
                AlertDialogFragment.AlertParams ap = new AlertDialogFragment.AlertParams();
                ap.title = ResourceUtils.getStringById(R.string.MESSAGE);
                ap.message = ResourceUtils.getStringById(R.string.DOWNLOAD_AGAIN);

                // Yes downloads the same line again; no opens the copy already on disk.
                ap.positiveListener = (dialog, which) -> {
                    DownloadAttachment downloadatt = this.downloadatt;
                    downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
                    downloadatt.filename = line.getFullName();
                    downloadatt.setDownloaded(false);
                    downloadatt.get(this);
                };
                ap.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFile(file);

                    }
                };
                ap.cancelable = true;
                ((BaseActivity) getActivity()).showDialogFragment(AlertDialogFragment.newInstance(ap));
            } else {
                openFile(file);
            }
        }
    }

    /**
     * Viewable types open through an intent with read-URI permission granted, and others go to
     * MimeUtil.openExternally. When no app handles the intent, a toast names the file instead.
     */
    private void openFile(File file) {
        if (!file.exists()) {
            return;
        }

        try {
            if (MimeUtil.isViewableFile(file.getName())) {
                Intent intent= FileIntentUtil.getOpenFileIntent(file,getContext());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
            else {
                MimeUtil.openExternally(file);
            }
        }catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(getActivity(),String.format(ResourceUtils.getStringById(R.string.FAILED_TO_OPEN_ATTACHMENT),file.getName()));
        }
    }

    /**
     * Ignores results that arrive after the fragment has left its activity; only a download marked
     * as finished is opened from the attachment folder.
     */
    public void openAttachment(DownloadAttachment attachment) {
        if (getActivity() == null) {
            return;
        }

        if (attachment.isDownloaded()) {
            final File file = FileHelper.getAttachmentFile(attachment.filename);
            openFile(file);
        } else {
            attachment.filename.isEmpty();
        }
    }

    /**
     * Inflates the photo action sheet and wraps it in the dialog, wiring each button only if the
     * layout contains it. choosePhoto and cancel close the dialog, and afterCameraOpened closes it
     * on the camera path.
     */
    private View initActionView() {
        attachmentAction = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attachment_list_action, null);
        dialog= new DialogBuilder().create(getActivity(),attachmentAction);
        if (attachmentAction != null) {
            Button button = (Button) attachmentAction.findViewById(R.id.choosePhoto);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        choosePhoto();
                    }
                });
            }
            Button button1 = (Button) attachmentAction.findViewById(R.id.takePhoto);
            if (button1 != null) {
                button1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
            }

            Button button2 = (Button) attachmentAction.findViewById(R.id.dialog_cancel);
            if(button2 != null) {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        return attachmentAction;
    }


    protected boolean isEditable() {
        return isEditable;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_customized_listview, null);
    }

    @Override
    public void onDataAccessFailed(BusinessObject data, Throwable ex) {

        // A missing local record is not reported; other failures go to the base handler, and a
        // failed attachment fetch also refreshes the options menu.
        if (!(ex instanceof GreenDaoNoDataException)) {
            super.onDataAccessFailed(data, ex);

            if (data instanceof Attachment) {
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * Request codes for startActivityForResult: PICK_PHOTO is used for the document picker and
     * TAKE_PHOTO (below) for the camera.
     */
    static final int PICK_PHOTO  = 1;
    public static final int REQUEST_CODE_FOR_SINGLE_FILE = 101;


    public String getTitle() {
        return ResourceUtils.getStringById(R.string.ATTACHMENTS);
    }

    protected void displayErrorMessage(){
        if(getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).showAlert(ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR), ResourceUtils.getStringById(R.string.FAILED_TO_ADD_ATTACHMENT), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped.
        if (resultCode != Activity.RESULT_OK)
            return;

        String path;

        switch (requestCode) {
            // Any request code other than PICK_PHOTO is treated as a camera result, whose image
            // sits in the temp file from CameraCapture.
            case TAKE_PHOTO:
            default:
                path = CameraCapture.getTempImageFile().getPath();
                openAddAttachmentFragment(path);
                break;
            case PICK_PHOTO:
                if (data == null){
                    AppLogger.error(null, "Data is null");
                    return;
                }
                final Uri selectedImageUri = data.getData();
                String filemanagerstring = selectedImageUri.getScheme();
                // A file URI passes only its last path segment as the path, while a content URI is
                // decoded to a bitmap kept in the shared view model and the add screen opens
                // without a path. Any other scheme opens nothing.
                if (filemanagerstring.equals("file")) {
                    path = selectedImageUri.getLastPathSegment();
                    openAddAttachmentFragment(path);
                }
                else if (filemanagerstring.equals("content")) {
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream; open or read failures are only
                    // printed, and then the add screen is not opened.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        sharedViewModel.setBitmap(bitmap);
                        openAddAttachmentFragment("");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    protected void choosePhoto() {
        pickPhoto();
        dialog.dismiss();
    }

    public void pickPhoto() {
        // Lets the user pick one openable image document; the result comes back through
        // onActivityResult with PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    static final int TAKE_PHOTO = 0;
    protected void takePhoto() {
        // The camera launch goes through CameraCapture, which is given this fragment as its
        // CameraCallback.
        CameraCapture.requestCamera(this,getParentActivity());
    }

    @Override
    public void onDataChanged(Object sender, Object message) {
        // Only an upload changes the attachment record; every sender still leads to the refresh
        // below.
        if (sender instanceof UploadAttachment) {
            // add attachment successfully, update the list
            if (attachment.AbsoluteEntry == 0 && !notifyModule.isEmpty()) {
                Intent intent = new Intent(notifyModule);
                LocalBroadcastManager.getInstance(MobileApp.getInstance().getApplication()).sendBroadcast(intent);
            }

            if (NetworkUtil.isOnline()) {
                // When online, the server's new entry replaces the local one and the attachment is
                // fetched again, which rebuilds the rows in onDataAccessSuccess.
                long absoluteEntry = Long.parseLong(((UploadAttachment) sender).absoluteEntry);
                attachment.AbsoluteEntry = absoluteEntry;
                attachment.get(this);
            }
        }

        // build the source and refresh listadapter when not in online mode
        if (!NetworkUtil.isOnline()) {
            // Offline there is no refetch, so the rows are rebuilt from the lines held locally.
            buildSource();
        }

        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void startCamera(Intent intent, int RequestCameraCode) {
        // Always uses TAKE_PHOTO and ignores the passed code, so onActivityResult handles the
        // result as a camera capture.
        startActivityForResult(intent,TAKE_PHOTO);
    }

    @Override
    public void afterCameraOpened() {
        dialog.dismiss();
    }

    public void openFileWithNotSupportTypeMessage(){
        // Shows the unsupported-type notice as a fragment; the button listener does nothing.
        AlertDialogFragment fragment = AlertDialogFragment.newMessageInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.UNSUPPORTED_TYPE_MESSAGE), (dialog, which) -> {

        }, false);

        openFragment(fragment);
    }

}
