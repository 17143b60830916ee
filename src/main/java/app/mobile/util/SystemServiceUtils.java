package app.mobile.util;

import android.content.Context;
import android.view.LayoutInflater;

import b1.mobile.android.MobileApp;

/**
 * The application's system services. They are read from the application context, which
 * ServiceApplication sets in MobileApp; before that these calls fail.
 */
public abstract class SystemServiceUtils {

    public static Context getContext() {
        return MobileApp.getApplication();
    }

    /**
     * A service by its Context name (Context.INPUT_METHOD_SERVICE, "activity", ...); null when the
     * device has no such service.
     */
    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
