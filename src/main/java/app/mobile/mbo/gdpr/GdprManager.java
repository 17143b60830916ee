/*
 * Runs the GDPR check that decides whether local data must be cleared, using a from-date and
 * from-time kept in the preference store. checkGdpr acts only when the app has a check pending and
 * VersionController reports GDPR as enabled. With no stored date and time, it clears all DAO data
 * and asks the server for its time, which fetchServerTime then stores. Otherwise it posts the
 * stored pair through requestCheck. When the reply marks a change, requestCheck clears the data
 * again, stores the new pair, marks another check pending and shows a message that cannot be
 * cancelled.
 */
package app.mobile.mbo.gdpr;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;
import app.mobile.util.ResourceUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import dao.DaoManager;
import dataaccess.DataAccessListener;
import network.ImageLoaderProvider;
import m1.GdprCheckRequest;
import b1.service.mobile.android.R;
import model.BusinessObject;
import cache.CacheStore;
import preference.PreferenceStore;

public abstract class GdprManager {
    /**
     * Public, so it can be set directly; getSettings fills it from CacheStore on first use while
     * it is still null.
     */
    public static PreferenceStore settings;

    public static void checkGdpr() {
        MobileApp.getInstance();
        // If either condition is false the method returns without touching the pending flag or any
        // data.
        if (MobileApp.getInstance().isGdprCheckPending() && VersionController.isGdprEnabled()) {
            MobileApp.getInstance();
            // The flag is cleared before either branch, so repeated calls do nothing until
            // something sets it again.
            MobileApp.getInstance().setGdprCheckPending(false);

            final String fromDate = getSettings().getString("GDPR_FROM_DATE");
            final String fromTime = getSettings().getString("GDPR_FROM_TIME");

            // there is not a time and date already recorded, ask for time
            if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(fromTime)) {
                MobileApp.getInstance();
                // Set back to pending so that a later call, once fetchServerTime has stored the
                // date and time, takes the requestCheck branch instead.
                MobileApp.getInstance().setGdprCheckPending(true);

                DaoManager.getInstance().clearAll();

                // send ask to server
                fetchServerTime();

            }

            // we already have a from date and a from time, just request to check changes
            else {
                requestCheck(new GDPRCheck(fromDate, fromTime));
            }
        }
    }

    /**
     * Only the success callback does anything, so on failure nothing is stored and the next
     * pending checkGdpr call asks the server again.
     */
    private static void fetchServerTime() {

        // Final so the anonymous listener can read fromDate and fromTime from this same object
        // after a successful get.
        final GDPRServerTime serverTime = new GDPRServerTime();

        serverTime.get(new DataAccessListener() {
            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(BusinessObject businessObject) {

            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject) {

            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject) {
                getSettings().putString("GDPR_FROM_DATE", serverTime.fromDate);
                getSettings().putString("GDPR_FROM_TIME", serverTime.fromTime);
            }
        });
    }

    /**
     * Lazily initialised; every read and write of the stored date and time goes through here.
     */
    public static PreferenceStore getSettings() {
        if (settings == null)
            settings = CacheStore.getInstance();
        return settings;
    }

    /**
     * The response listener reads hasChanged, fromDate and fromTime from the check object passed
     * in, not from its response argument.
     */
    public static void requestCheck(final GDPRCheck check) {

        final Request request = new GdprCheckRequest(check).setMethod(Request.Method.POST).setListener(new Response.Listener() {

            @Override
            public void onResponse(Object obj) {
                // Exact, case-sensitive match against "tYES"; a null or any other value leaves
                // data and settings untouched.
                if (check.hasChanged != null && check.hasChanged.equals("tYES")) {

                    DaoManager.getInstance().clearAll();

                    // The new pair becomes what the next checkGdpr call sends.
                    getSettings().putString("GDPR_FROM_DATE", check.fromDate);
                    getSettings().putString("GDPR_FROM_TIME", check.fromTime);

                    MobileApp.getInstance();
                    // Marks another check pending so the next checkGdpr call runs with the pair
                    // just stored.
                    MobileApp.getInstance().setGdprCheckPending(true);

                    final DialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.MESSAGE), ResourceUtils.getStringById(R.string.GDPR_ONLINE_MSG),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, false);
                    // Not cancelable, so the dialog closes only through its button.
                    fragment.setCancelable(false);
                    // Shown on the screen in front; between two screens there is none to show it on.
                    if (MobileApp.getApplication().currentActivity != null) {
                        MobileApp.getApplication().currentActivity.showDialogFragment(fragment);
                    }
                }
            }
        }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The "" prefix turns the message into a String, so a null message shows as the
                // text "null".
                Toast.makeText(MobileApp.getApplication(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build();
        // The listeners above run only after the request is queued here on the shared
        // ImageLoaderProvider instance.
        ImageLoaderProvider.getInstance().add(request);
    }
}
