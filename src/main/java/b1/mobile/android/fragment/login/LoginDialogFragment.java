/*
 * Modal dialog that re-authenticates the session user: it shows the user code, a password field,
 * and OK and Cancel buttons. OK is enabled only while the field has text, except in demo mode,
 * where the field is prefilled and OK starts enabled. When the network is available, the entered
 * text goes through an HttpAgent request. On success it broadcasts a logon, records the service
 * version, saves the session, replays any pending image request, notifies the DataAccessListener
 * and dismisses. On failure it notifies the listener and asks the BaseActivity for a new logon.
 * Offline, the text is compared with the password held in SecureKeyStore.
 */
package b1.mobile.android.fragment.login;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.Application;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.http.agent.DemoServerGenerator;
import b1.mobile.http.agent.HttpAgent;
import app.mobile.mbo.gdpr.GDPRCheck;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppSettings;
import app.mobile.util.ButtonUtils;
import app.mobile.util.DensityUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SecureKeyStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callback.ExecutionCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.ImageLoaderProvider;

import dataaccess.DataAccessListener;

import b1.service.mobile.android.R;

public class LoginDialogFragment extends DialogFragment implements IDataChangeListener {
    /**
     * The callback is passed to each HttpAgent. Only the failure path acts: it shows the error
     * message as a toast, or the INTERNAL_SERVER_ERROR string when no error object is given.
     */
    protected ExecutionCallback mAuthenticationListener = new ExecutionCallback() {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void callSuccess(String resultData) {
        }

        @Override
        public void callFailed(Throwable error) {
            final FragmentActivity activity = getActivity();
            Toast toast = error == null ? Toast.makeText(activity, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT)
                    : Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onPostExecute() {
        }
    };
    /**
     * The listener receives pre, post, success and failure notifications from logon(). newInstance
     * sets it directly, and onCreate falls back to the host activity.
     */
    DataAccessListener dialogListener;
    HttpAgent logonAgent = null;
    TextView textUserName;
    EditText editTextToken;
    ImageView loading;
    ObjectAnimator rotate;
    int B1color3_id = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getColor3());
    int B1color4_id = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getColor4());
    int B1color7_id = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getColor7());

    /**
     * Any running animator is cancelled before a new one is built, so repeated logon attempts do
     * not stack spinners. The keyframes go from 0 to 360 degrees in 30-degree steps, with one turn
     * per 1000 ms, restarting without end until onDestroyView cancels it.
     */
    private void RotateAnimation() {
        loading.setVisibility(View.VISIBLE);
        if (rotate != null) {
            rotate.cancel();
        }
        rotate = ObjectAnimator.ofFloat(loading, "rotation", 0f, 30f, 60f, 90f, 120f, 150f, 180f, 210f, 240f, 270f, 300f, 330f, 360f);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        rotate.setDuration(1000);
        rotate.start();
    }

    /**
     * The title travels in the arguments bundle, which onCreateDialog reads. The listener is
     * assigned to the field and is not saved in the bundle, so a recreated instance gets it only
     * through the activity fallback in onCreate.
     */
    public static LoginDialogFragment newInstance(String title, DataAccessListener dialogListener) {
        LoginDialogFragment dialog = new LoginDialogFragment();
        if (AppSettings.getInstance().isDemo()) {
            dialog = new LoginDialogFragment();
        } else {
            dialog = new LoginDialogFragment();
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.dialogListener = dialogListener;
        return dialog;
    }

    /**
     * This runs from onStart, after DialogFragment has shown the dialog, so getButton returns real
     * buttons here.
     */
    protected void initButton() {
        Resources resources = getResources();
        final Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (AppSettings.getInstance().isDemo()) {
            ButtonUtils.setEnabledStyle(positiveButton);
            positiveButton.setEnabled(true);
        } else {
            positiveButton.setEnabled(false);
            ButtonUtils.setDisabledStyle(positiveButton);
        }
        final Button cancelButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        ButtonUtils.setEnabledStyle(cancelButton);
        // Setting the click listener directly on the button replaces AlertDialog's built-in
        // handler, which dismisses on click. The dialog therefore stays open while logon runs and
        // is dismissed only on success.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons and the password field are locked before logon, which blocks a
                // second submission while a request is in flight.
                cancelButton.setClickable(false);
                positiveButton.setClickable(false);
                String username = null;
                if (editTextToken != null) {
                    username = editTextToken.getEditableText().toString();
                }
                editTextToken.setEnabled(false);
                logon(username);
            }
        });
        int dividerId;
        // The platform title divider is looked up by name. The id may not exist on a given
        // platform version, so the view can be null and is then left alone.
        dividerId = resources.getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            // B1color7_id was resolved from the color scheme when the fragment was constructed.
            divider.setBackgroundColor(B1color7_id);
        }
    }

    protected void logon(String userCode) {
        Application application = MobileApp.getApplication();
        // The logon state is reset and the spinner started before branching on network
        // availability.
        application.resetLogonState();
        RotateAnimation();
        if (NetworkUtil.isNetworkAvailable()) {
            dialogListener.onPreDataAccess();
            if (userCode != null) {
                // userCode is null only when there is no password field, and then the session user
                // name is left unchanged.
                UserSession.setUserName(userCode);
            }
            logonAgent = new HttpAgent(mAuthenticationListener);
            logonAgent.execute(new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    Intent intent = new Intent("LOCAL_BROADCAST_LOGON");
                    MobileApp.getInstance();
                    LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
                    // The server version string is parsed as a float. A value that is not numeric
                    // would throw here, before the session is saved.
                    VersionController.setCurrentVersion(
                            Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
                    UserSession.setCompanyFlag(true);
                    UserSession.save();

                    // An image request that was held back is executed once now that logon
                    // succeeded. It is then cleared so it is not sent again.
                    if (!(ImageLoaderProvider.getInstance().pendingRequest == null)) {
                        ImageLoaderProvider.getInstance().execute(ImageLoaderProvider.getInstance().pendingRequest);
                        ImageLoaderProvider.getInstance().setPendingRequest(null);
                    }
                    // The listener is told post-access first, then success with a GDPRCheck
                    // object, and the dialog is dismissed last.
                    dialogListener.onPostDataAccess();
                    dialogListener.onDataAccessSuccess(new GDPRCheck("", ""));
                    LoginDialogFragment.this.getDialog().dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a request error the listener gets post-access and then a failure with
                    // null user data and the VolleyError. The activity, which must be a
                    // BaseActivity, is then asked for a new logon.
                    dialogListener.onPostDataAccess();
                    dialogListener.onDataAccessFailed(null, error);
                    ((BaseActivity) getActivity()).onLogonRequired();
                }
            });
        } else {
            // Without a network, the entered text is checked against the stored password. A null
            // userCode always takes the failure branch, and success reports null as its data.
            if (null != userCode && userCode.equals(SecureKeyStore.getInstance().getPassword())) {
                dialogListener.onPostDataAccess();
                dialogListener.onDataAccessSuccess(null);
                LoginDialogFragment.this.getDialog().dismiss();
            } else {
                BaseActivity activity = (BaseActivity) getActivity();
                Toast.makeText(getActivity(), R.string.WRONG_PASSWORD, Toast.LENGTH_SHORT).show();
                activity.onLogonRequired();
            }
        }
    }

    /**
     * When there is a password field, the keyboard is shown and the field is focused as soon as
     * the dialog's activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (editTextToken != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editTextToken.requestFocus();
        }
    }

    /**
     * Cancellation, whether from the Cancel button or a subclass, asks a BaseActivity host for a
     * new logon. Other hosts are not notified.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onLogonRequired();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity fallback applies only when newInstance supplied no listener, for example
        // after the framework recreates the fragment.
        if (dialogListener == null && getActivity() instanceof DataAccessListener) {
            dialogListener = (DataAccessListener) getActivity();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must have been set, as newInstance does, or getArguments() is null and
        // this throws.
        String title = getArguments().getString("title");

        // Inflate the layout for the dialog
        View ll = getActivity().getLayoutInflater().inflate(R.layout.dialog_login, null);
        loading = (ImageView) ll.findViewById(R.id.loading);
        editTextToken = ((EditText) ll.findViewById(R.id.pwd));
        // In demo mode the password field is prefilled from DemoServerGenerator for the current
        // database instance, which is why initButton enables OK at once.
        if (AppSettings.getInstance().isDemo()) {
            String demoServer = UserSession.getDbInstance();
            editTextToken.setText(DemoServerGenerator.getDemoPassword(demoServer));
        }
        editTextToken.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // OK follows the field's content on every edit: typing "a" enables it, and deleting
            // back to "" disables it and applies the disabled style.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Button positiveButton = ((AlertDialog) getDialog()).getButton(
                        DialogInterface.BUTTON_POSITIVE);
                if (null == editTextToken.getText().toString() || editTextToken.getText().toString().equals("")) {
                    positiveButton.setEnabled(false);
                    ButtonUtils.setDisabledStyle(positiveButton);
                } else {
                    positiveButton.setEnabled(true);
                    ButtonUtils.setEnabledStyle(positiveButton);
                }
            }
        });
        textUserName = ((TextView) ll.findViewById(R.id.userName));
        textUserName.setText(UserSession.getUserCode());

        // Build alert dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater
                .inflate(R.layout.alert_dialog_title, null);
        TextView titleText = (TextView) view
                .findViewById(R.id.titletext);
        // The title gets 20dp of horizontal and 10dp of vertical padding, converted to pixels for
        // the screen density.
        titleText.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(20), DensityUtils.dpToPx(10));
        titleText.setText(title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(view).setPositiveButton(R.string.COMMON_OK, null);
        alertDialogBuilder.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A button click only dismisses the dialog, so the logon state is reset and
                // onCancel is called explicitly to reach onLogonRequired.
                MobileApp.getApplication().resetLogonState();
                onCancel(dialog);
            }
        });

        alertDialogBuilder.setView(ll);
        Dialog dialog = alertDialogBuilder.create();

        // Neither an outside touch nor the back key can close the dialog, so it ends only through
        // the buttons or a logon result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onDataChanged(Object userData, Object sourceData) {
        if (userData instanceof GDPRCheck) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() shows the dialog first, which initButton relies on.
        initButton();
    }

    @Override
    public void onDestroyView() {
        // The animator repeats without end and holds the loading view, so it is cancelled before
        // the view hierarchy goes away.
        if (rotate != null) {
            rotate.cancel();
            rotate = null;
        }
        super.onDestroyView();
    }
}
