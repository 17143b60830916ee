/*
 * Converts between dp and screen pixels using the display metrics of the app's resources, rounding
 * to whole pixels.
 */
package app.mobile.util;

import android.util.TypedValue;

public abstract class DensityUtils {

    /** Density-independent pixels to the screen's pixels, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ResourceUtils.getResources().getDisplayMetrics()));
    }

    /**
     * The inverse of dpToPx: at density 2.0, 45 px gives 23 dp (22.5 rounded up).
     */
    public static int pxToDp(float px) {
        return Math.round(px / ResourceUtils.getResources().getDisplayMetrics().density);
    }
}
