package base;

import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.mbo.common.ErrorMessage;
import b1.mobile.mbo.common.ServerErrorInfo;
import b1.mobile.mbo.login.Connect;
import app.mobile.util.AppLogger;
import app.mobile.util.MobileServiceErrorCode;
import app.mobile.util.StringUtils;
import network.ImageLoaderProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request whose answer is text. It carries extra headers, sends the session's mobile id,
 * keeps URLs valid (spaces and quotes of filters are percent-encoded) and turns the server's error
 * answers into the app's errors (see {@link #toAppError}).
 */
public class BaseRequest extends Request<String> {
    /** Extra headers of this request, e.g. a Cookie. */
    protected Map<String, String> headers = new HashMap<>();
    private Response.Listener listener;
    private Response.ErrorListener errorListener;
    private String plainBody;
    private String plainContentType;
    private boolean followRedirects = true;

    public BaseRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void setListener(Response.Listener listener) {
        this.listener = listener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void addOtherHeader(String name, String value) {
        headers.put(name, value);
    }

    /** A copy of the extra headers. */
    public Map getOtherHeaders() {
        return new HashMap<>(headers);
    }

    /** A body of this content type, for requests that are not built from a business object. */
    public void setPlainBody(String body, String contentType) {
        this.plainBody = body;
        this.plainContentType = contentType;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /** false: a redirect answer reaches the error listener with its status and Location header. */
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<>();
        all.put("Accept", "application/json, text/html;q=0.9, */*;q=0.8");
        String mobileId = Connect.getInstance().xB1MobileID;
        if (!StringUtils.isNullOrEmpty(mobileId)) {
            all.put("X-b1-mobileid", mobileId);
        }
        Map other = getOtherHeaders();
        if (other != null) {
            all.putAll(other);
        }
        return all;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return plainBody == null ? null : plainBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return plainContentType != null ? plainContentType : super.getBodyContentType();
    }

    /** The URL with the characters a URL may not hold (spaces, quotes of filters...) percent-encoded. */
    @Override
    public String getUrl() {
        return encodeUrl(super.getUrl());
    }

    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (byte c : url.getBytes(StandardCharsets.UTF_8)) {
            int ch = c & 0xff;
            if (ch > 0x20 && ch < 0x7f && "\"'<>\\^`{|}".indexOf(ch) < 0) {
                b.append((char) ch);
            } else {
                b.append('%').append(String.format("%02X", ch));
            }
        }
        return b.toString();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = response.data == null ? "" : new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError error = toAppError(volleyError);
        if (error instanceof RelogonException) {
            // kept for LoginDialogFragment, which sends it again once logged on
            ImageLoaderProvider.getInstance().setPendingRequest(this);
        }
        return error;
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * The server's error answers as the app's errors:
     * 401 {"errorCode":"-900003"} (the session ended, or the user logged on elsewhere) -> RelogonException;
     * other 401/403 answers stay as they are (the screens read their errorCode: licence, installation);
     * {"error":{"code":..,"message":{"value":..}}} -> ServerProcessException;
     * 500 without such a body -> InternalServerError.
     */
    public static VolleyError toAppError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null || response.data == null || error instanceof ServerProcessException
            || error instanceof RelogonException || error instanceof InternalServerError) {
            return error;
        }
        String body = new String(response.data, StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(body);
            String code = json.optString("errorCode");
            if (MobileServiceErrorCode.LOGON_FROM_OTHER.getCode().equals(code)) {
                return new RelogonException(response);
            }
            if (!StringUtils.isNullOrEmpty(code)) {
                return error;
            }
            JSONObject err = json.optJSONObject("error");
            if (err != null) {
                ServerErrorInfo info = new ServerErrorInfo();
                try {
                    info.errorCode = Long.parseLong(err.optString("code"));
                } catch (NumberFormatException e) {
                    info.errorCode = -1L;
                }
                info.errorMessage = new ErrorMessage();
                JSONObject message = err.optJSONObject("message");
                info.errorMessage.description = message != null ? message.optString("value") : err.optString("message");
                return new ServerProcessException(info, response);
            }
        } catch (JSONException e) {
            AppLogger.debug("error answer is not JSON: %s", body);
        }
        return response.statusCode >= 500 ? new InternalServerError(response) : error;
    }
}
