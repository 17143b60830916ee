package b1.mobile.mbo.analytics;

import android.content.Intent;
import android.util.Base64;

import b1.mobile.android.MobileApp;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.AppLogger;
import app.mobile.util.FileHelper;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The parameters of a report request (the rows) and the report the server made from them: a PDF
 * in Base64 (getResult). code is the file name the report is kept under.
 */
public class SerializedCrystalReportParamList extends BaseBusinessObjectList<SerializedCrystalReportParam> {

    private static final long serialVersionUID = 1L;

    /** The file name of the report, e.g. ServiceCall1001Report20261217.pdf. */
    public String code;
    /** The PDF in Base64, once the server answered. */
    protected String result;
    /** The rows as the request's body sends them. */
    @BaseApi.ApiField("ParamList")
    public final ArrayList<SerializedCrystalReportParam> paramList = mCollection;

    public SerializedCrystalReportParamList() {
        setIsSaveToSQLite(false);
    }

    /** Report requests go to the report service. */
    @Override
    public boolean isCRObject() {
        return true;
    }

    /** The server answers the report as one row: the PDF in Base64 as its Value. */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        result = mCollection.isEmpty() ? null : mCollection.get(0).value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isReadyToOpen() {
        return !StringUtils.isNullOrEmpty(result);
    }

    /** Writes the PDF under code in the attachment directory and opens it in a viewer. */
    public void saveAndOpen() {
        if (StringUtils.isNullOrEmpty(result) || StringUtils.isNullOrEmpty(code)) {
            return;
        }
        File file = FileHelper.getAttachmentFile(code);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(result, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.error(e, "cannot write report %s", code);
            return;
        }
        try {
            Intent intent = FileIntentUtil.getOpenFileIntent(file, MobileApp.getApplication());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MobileApp.getApplication().startActivity(intent);
        } catch (RuntimeException e) {
            AppLogger.error(e, "cannot open report %s", code);
        }
    }
}
