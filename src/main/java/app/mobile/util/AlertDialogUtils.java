package app.mobile.util;

/**
 * DialogUtils under the name the settings screen uses (showCancelableDialog and the rest are
 * DialogUtils' own).
 */
public abstract class AlertDialogUtils extends DialogUtils {
}
