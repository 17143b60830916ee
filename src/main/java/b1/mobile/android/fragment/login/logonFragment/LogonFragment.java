/*
 * Runs the base login screen. onCreateView inflates the layout, sends widget clicks to onClick and
 * registers for network changes, and onStart refills the fields from UserSession. Pressing log on
 * sets islogining, blocks back navigation and calls logon(). That either sends an online HttpAgent
 * request, whose results arrive through logonListener and inline Volley listeners, or checks
 * stored credentials offline against a persisted failure count capped at five. Choosing a database
 * fetches the company list through httpListener, which hands results to the abstract
 * onHttpSuccess/onHttpFailed. Chosen companies, GDPR checks and touch-id results come back through
 * onDataChanged.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.Application;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.login.LoadingFragment;
import b1.mobile.android.fragment.login.TouchIDFragment;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import app.mobile.mbo.gdpr.GDPRCheck;
import app.mobile.mbo.gdpr.GdprManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.LoginSessionUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SecureKeyStore;
import app.mobile.util.StringUtils;
import b1.mobile.view.ClearableEditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callback.ExecutionCallback;

import b1.service.mobile.android.R;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

/**
 * the fragment controlling the log on UI and behaviors
 */
public abstract class LogonFragment extends Fragment implements BaseActivity.NetworkStateListener, View.OnClickListener, View.OnTouchListener, IDataChangeListener {

