/*
 * Percent-encodes form values for URLs as UTF-8. A null value becomes an empty string, and the raw
 * value is returned if the encoding is refused.
 */
package app.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class UrlUtils {

    /**
     * Encodes a form value as application/x-www-form-urlencoded UTF-8; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Spaces become plus signs, so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.error(e, e.getMessage());
            return value;
        }
    }
}
