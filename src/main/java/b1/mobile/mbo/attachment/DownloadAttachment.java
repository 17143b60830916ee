package b1.mobile.mbo.attachment;

import android.util.Base64;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.AppLogger;
import app.mobile.util.FileHelper;
import json.JsonMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one file of an attachment (entry AbsoluteEntry, file name with extension) into the
 * attachment directory (FileHelper.getAttachmentFile); isDownloaded says whether it arrived. The
 * server answers the attachment with its lines, the line of the file carrying its content in
 * Base64 ("Content").
 */
public class DownloadAttachment extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    public Long AbsoluteEntry = 0L;
    /** The file's name with its extension, e.g. "leak.jpg". */
    public String filename = "";
    private boolean downloaded = false;

    public DownloadAttachment() {
        setIsSaveToSQLite(false);
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String getKeyValue() {
        return AbsoluteEntry + "/" + filename;
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject(json.toString());
        JSONArray lines = object.optJSONArray("Attachments2_Lines");
        downloaded = false;
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String name = line.optString("FileName");
            String extension = line.optString("FileExtension");
            String fullName = extension.isEmpty() ? name : name + "." + extension;
            if (fullName.equals(filename) && line.has("Content")) {
                downloaded = write(FileHelper.getAttachmentFile(filename), line.optString("Content"));
                break;
            }
        }
        if (!downloaded) {
            AppLogger.warn("attachment %s has no file %s", AbsoluteEntry, filename);
        }
        setLoaded();
    }

    private static boolean write(File file, String base64) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.error(e, "cannot write %s", file.getName());
            return false;
        }
    }
}
