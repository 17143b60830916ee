package app.mobile.util;

/**
 * ResourceUtils under the name the display code uses: getStringById, getStringByName, getColor
 * and getDrawable are ResourceUtils' own.
 */
public abstract class FormatUtils extends ResourceUtils {
}
