/*
 * Lets the user name a picture and either upload it as an attachment of a business object or,
 * offline, add it locally as a new line. The picture comes either from the "image_path" argument
 * or from the shared view model's bitmap; in both cases it is scaled to fit within 1024 pixels and
 * rotated according to its EXIF orientation. Save is enabled only while the name is non-empty;
 * save checks the name, rejects duplicate names unless VersionController allows them, and encodes
 * the PNG as Base64. Offline, or for attachments read from SQLite, it appends an AttachmentLine
 * and notifies the listener; otherwise UploadAttachment add or update reports back through this
 * fragment's DataAccessListener methods. setAttachment must be called before saving.
 */
package b1.mobile.android.fragment.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;

import app.mobile.util.AppLogger;
import app.mobile.util.DateUtils;
import app.mobile.util.FileHelper;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;

import dataaccess.DataAccessListener;

import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import viewmodel.SharedViewModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

@DynamicTitle(dynamic = "getTitle")
public class AddAttachmentFragment extends Fragment implements DataAccessListener {

    /**
     * Limit on the PNG bytes before Base64 encoding: 1024 * 1024 * 50 = 52,428,800 bytes.
     */
    private final long maxSize = 1024 * 1024 * 50;
    private IDataChangeListener listener;
    private ImageView imageView;
    private MenuItem saveItem;
    private String imagePath;
    private EditText nameInput;
    private Bitmap bitmap;
    private SharedViewModel viewModel;
    protected View indicator = null;
    protected int status = 0;
    protected Attachment attachment;
    /**
     * Filled from the arguments in onCreate and from the name and image in save; the listener
     * receives this object.
     */
    private UploadAttachment upload = new UploadAttachment();

    public AddAttachmentFragment(IDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Used for bitmaps delivered by the view model; each non-null value replaces the current
     * bitmap and is scaled and rotated before display.
     */
    private void applyBitmap(ImageView imageView, Bitmap bitmap) {
        if (null != bitmap) {
            this.bitmap = bitmap;
            prepareImage();
            imageView.setImageBitmap(this.bitmap);
        }
    }

    /**
     * A failure while scaling or rotating is logged, and the bitmap stays as far as the steps got.
     */
    private void prepareImage() {
        try {
            scaleDown();
            applyExifRotation();
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * If the file cannot be decoded, decodeFile returns null and scaleDown throws; the error is
     * logged and bitmap stays null.
     */
    private void loadImage(String path) {
        try {
            this.bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            scaleDown();
            applyExifRotation();
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.ATTACHMENTS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // The business object type and key identify what the upload is attached to.
        upload.businessObjectType = getArguments().getString("businessObjectType");
        upload.businessObjectKey = getArguments().getString("businessobjectcode");
        long entry = getArguments().getLong("att_entry");
        // A positive entry marks an existing attachment, so save will call update; zero or a
        // missing value leaves attachmentEntry empty, so save will call add.
        if (entry > 0) {
            upload.attachmentEntry = String.valueOf(entry);
            upload.absoluteEntry = String.valueOf(entry);
        } else {
            upload.attachmentEntry = "";
        }
        imagePath = args.getString("image_path");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears other items so Save is the only action; it starts disabled until a name is typed.
        menu.clear();
        saveItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveItem.setEnabled(false);
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AddAttachmentFragment.this.save();
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater);
        int color = MobileApp.getInstance().getColorScheme().getTitleBarColor();
        // A colour of 0 leaves the title background as defined in the layout.
        if (color != 0) {
            if (view.findViewById(R.id.title) != null) {
                view.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(color));
            }
        }
        nameInput = (EditText) view.findViewById(R.id.imageName);
        nameInput.setFocusable(true);
        nameInput.setHint(ResourceUtils.getStringById(R.string.PHOTO_NAME));
        nameInput.requestFocus();
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check does not trim, so a name of only spaces enables Save, though save
                // itself trims the name.
                saveItem.setEnabled(isNameFilled());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // A path argument takes precedence; otherwise the picture comes from the activity-scoped
        // SharedViewModel, observed for as long as this view exists.
        if (!StringUtils.isNullOrEmpty(imagePath)) {
            loadImage(imagePath);
            imageView.setImageBitmap(bitmap);
        } else {
            viewModel.getBitmap().observe(getViewLifecycleOwner(), loadedBitmap -> applyBitmap(imageView, loadedBitmap));
        }
        indicator = view.findViewById(R.id.indicator);
        status = 0;
        return view;
    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {

    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable error) {
        // InternalServerError is shown as an alert with its message, and other errors go to the
        // activity's listener; in both cases the spinner hides and Save is enabled again for a
        // retry.
        if (error instanceof InternalServerError) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR), error.getMessage(), null);
        } else if (getActivity() != null && BaseActivity.class.isInstance(getActivity())) {
            ((BaseActivity) getActivity()).getDataAccessListener().onDataAccessFailed(businessObject, error);
        }
        indicator.setVisibility(View.GONE);
        saveItem.setEnabled(true);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        // After the server accepts the upload, the listener is told, the bitmap is saved under
        // upload.fileName (the name plus ".png"), and the fragment is popped.
        indicator.setVisibility(View.GONE);
        Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
        listener.onDataChanged(upload, this);
        FileHelper.saveBitmap(upload.fileName, bitmap);
        getFragmentManager().popBackStack();
    }