    /**
     * the parent activity of this fragment
     */
    protected BaseActivity parentActivity;
    /**
     * Set to this instance in onCreateView; onDataChanged updates the label through it and
     * ODUserLogonFragment passes it to the database picker.
     */
    protected LogonFragment logonFragment = null;
    /**
     * the main view of this fragment
     */
    protected View selfView;
    /**
     * the widgets in this fragment:
     * user name input box,
     * the choose database title,
     * the choose database input box,
     * the choose database separator,
     * the choose database icon,
     * the Logon button,
     * the Previous button
     * the app name label in UI
     * the version label in UI
     * the copy right label in UI
     */
    protected ClearableEditText userNameEditText, tokenEditText;
    protected EditText chooseDBEditText;
    protected View chooseDBSeperator;
    protected TextView chooseDBIconTextView;
    protected TextView chooseDBTextView;
    protected Button logonButton;
    protected Button previousButton;
    /**
     * Loading overlay, either taken from the layout or inflated and added in onCreateView, so
     * showLoading and hideLoading need onCreateView to have run first.
     */
    protected View mIndicator = null;
    protected View mNormalLayout;
    /**
     * Switch to touch-id mode; made visible in initWidget only when touch id is enabled in
     * AppSettings.
     */
    protected View mNoram2Touch;
    protected TextView appNameTextView;
    protected TextView versionTextView;
    protected TextView copyRight;
    protected ImageView backgroundLayout;
    /**
     * the instance of authentication agent for choose database action
     */
    protected HttpAgent authenticationAgent;
    /**
     * the instance of login information used to choose the company
     */
    protected LoginInformation loginInformation;
    /**
     * the callback of log on action
     */
    protected ExecutionCallback logonListener = new ExecutionCallback() {

        // Left empty because onlineLogon calls showLoading itself before sending the request.
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute() {
        }

        /**
         * call fail callback
         *
         * @param e
         */
        @Override
        public void callFailed(Throwable e) {
            FragmentActivity context = getActivity();
            Toast fail_message;
            // A null throwable falls back to the generic server-error text; otherwise the
            // exception's own message is shown.
            if (e == null) {
                fail_message = Toast.makeText(context, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT);
            } else {
                fail_message = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
            fail_message.show();
        }

        /**
         * call success callback
         *
         * @param result
         */
        @Override
        public void callSuccess(String result) {
            // A successful logon clears the attempt counter kept by LoginSessionUtils.
            LoginSessionUtils.resetLoginAttempts();
        }
    };
    /**
     * Colors are read once, at construction, from MobileApp's color scheme; clear_color_id uses
     * the enabled color id, the same one as enAbleColor.
     */
    int unAbleColor = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getDisabledColorId());
    int enAbleColor = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getEnabledColorId());
    int clear_color_id = ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getEnabledColorId());
    /**
     * the callback of http action
     */
    private ExecutionCallback httpListener = new ExecutionCallback() {

        @Override
        public void onPreExecute() {
            // Buttons are disabled and the overlay shown for the whole company-list request;
            // onPostExecute undoes both.
            setButtonEnable(false);
            showLoading();
        }

        @Override
        public void onPostExecute() {
            hideLoading();
            setButtonEnable(true);
        }

        /**
         * call fail callback
         *
         * @param e
         */
        @Override
        public void callFailed(Throwable e) {
            // Delegated so each log on mode decides what a failed or successful company request
            // leads to.
            onHttpFailed(e);
        }

        @Override
        public void callSuccess(String result) {
            onHttpSuccess();
        }
    };
    /**
     * Guards against repeated log on taps: set in onClick, and cleared on every validation
     * failure, every failed request and whenever the fragment becomes visible again.
     */
    public boolean islogining = false;
    /**
     * DeviceSettingsStore key for consecutive failed offline logons, written as a string and read
     * with getInt. A successful online or offline logon resets it to "0".
     */
    public static final String OFFLINE_LOGON_FAIL_COUNT = "OFFLINE_LOGON_FAIL_COUNT";
    /**
     * Action of the local broadcast sent after a successful online logon.
     */
    public static final String LOCAL_BROADCAST_LOGON = "LOCAL_BROADCAST_LOGON";

    /**
     * set whether the setting button is enabled, according to the network state
     */
    private void changeButtonByNetWorkState() {
        // Both setters re-check connectivity themselves, so settings and database selection end up
        // enabled only while the device is connected.
        boolean enable = NetworkUtil.isConnected();
        setSettingButton(enable);
        setChooseDBTextEdit(enable);
    }

    /**
     * disable back press
     */
    private void disableBackPress() {
        // parentActivity is assigned in onAttach, so before attachment the call is skipped.
        if (parentActivity != null) {
            parentActivity.disableBackNavigation();
        }
    }

    private BaseActivity getParentActivity() {
        return parentActivity;
    }

    /**
     * initialize widgets in UI
     */
    private void initWidget() {
        // All lookups use selfView, so this must run after inflation in onCreateView.
        appNameTextView = (TextView) selfView.findViewById(R.id.appNameTextView);
        userNameEditText = (ClearableEditText) selfView.findViewById(R.id.userNameEditText);
        tokenEditText = (ClearableEditText) selfView.findViewById(R.id.pwdEditText);
        chooseDBEditText = (EditText) selfView.findViewById(R.id.chooseDBEditText);
        chooseDBSeperator = selfView.findViewById(R.id.separatorChooseDB);
        chooseDBTextView = (TextView) selfView.findViewById(R.id.chooseDBTextView);
        chooseDBIconTextView = (TextView) selfView.findViewById(R.id.chooseDBIconTextView);
        logonButton = (Button) selfView.findViewById(R.id.logonButton);
        previousButton = (Button) selfView.findViewById(R.id.previousButton);
        versionTextView = (TextView) selfView.findViewById(R.id.versionTextView);
        copyRight = (TextView) selfView.findViewById(R.id.copyright);
        backgroundLayout = (ImageView) selfView.findViewById(R.id.background_layout);
        mNormalLayout = selfView.findViewById(R.id.normal_logon_layout);
        mNoram2Touch = selfView.findViewById(R.id.normal_2_touch_mode);
        copyRight.setText(String.format(ResourceUtils.getStringById(R.string.COPY_RIGHT), DateUtils.getYear(null)).replace("(c)", "©"));
        // With touch id enabled, the switch is shown and the touch-id fragment is opened straight
        // away.
        if (AppSettings.getInstance().isTouchIdEnabled()) {
            mNoram2Touch.setVisibility(View.VISIBLE);
            showTouchMode();
        }
    }

    /**
     * set listeners of widgets
     */
    private void setWidgetListener() {
        chooseDBEditText.setOnClickListener(this);
        logonButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // onTouch returns true, so touches on the root view are consumed there.
        selfView.setOnTouchListener(this);
        mNoram2Touch.setOnClickListener(this);
    }

    /**
     * Passes this fragment to a new TouchIDFragment. A later onDataChanged call with a
     * TouchIDFragment source and TRUE data runs logon().
     */
    private void showTouchMode() {
        ((LogonActivity) getActivity()).showTouchIdFragment(new TouchIDFragment(this));
    }

    /**
     * verify the user name against the stored user when no internet
     *
     * @param user user name
     * @return true if the user is matched
     */
    private boolean verifyOfflineUser(String user) {
        // Only a non-empty name that exactly equals the SecureKeyStore user passes; the comparison
        // is case-sensitive and the name is not trimmed.
        String current_user = SecureKeyStore.getInstance().getUser();

        if (!StringUtils.isNullOrEmpty(user) && user.equals(current_user)) {
            return true;
        }

        return false;
    }

    /**
     * verify the user name and password when no internet via session
     *
     * @param user     user name
     * @param password user password
     * @return true if the pair is matched
     */
    private boolean verifyUAndP(String user, String password) {
        // Both values must be non-empty. They are compared with UserSession's user code and with
        // the user-name slot, which logon() fills with the password.
        if (!StringUtils.isNullOrEmpty(user) && !StringUtils.isNullOrEmpty(password)) {
            String current_user = UserSession.getUserCode();
            String current_password = UserSession.getUserName();
            return user.equals(current_user) && password.equals(current_password);
        }

        return false;
    }

    /**
     * request the companies of the current server
     */
    protected void chooseCompany() {
        // A new LoginInformation is made for each request, carrying the typed user as
        // impersonatedUser. onDataChanged later reads company localizations from this same object.
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = this.userNameEditText.getText().toString();
        authenticationAgent = new HttpAgent(getHttpListener());
        // Results arrive at httpListener, which drives the overlay and the subclass hooks.
        authenticationAgent.getCompanyList(loginInformation, UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl());
    }

    protected void directToMainActivity() {
        // Starts the configured main activity and finishes the hosting activity, so back does not
        // return to the logon screen.
        Intent i = new Intent();
        i.setClass(getActivity(), MobileApp.getInstance().getMainActivityClass());
        startActivity(i);
        getActivity().finish();
    }

    /**
     * enable back press
     */
    protected void enableBackPress() {
        if (parentActivity != null) {
            parentActivity.enableBackNavigation();
        }
    }

    /**
     * get the listener of HTTP
     *
     * @return ExecutionCallback of HTTP
     */
    protected ExecutionCallback getHttpListener() {
        return httpListener;
    }

    /**
     * Returns true if any argument is null or empty. Whitespace counts as content, so callers trim
     * first where needed: hasEmpty("a", "") is true, but hasEmpty(" ") is false.
     */
    protected boolean hasEmpty(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    protected void hideLoading() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Runs on every onStart. It re-enables input, always clears the password field, and shows
     * either the choose-company prompt or the session's company label.
     */
    protected void initContent() {
        appNameTextView.setText(MobileApp.getInstance().getAppNameConfig().getAppName());
        initUserHint();
        userNameEditText.setEnabled(true);
        tokenEditText.setEnabled(true);
        tokenEditText.setText("");
        boolean isNoCompanyDB = StringUtils.isNullOrEmpty(UserSession.getCompanyId());
        if (isNoCompanyDB) {
            chooseDBEditText.setText(R.string.CHOOSE_COMPANY);
        } else {
            chooseDBEditText.setText(UserSession.getCompanyDisplayLabel());
        }
    }

    protected void initUserHint() {
        userNameEditText.setHint(ResourceUtils.getStringById(R.string.USER_ID));
    }

    /**
     * The base check needs only the server and SLD URLs; ODUserLogonFragment first also requires a
     * user name.
     */
    protected boolean isValidatedToChooseCompany() {
        // verify if the login server setting is valid to chooose db
        String serverUrl = UserSession.getActiveServerUrl();
        String portNumberUrl = UserSession.getActiveSldUrl();

        if (StringUtils.isNullOrEmpty(serverUrl)) {
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
            // Each failure path clears the log on guard and restores back navigation, so the
            // screen stays usable.
            islogining = false;
            enableBackPress();
            return false;
        }

        if (StringUtils.isNullOrEmpty(portNumberUrl)) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
            islogining = false;
            enableBackPress();
            return false;
        }
        return true;
    }

    /**
     * The user code is trimmed but the password is not, so a password made only of spaces passes
     * this check.
     */
    protected boolean isValidatedToLogon() {
        // verify if the log on information is valid
        String userCode = this.userNameEditText.getText().toString().trim();
        String password = this.tokenEditText.getText().toString();

        if (hasEmpty(userCode)) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        if (hasEmpty(password)) {
            Toast.makeText(getActivity(), R.string.NONULL_PASSWORD, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        // Server URL, SLD URL and company id must all be set before a logon is attempted.
        if (hasEmpty(UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl(), UserSession.getCompanyId())) {
            Toast.makeText(getActivity(), R.string.NONULL_SETTINGS, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }
        return true;
    }

    /**
     * Steps in order: offline with the isWifiAvailable flag unset, the typed user must match the
     * stored user. Without the flag the password comes from the field; with the flag it comes from
     * SecureKeyStore and field validation is skipped. A connected device then logs on online, and
     * an offline device logs on offline only while fewer than five failures are counted.
     */
    protected void logon() {
        ((LogonActivity) getActivity()).hideKeyboard();

        // The stored-user check applies only when there is no connection and the isWifiAvailable
        // flag is also unset.
        if (!NetworkUtil.isConnected()) {
            if (!UserSession.current.isWifiAvailable(this.getContext())) {
                if (!verifyOfflineUser(this.userNameEditText.getText().toString())) {
                    Toast.makeText(this.getContext(), R.string.OFFLINE_INVALID_USER, Toast.LENGTH_SHORT).show();
                    islogining = false;
                    enableBackPress();
                    return;
                }
            }
        }

        String password;
        if (!UserSession.current.isWifiAvailable(this.getContext())) {
            UserSession.setUserCode(this.userNameEditText.getText().toString().trim());
            password = this.tokenEditText.getText().toString();
        } else {
            password = SecureKeyStore.getInstance().getPassword();
        }

        // The chosen password goes into UserSession's user-name slot, which verifyUAndP reads back
        // during offline logon.
        UserSession.setUserName(password);

        if (UserSession.current.isWifiAvailable(this.getContext()) || isValidatedToLogon()) {
            if (NetworkUtil.isConnected()) {
                logonOnClick();
            } else {
                // For example, with a stored count of 4, offline logon is still attempted; at 5 or
                // more only the blocking dialog is shown.
                if (DeviceSettingsStore.getInstance().getInt(OFFLINE_LOGON_FAIL_COUNT, 0) < 5) {
                    offlineLogon();
                } else {
                    LoginSessionUtils.checkLoginAttempts();
                    DialogUtils.showNonCancelableDialog(
                            getParentActivity(),
                            ResourceUtils.getStringById(R.string.LOGIN_FAILED_TITLE),
                            ResourceUtils.getStringById(R.string.OFFLINE_BLOCKED));
                    islogining = false;
                    enableBackPress();
                }
            }
        }
    }

    protected void logonOnClick() {
        onlineLogon();
    }

    protected void offlineLogon() {
        // Compares the SecureKeyStore user and password with the session's user code and the
        // password that logon() placed in the user-name slot.
        if (verifyUAndP(SecureKeyStore.getInstance().getUser(), SecureKeyStore.getInstance().getPassword())) {
            UserSession.setCompanyFlag(Boolean.TRUE);
            directToMainActivity();
            // The failure counter is reset only after a successful offline match.
            DeviceSettingsStore.getInstance().putString(OFFLINE_LOGON_FAIL_COUNT, "0");
        } else {
            islogining = false;
            // For example, a stored count of 3 becomes 4, leaving 5 - 4 = 1 attempt, which selects
            // the singular message. A count of 0 becomes 1, leaving 4 attempts and the plural
            // message.
            int fail = DeviceSettingsStore.getInstance().getInt(OFFLINE_LOGON_FAIL_COUNT, 0) + 1;
            DeviceSettingsStore.getInstance().putString(OFFLINE_LOGON_FAIL_COUNT, "" + fail);
            enableBackPress();
            int remainingAttempts = (5 - fail);
            String message;
            if (remainingAttempts == 1) {
                message = String.format(ResourceUtils.getStringById(R.string.OFFLINE_INVALID_PASSWORD), remainingAttempts);
            } else {
                message = String.format(ResourceUtils.getStringById(R.string.OFFLINE_INVALID_PASSWORD_S), remainingAttempts);
            }
            DialogUtils.showNonCancelableDialog(
                    getParentActivity(),
                    ResourceUtils.getStringById(R.string.LOGIN_FAILED_TITLE),
                    message);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the hosting activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        this.parentActivity = (BaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.logonButton) {
            // Ignores taps while a logon is already running; the guard is cleared only by the
            // failure paths or by onHiddenChanged.
            if (!islogining) {
                islogining = true;
                disableBackPress();
                MobileApp.getApplication().prepareLogon();
                logon();
            }
        } else if (id == R.id.previousButton) {
            ((LogonActivity) this.getActivity()).onBackPressed();
        } else if (id == R.id.chooseDBEditText) {
            // Subclass validation decides whether the company list may be fetched.
            if (isValidatedToChooseCompany()) {
                chooseCompany();
            }
        } else if (id == R.id.normal_2_touch_mode) {
            showTouchMode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. onCreateView may later add the indicator to
        // selfView, which then has to be a ViewGroup.
        selfView = inflater.inflate(R.layout.logon_fragment_2, container, false);
        this.logonFragment = this;
        // initialze the widgets
        initWidget();
        // set the listeners of widgets
        setWidgetListener();

        // set whether the setting button is enabled, according to the actual network state
        changeButtonByNetWorkState();
        ((BaseActivity) getActivity()).setNetworkStateListener(this);

        // clear session if user session is expired
        LoginSessionUtils.clearSessionIfExpired();

        // set the user name by the user code. if user code is null,  it will set null
        userNameEditText.setText(UserSession.getUserCode());

        // The version label is filled from the application's version name.
        Application application = MobileApp.getApplication();
        versionTextView.setText(String.format(ResourceUtils.getStringById(R.string.VERSION), application.getVersionName()));
        // Enables all buttons, although the setters still keep settings and database selection
        // disabled while offline.
        setButtonEnable(true);
        logonButton.setTextColor(ResourceUtils.getColor(R.color.white_snow));
        previousButton.setTextColor(ResourceUtils.getColor(R.color.white_snow));
        backgroundLayout.setImageResource(R.drawable.login_background_service);
        mIndicator = selfView.findViewById(R.id.indicator);
        // When the layout has no indicator view, one is inflated and added to cover the whole root
        // view.
        if (mIndicator == null) {
            mIndicator = inflater.inflate(R.layout.indicator, null);
            ((ViewGroup) selfView).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return selfView;
    }

    @Override
    public void onDataChanged(Object data, Object source) {
        // A CompanyEntity with a non-empty company stores its id, display name and localization in
        // UserSession, then falls through to refresh the label. A GDPRCheck goes straight to the
        // main activity. A TouchIDFragment source carries a Boolean that triggers logon() when
        // true. A CompanyEntity with an empty company returns without refreshing.
        if (data != null && data instanceof CompanyEntity) {
            CompanyEntity changedCompanyEntity = (CompanyEntity) data;
            String currentCompany = changedCompanyEntity.company;
            if (StringUtils.isNullOrEmpty(currentCompany)) {
                return;
            }
            // The localization is looked up in loginInformation, so a company event relies on
            // chooseCompany having run first.
            String currentLanguage = loginInformation.getCompanyLocalization(currentCompany);
            UserSession.setCompanyId(currentCompany);
            UserSession.setCompanyDisplayName(changedCompanyEntity.companyName);
            UserSession.setLocalization(currentLanguage);
        } else if (data instanceof GDPRCheck) {
            directToMainActivity();
            return;
        } else if (source instanceof TouchIDFragment) {
            if (((Boolean) data)) {
                logon();
            }
            return;
        }
        // Shows the company label that UserSession now holds.
        logonFragment.chooseDBEditText.setText(UserSession.getCompanyDisplayLabel());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the log on guard and back navigation are reset.
        if (!hidden) {
            islogining = false;
            enableBackPress();
        }
    }

    protected abstract void onHttpFailed(Throwable e);

    protected abstract void onHttpSuccess();

    @Override
    public void onNetWorkStateChange() {
        // do something when net work state is changed
        if (!NetworkUtil.isNotifySuppressed(getActivity())) {
            // The toast is skipped when NetworkUtil reports notifications suppressed, but the
            // buttons are still updated below.
            int stringId = (NetworkUtil.isConnected()) ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED;
            Toast.makeText(getActivity(), ResourceUtils.getStringById(stringId), Toast.LENGTH_LONG).show();
        }
        changeButtonByNetWorkState();
    }

    @Override
    public void onStart() {
        super.onStart();
        initContent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view.
        return true;
    }

    /**
     * Calls LogonActivity's preparation before showing the overlay and sending the logon request.
     * Success is handled by the inline listener here, and logonListener also resets the attempt
     * count.
     */
    protected void onlineLogon() {
        ((LogonActivity) this.getActivity()).prepareOnlineLogon();
        showLoading();

        HttpAgent agent = new HttpAgent(logonListener);
        agent.logon(new Response.Listener<String>() {

            /**
             * call success callback
             *
             * @param response
             */
            @Override
            public void onResponse(String response) {
                // Announces the successful logon to local receivers before any session state is
                // saved.
                Intent intent = new Intent(LOCAL_BROADCAST_LOGON);
                LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);

                // The version is recorded when none is set or in demo mode. The server version
                // string is parsed as a float, so a non-numeric value throws
                // NumberFormatException.
                if (VersionController.isVersionUnset() || UserSession.isDemoMode()) {
                    VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
                }
                UserSession.setCompanyFlag(Boolean.TRUE);
                UserSession.save();
                // Stores the OP-login flag as the string "true" or "false".
                PreferenceStore.getInstance().putString("OP", LoginInformation.getInstance().isOPLogin() + "");
                PreferenceStore.getInstance().putString("noSettingsBefore", "false");
                DeviceSettingsStore.getInstance().putString(OFFLINE_LOGON_FAIL_COUNT, "0");
                /**
                 * decide if enable oidc login for this mobile server version
                 */
                AppSettings.getInstance().setOidcEnable(VersionController.isOidcEnabled());

                /**
                 * check the gdpr state
                 */
                GdprManager.checkGdpr();
                enableBackPress();

                // Navigation comes last, after the session, preferences, OIDC setting and GDPR
                // check are all updated.
                directToMainActivity();
            }

        }, new Response.ErrorListener() {

            /**
             * call error callback
             *
             * @param error
             */
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike success, the error path clears the guard and hides the overlay, then
                // reports the error to the activity's data access listener.
                islogining = false;
                hideLoading();
                enableBackPress();
                ((BaseActivity) getActivity()).getDataAccessListener().onDataAccessFailed(
                        Connect.getInstance(),
                        error);
            }
        });
    }

    /**
     * Applies one flag to all three controls; the settings and database setters still force a
     * disabled state while offline.
     */
    protected void setButtonEnable(boolean isEnable) {
        setLogonButton(isEnable);
        setSettingButton(isEnable);
        setChooseDBTextEdit(isEnable);
    }

    protected void setChooseDBTextEdit(boolean isEnable) {
        boolean isOffLine = !NetworkUtil.isConnected();
        // For example, isEnable true while offline still yields a disabled field at half opacity.
        if (!isEnable || isOffLine) {
            chooseDBEditText.setEnabled(false);
            chooseDBEditText.setAlpha(0.5f);
        } else {
            chooseDBEditText.setEnabled(true);
            chooseDBEditText.setAlpha(1);
        }
    }

    protected void setLogonButton(boolean isEnable) {
        logonButton.setEnabled(isEnable);
        // The background drawable follows the enabled state.
        logonButton.setBackground(ResourceUtils.getDrawable(isEnable ? R.drawable.logon_blue_round_button : R.drawable.logon_unable_blue_round_button));
    }

    protected void setSettingButton(boolean isEnable) {
        boolean isOffLine = !NetworkUtil.isConnected();
        // The previous button is disabled whenever the caller asks for it or the device is
        // offline.
        if (!isEnable || isOffLine) {
            previousButton.setEnabled(false);
            previousButton.setBackground(ResourceUtils.getDrawable(R.drawable.logon_unable_blue_round_button));
        } else {
            previousButton.setEnabled(true);
            previousButton.setBackground(ResourceUtils.getDrawable(R.drawable.logon_blue_round_button));
        }
    }

    protected void showLoading() {
        // Puts a new LoadingFragment into the R.id.loading container: it is added when the
        // container is empty and replaces the current fragment otherwise, so repeated calls leave
        // one. The overlay is then shown. commit() throws if called after the activity has saved
        // its state.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        LoadingFragment loadingFragment = new LoadingFragment(false);
        {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.loading);
            if (fragment == null) {
                ft.add(R.id.loading, loadingFragment);
            } else {
                ft.replace(R.id.loading, loadingFragment);
            }
        }
        ft.commit();
        mIndicator.setVisibility(View.VISIBLE);
    }

}
