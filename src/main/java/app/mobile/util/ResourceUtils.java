/*
 * Gives static access to the application's Resources, strings, colors, drawables and inflated
 * layouts, all resolved through MobileApp's application object. The Resources object is fetched on
 * first use and cached in a static field.
 */
package app.mobile.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import b1.mobile.android.MobileApp;

public abstract class ResourceUtils {

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public static Resources getResources() {
        if (resources == null) {
            MobileApp.getInstance();
            resources = MobileApp.getApplication().getResources();
        }
        return resources;
    }

    /**
     * Resource ID 0 is never valid, so it yields "" instead of throwing. This also covers
     * getStringByName, because getIdentifier returns 0 for an unknown name.
     */
    public static String getStringById(int id) {
        String result = "";
        if (id != 0) {
            MobileApp.getInstance();
            result = MobileApp.getApplication().getString(id);
        }
        return result;
    }

    public static String getStringByName(String name) {
        Resources res = getResources();
        MobileApp.getInstance();
        int id = res.getIdentifier(name, "string", MobileApp.getApplication().getPackageName());
        return getStringById(id);
    }

    public static View inflateView(int layoutId) {
        // With no parent given, the layout parameters of the root element are ignored until the
        // view is added to a parent.
        return SystemServiceUtils.getLayoutInflater().inflate(layoutId, null);
    }

    private static Resources resources;
}