    /**
     * create view for add attachment
     *
     * @param inflater - layout inflater
     * @return - view
     */
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.add_attachment, null);
    }

    protected boolean isNameFilled() {
        return !nameInput.getText().toString().isEmpty();
    }

    /**
     * Checks the name, then either adds an offline line or starts an upload; each early return
     * keeps the fragment open with Save still enabled.
     */
    public void save() {
        String name = nameInput.getText().toString().trim();
        // The name may not contain these twenty characters, including the full-width full stop and
        // comma; the loop bound matches the array length.
        char[] chars = {'"', '.', ',', '~', '!', '#', '$', '%', '^', '&', '*', '(', ')', '<', '>', '?', '|', '。', '，', '/'};
        for (int i = 0; i < 20; i++) {
            if (name.indexOf(chars[i]) >= 0) {
                ToastUtil.showToast(this.getActivity(), R.string.ILLEGAL_CHARACTER);
                return;
            }
        }
        // The ".png" suffix goes only into the upload; duplicate checks and offline lines use the
        // bare trimmed name.
        upload.fileName = name + ".png";
        // Duplicate-name checks run only when VersionController reports same file names as not
        // enabled.
        if (!VersionController.isSameAttachmentFileNameEnabled()) {

            // Online, a name equal to the fileName of any existing line is rejected.
            if (NetworkUtil.isOnline() && attachment != null && attachment.Lines != null) {
                for (AttachmentLine line : attachment.Lines) {
                    if (name.equals(line.fileName)) {
                        ToastUtil.showToast(this.getActivity(), R.string.FILE_ALREADY_EXIST);
                        return;
                    }
                }
            }

            if (!NetworkUtil.isOnline()) {
                // Offline with AbsoluteEntry 0, a line is a duplicate only if its scIdForDivAtt
                // also matches the attachment's; with a server entry, any line with the same name
                // counts.
                if (attachment.AbsoluteEntry == 0) {
                    if (attachment != null && attachment.Lines != null) {
                        for (AttachmentLine line : attachment.Lines) {
                            if (name.equals(line.fileName)) {
                                if (line.scIdForDivAtt.longValue() == attachment.scIdForDivAtt.longValue()) {
                                    ToastUtil.showToast(this.getActivity(), R.string.FILE_ALREADY_EXIST);
                                    return;
                                }
                            }
                        }
                    }
                } else if (attachment.Lines != null) {
                    for (AttachmentLine line : attachment.Lines) {
                        if (name.equals(line.fileName)) {
                            ToastUtil.showToast(this.getActivity(), R.string.FILE_ALREADY_EXIST);
                            return;
                        }
                    }
                }
            }

        }
        // Disabled while the save runs; onDataAccessFailed enables it again.
        saveItem.setEnabled(false);

        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the byte size depends on the
        // picture's content and size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, boas);
        byte[] data = boas.toByteArray();

        // Over the limit: shows an alert, clears the name and leaves the screen without saving.
        if (data.length > maxSize) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getStringById(R.string.ATTACHMENT), ResourceUtils.getStringById(R.string.ILLEGAL_PICTURE_SIZE), null);
            imageView.setImageBitmap(null);
            nameInput.setText(null);
            getFragmentManager().popBackStack();
            return;
        } else {
            // convert to string for server
            byte[] encode = Base64.encode(data, Base64.DEFAULT);
            String encodeToString = new String(encode, Charset.forName("UTF-8"));
            upload.file = encodeToString;

            indicator.setVisibility(View.VISIBLE);
            // Offline, or when the attachment was read from local SQLite, the picture is added as
            // a local line instead of being uploaded.
            if (!NetworkUtil.isOnline() || attachment.isGetFromSQLite()) {
                AttachmentLine line = new AttachmentLine();
                line.AbsoluteEntry = attachment.AbsoluteEntry;
                line.fileName = name;
                line.fileExtension = "png";
                line.isOfflineSubmitted = "false";

                Date date = new Date();
                line.date = DateUtils.isoDateFormat.format(date);
                // A line of an attachment with no server entry is linked to it through
                // scIdForDivAtt, the same id the offline duplicate check compares.
                if (attachment.AbsoluteEntry == 0) {
                    line.scIdForDivAtt = attachment.scIdForDivAtt;
                }
                if (attachment.Lines == null) {
                    attachment.Lines = new ArrayList<>();
                }
                attachment.Lines.add(line);

                // notifyChanged gives the listener the upload and saves the bitmap under
                // upload.fileName, the same steps as the online success path.
                notifyChanged();
                onLineAdded();
            } else {

                // A non-empty attachmentEntry, set from a positive att_entry in onCreate, updates
                // the existing attachment; otherwise a new one is created.
                if (null != upload.attachmentEntry && !upload.attachmentEntry.isEmpty()) {
                    upload.update(this);
                } else {
                    upload.add(this);
                }
            }
        }
    }

    /**
     * Empty hook run after an offline line is added; subclasses override it.
     */
    public void onLineAdded() {
    }

    /**
     * Reads the orientation from the file at imagePath and rotates the already scaled bitmap; any
     * orientation other than 90, 180 or 270, flips included, leaves it unchanged.
     */
    public void applyExifRotation() {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate(270);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Replaces bitmap with a rotated copy; at 90 or 270 degrees width and height swap, e.g.
     * 1024x768 becomes 768x1024.
     */
    public void rotate(float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void notifyChanged() {
        listener.onDataChanged(upload, this);
        FileHelper.saveBitmap(upload.fileName, bitmap);
    }

    /**
     * Keeps the aspect ratio with the longer side at most 1024. Example: 4000x3000 has ratio 1.33,
     * so the width becomes 1024 and the height 3000 * (1024 / 4000) = 768. A square larger than
     * 1024 becomes 1024x1024, and images already within 1024 keep their size.
     */
    public void scaleDown() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float scaleWidth = 1024;
        float scaleHeight = 1024;
        double ration = w / h;
        if (h > 1024 || w > 1024) {
            if (ration < 1) {
                scaleWidth = w * (scaleHeight / h);
            } else if (ration > 1) {
                scaleHeight = h * (scaleWidth / w);
            } else {
                scaleWidth = scaleHeight;
            }
        } else {
            scaleHeight = h;
            scaleWidth = w;
        }

        // Fractional sizes are truncated toward zero, and filtering is off.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaleWidth, (int) scaleHeight, false);
    }

    /**
     * Must be set before save, which reads its lines, AbsoluteEntry, scIdForDivAtt and whether it
     * came from SQLite.
     */
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
}
