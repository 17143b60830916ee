package web;

import java.util.Locale;

/**
 * Tells the commands an add-on page sends to the app by navigating to a link: "cmd=close..." in the
 * query (close the page; the dashboard's "call??cmd=closeDashboard" is one) and
 * "cmd=getEnvironmentInfo" (the app answers by calling the page's getEnvironmentInfo(info)).
 */
public final class UrlHelper {

    public static final String CLOSE_COMMAND = "cmd=close";
    public static final String ENVIRONMENT_INFO_COMMAND = "cmd=getenvironmentinfo";

    private UrlHelper() {
    }

    public static boolean isCloseUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).contains(CLOSE_COMMAND);
    }

    public static boolean isEnvironmentInfoUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).contains(ENVIRONMENT_INFO_COMMAND);
    }
}
