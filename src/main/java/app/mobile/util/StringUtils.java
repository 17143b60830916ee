/*
 * Static helpers for null-tolerant string checks, locale-fixed formatting, range joining, number
 * parsing with fallback values, symbol-free currency formatting and regex search. The parsing
 * helpers swallow exceptions and return -1 or NaN. The URL and currency helpers log failures
 * through AppLogger and fall back to null or a formatted zero.
 */
package app.mobile.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {
    /**
     * <p>Returns empty string for null strings.</p>
     * @param string String to be checked
     * @return Empty string if null
     */
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /**
     * Compares by toString, so Integer 5 and String "5" count as equal. Two nulls are equal; a
     * single null is not.
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        } else if (obj1 == null || obj2 == null) {
            return false;
        } else {
            return obj1.toString().equals(obj2.toString());
        }
    }
    /**
     * Locale.US keeps the decimal point fixed whatever the device locale, so "%.2f" with 1.5
     * always gives "1.50".
     */
    public static String format(String format, Object...args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * The authority is the host plus any port and user info, so a URL with a host and port 8080
     * gives host:8080. A malformed URL returns null.
     */
    public static String extractUrlAuthority(String uriString) {
        String authority = null;
        try {
            URL url = new URL(uriString);
            authority = url.getAuthority();
        } catch (MalformedURLException e) {
            AppLogger.error(e, e.getMessage());
        }

        return authority;
    }

    /**
     * Null, empty, decimal or out-of-int-range text all return false.
     */
    public static boolean isInteger(String s) {
        boolean valid;

        try {
            Integer.parseInt(s);
            valid = true;
        } catch (Exception e) {
            valid = false;
        }

        return valid;
    }

    public static boolean isNullOrEmpty(String s1) {
        return (s1 == null || "".equals(s1));
    }

    /**
     * Text that is only whitespace also counts as blank.
     */
    public static boolean isBlank(String s1) {
        return ((s1 == null) || ("".equals(s1)) || ("".equals(s1.trim())));
    }

    /**
     * Indexes are clamped: negatives become 0, a lastIndex below firstIndex becomes firstIndex,
     * and both are capped at the last element. Null or empty entries are skipped, so ["a", "b",
     * "c"] with 0..5 and "," gives "a,b,c".
     */
    public static String joinRange(String[] array, int firstIndex, int lastIndex, String separator) {
        StringBuilder resultBuilder = new StringBuilder("");

        if (firstIndex < 0) {
            firstIndex = 0;
        }

        if (lastIndex < 0) {
            lastIndex = 0;
        }

        if (lastIndex < firstIndex) {
            lastIndex = firstIndex;
        }

        if (separator == null) {
            separator = "";
        }

        if (array != null && array.length > 0) {
            if (firstIndex >= array.length) {
                firstIndex = array.length - 1;
            }

            if (lastIndex >= array.length) {
                lastIndex = array.length - 1;
            }

            for (int i = firstIndex; i <= lastIndex; i++) {
                if (array[i] != null && !"".equals(array[i])) {
                    resultBuilder.append(array[i]);

                    if (i < lastIndex) {
                        resultBuilder.append(separator);
                    }
                }
            }
        }

        return resultBuilder.toString();
    }

    /**
     * With zero fraction digits the value is rounded to a whole number using DecimalFormat's
     * half-even rounding, so "2.5" gives "2" and "3.5" gives "4".
     */
    public static String formatCurrency(String value) {
        return formatCurrencyWithDigits(value, 0, 0);
    }

    public static String formatCurrencyTwoDecimals(String value) {
        return formatCurrencyWithDigits(value, 6, 2);
    }

    /**
     * Uses the device locale's currency format with the symbol blanked out, so "1234.5" with up to
     * 6 and at least 2 fraction digits gives "1,234.50" under a US locale.
     */
    public static String formatCurrencyWithDigits(String value, int maxFraction, int minFraction) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat) formatter;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        decimalFormat.setDecimalFormatSymbols(symbols);
        formatter.setMaximumFractionDigits(maxFraction);
        formatter.setMinimumFractionDigits(minFraction);

        // The formatted zero is the fallback. A null value throws NullPointerException in
        // Double.parseDouble, and non-numeric text throws NumberFormatException, which is an
        // IllegalArgumentException.
        String formattedStr = formatter.format(0.0);

        try {
            formattedStr = formatter.format(Double.parseDouble(value));
        } catch (NullPointerException e) {
            AppLogger.info(e.getMessage());
        } catch (ArithmeticException e) {
            AppLogger.info(e.getMessage());
        } catch (IllegalArgumentException e) {
            AppLogger.info(e.getMessage());
        }

        formattedStr = formattedStr.trim();
        // Removes the no-break spaces some locales place next to the currency symbol, which trim
        // does not treat as whitespace.
        formattedStr = formattedStr.replaceAll("\u00A0", "");
        formattedStr = formattedStr.trim();

        return formattedStr;
    }

    public static Double parseDoubleOrNaN(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Any failure, including null or non-numeric text, returns -1.
     */
    public static int parseIntOrMinusOne(String value) {
        try {
            return Integer.valueOf(Integer.parseInt(value));
        } catch (Exception e) {
            return -1;
        }
    }

    public static long parseLongOrMinusOne(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Find a substring within the input string that matches the provided regex.
     *
     * @param regex pattern to be searched on input string
     * @param input string to be searched
     * @return found pattern
     */
    public static String findRegexMatch(String regex, String input) {
        // Returns the first match only, or an empty string when nothing matches; the pattern is
        // compiled again on every call.
        Matcher matcher = Pattern.compile(regex).matcher(input);

        return matcher.find() ? matcher.group() : "";
    }
}
