/*
 * Wraps a Volley server error together with the server's parsed error info, and turns that info
 * into text for the user. The info may be null, and the message logic falls back to a generic
 * processing-failed string when it is.
 */
package b1.mobile.http.exception;

import android.text.TextUtils;

import b1.mobile.mbo.common.ErrorMessage;
import b1.mobile.mbo.common.ServerErrorInfo;
import app.mobile.util.ResourceUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

import b1.service.mobile.android.R;

public class ServerProcessException extends ServerError {
    private ServerErrorInfo errorInfo;

    public ServerProcessException(ServerErrorInfo errorInfo, NetworkResponse response) {
        super(response);
        this.errorInfo = errorInfo;
    }

    public ServerErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Falls back to the processing-failed string when there is no info or no message. Error code
     * -900015 returns the out-of-date string before the description is read. A description that
     * parses as JSON with a non-empty string "value" yields that value, so {"value":"Bad date"}
     * gives "Bad date", while plain text "Bad date" is returned as it is.
     */
    public String getErrorMessage() {
        if (errorInfo == null) {
            return ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED);
        } else {
            ErrorMessage message = errorInfo.errorMessage;
            if (message == null) {
                return ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED);
            }
            if(errorInfo.errorCode == -900015L){
                return ResourceUtils.getStringById(R.string.DATA_OUT_OF_DATE_MESSAGE);
            }
            if (!TextUtils.isEmpty(message.description)) {
                try {
                    JSONObject value = new JSONObject(errorInfo.errorMessage.description);
                    String errorMessage = value.getString("value");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        return errorMessage;
                    }
                } catch (JSONException je) {
                    //Ignore
                }
            }
            // Reached when the description is empty or not JSON, when it has no "value" (getString
            // throws JSONException), or when the value is empty.
            return errorInfo.errorMessage.description;
        }
    }
}
