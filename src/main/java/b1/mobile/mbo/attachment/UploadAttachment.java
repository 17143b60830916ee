package b1.mobile.mbo.attachment;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AppLogger;
import app.mobile.util.FileHelper;
import app.mobile.util.StringUtils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;

/**
 * Sends one file to the server: the file (Base64) and its name, for the business object
 * (type, e.g. ServiceCalls, and key) it belongs to. Without an attachment entry a new attachment
 * is made for the object; with one (attachmentEntry) the file is added to it. The server answers
 * the attachment, whose entry is then in absoluteEntry.
 */
public class UploadAttachment extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("BusinessObjectType")
    public String businessObjectType;
    @BaseApi.ApiField("BusinessObjectKey")
    public String businessObjectKey;
    /** The entry of the attachment the file is added to; empty or null for a new attachment. */
    @BaseApi.ApiField("AttachmentEntry")
    public String attachmentEntry;
    /** The attachment's entry as the server answered it (or as it was before). */
    @BaseApi.ApiField("AbsoluteEntry")
    public String absoluteEntry;
    /** The name with its extension, e.g. "leak.png". */
    @BaseApi.ApiField("FileName")
    public String fileName;
    /** The content in Base64. */
    @BaseApi.ApiField("File")
    public String file;

    public UploadAttachment() {
        setIsSaveToSQLite(false);
    }

    /**
     * Fills this upload from a file added offline to a service call: the call, the call's
     * attachment entry (if it has one) and the file's content read from the attachment directory.
     * False when the file cannot be read.
     */
    public boolean buildUploadAttachments(AttachmentLine line, ServiceCall call) {
        if (line == null || call == null) {
            return false;
        }
        File local = FileHelper.getAttachmentFile(line.getFullName());
        if (!local.exists()) {
            AppLogger.warn("offline attachment file %s is missing", local.getName());
            return false;
        }
        try (FileInputStream in = new FileInputStream(local)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            file = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            AppLogger.error(e, "cannot read %s", local.getName());
            return false;
        }
        businessObjectType = "ServiceCalls";
        businessObjectKey = call.serviceCallID == null ? null : call.serviceCallID.toString();
        Long entry = call.attachment != null && call.attachment.AbsoluteEntry != null && call.attachment.AbsoluteEntry != 0L
            ? call.attachment.AbsoluteEntry : call.AbsoluteEntry;
        attachmentEntry = entry == null || entry == 0L ? null : entry.toString();
        absoluteEntry = attachmentEntry;
        fileName = line.getFullName();
        return true;
    }

    @Override
    public String getKeyValue() {
        return StringUtils.isNullOrEmpty(absoluteEntry) ? String.valueOf(fileName) : absoluteEntry;
    }

    /** Reads the entry of the attachment the server answered. */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        setLoaded();
    }
}
