package app.mobile.util;

/**
 * ResourceUtils under the name the display code uses: getStringById, getStringByName, getColor2
 * and getDrawable2 are ResourceUtils' own.
 */
public abstract class FormatUtils extends ResourceUtils {
}
