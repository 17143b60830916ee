package redirect;

import app.mobile.util.StringUtils;
import request.HtmlRequest;

import com.android.volley.Request;

/**
 * Follows a redirect page the server answered instead of data (an HTML page with
 * {@code <meta http-equiv="refresh" content="0;url=...">}): a GET of the URL it names.
 */
public class RedirectRequest extends HtmlRequest {

    public RedirectRequest(String redirectPage) {
        super(Request.Method.GET, targetOf(redirectPage), null, null);
    }

    /** The URL of a redirect page, or null when the page names none. */
    public static String targetOf(String page) {
        if (page == null) {
            return null;
        }
        String url = StringUtils.findRegexMatch("(?i)url=[^\"'>\\s]+", page);
        return StringUtils.isNullOrEmpty(url) ? null : url.substring(4).replace("&amp;", "&");
    }
}
