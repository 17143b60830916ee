/*
 * Runs the first login screen. The user either picks a demo system or types a server URL and SLD
 * address, and the Next button stores that choice in UserSession and asks the server for login
 * information through HttpAgent. loginInfoListener then takes one of three paths: with OIDC
 * enabled outside demo mode it confirms in a dialog and starts browser authorization through
 * OidcManager; in demo mode it runs DemoLoginHelper; otherwise it hands over to one of the classic
 * logon fragments. OIDC results come back through onActivityResult and the DataAccessListener
 * callbacks, which load the user's companies, log in to the chosen company and open the main
 * activity. State is shared through UserSession, PreferenceStore and AppSettings, and the loading
 * indicator and inputs are toggled around each request.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.EulaDialog;
import b1.mobile.android.fragment.login.TouchIDFragment;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDemoPickerFragment;
import b1.mobile.http.agent.DemoServerGenerator;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.oidc.demo.DemoLoginHelper;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import app.mobile.mbo.gdpr.GdprManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.OIDCLogin;
import b1.mobile.mbo.login.UserCompany;
import b1.mobile.mbo.login.UserCompanyResult;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.LoginSessionUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dataaccess.DataAccessListener;

import network.ImageLoaderProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callback.ExecutionCallback;

import request.OidcLoginRequest;

import oidc.OidcCallback;
import oidc.OidcManager;

import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;

import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

/**
 * The dynamic attribute names getTitle below, which supplies the SETTINGS string as the screen
 * title.
 */
@DynamicTitle(dynamic = "getTitle")
public class OIDCLogonFragment extends Fragment implements View.OnTouchListener, IDataChangeListener, BaseActivity.NetworkStateListener, DataAccessListener {

    private static final String TAG = "OIDCLogonFragment";
    /**
     * Once inflated, the view is cached, so a later onCreateView returns it unchanged and skips
     * all setup.
     */
    View selfView;
    protected TextView appNameTextView, versionTextView;
    /**
     * Stays null until onCreateView runs, so showLoading and hideLoading must not be called before
     * the view exists.
     */
    protected View mIndicator = null;
    Button saveButton;
    TextView chooseDemoButton;
    Switch demoSystemSwitch;
    EditText serverEditText, portEditText;

    /**
     * Replaced by requestLoginInformation on each Next press, and read by loginInfoListener and
     * completeSetting. It is null before the first press.
     */
    private LoginInformation loginInformation;
    /**
     * Created in onCreate and unbound from this fragment in onDestroy.
     */
    private OidcManager oidcMgr;
    /**
     * Becomes non-null once the EULA is shown, so onStart shows it at most once per fragment
     * instance.
     */
    EulaDialog eulaHelper = null;
    /**
     * Lets onNetWorkStateChange skip its toast on the first callback and show it only for later
     * changes.
     */
    private boolean firstEnterFlag = true;

    /**
     * While this is true, onCreateView preselects the first demo entity, and the demo chooser gets
     * no click listener.
     */
    private boolean singleDemoDB = true;

    /**
     * check if first use to display eula dialog
     *
     * @return true if the preference "isFirstTimeUse" is true or not set
     */
    private boolean checkIfFirstUse() {
        return PreferenceStore.getInstance().getBoolean("isFirstTimeUse", true);
    }

    /**
     * Checks whether settings have been saved before.
     *
     * @return <tt>true</tt> unless the preference "noSettingsBefore" is false
     */
    private boolean checkIfNoSettings() {
        return PreferenceStore.getInstance().getBoolean("noSettingsBefore", true);
    }

    /**
     * Chooses the next logon screen from the server's login information. SSO with OD goes to
     * ODDomainUserLogonFragment, and SSO with OP goes to OPDomainUserLogonFragment. Plain OD turns
     * the Service Layer on, and plain OP turns it off and uses SBOUserLogonFragment. If the
     * information is neither OD nor OP, the screen stays as it is.
     */
    private void completeSetting() {

        // Clears any earlier company so the next logon screen starts without one.
        UserSession.setCompanyId("");

        // Assumes the host activity is a LogonActivity; any other host fails this cast.
        LogonActivity activity = (LogonActivity) getActivity();
        LogonFragment fragment;

        if (loginInformation.isSSOEnabled() && loginInformation.isOD()) {
            fragment = new ODDomainUserLogonFragment(loginInformation);
        } else if (loginInformation.isSSOEnabled() && loginInformation.isOP()) {
            fragment = new OPDomainUserLogonFragment(loginInformation);
        } else if (loginInformation.isOD()) {
            // The SSO flag is stored as the string "false", not as a boolean.
            UserSession.setSsoEnabled("false");
            UserSession.setServiceLayerEnabled(true);
            fragment = new ODUserLogonFragment();
        } else if (loginInformation.isOP()) {
            UserSession.setSsoEnabled("false");
            UserSession.setServiceLayerEnabled(false);
            fragment = new SBOUserLogonFragment();
        } else {
            return;
        }
        activity.replaceFragment(fragment);
    }

    /**
     * Callbacks for the HttpAgent request made in requestLoginInformation. onPreExecute locks the
     * inputs and shows the spinner, and both callSuccess and callFailed undo that before they
     * choose the next step.
     */
    protected ExecutionCallback loginInfoListener = new ExecutionCallback() {
        @Override
        public void onPreExecute() {
            disableButton();
            showLoading();
        }

        @Override
        public void callSuccess(String requestId) {
            hideLoading();
            enableButton();

            // The server's MobileServiceVersion is parsed as a float, so text such as "10.0"
            // becomes 10.0f; non-numeric text throws NumberFormatException. The version is
            // recorded before the detach check below.
            VersionController.setCurrentVersion(Float.parseFloat(loginInformation.MobileServiceVersion));

            // The response can arrive after the fragment has left its activity; in that case the
            // UI steps are skipped.
            if (getActivity() == null) {
                return;
            }

            if (VersionController.isOidcEnabled() && !UserSession.isDemoMode()) {
                DialogUtils.showCancelableDialog((LogonActivity) getActivity(),
                        String.format(ResourceUtils.getStringById(R.string.OIDC_SUBTITLE),
                                ResourceUtils.getStringById(MobileApp.getInstance().getAppNameConfig().getAppName()),
                                UserSession.getActiveServerUrl().replace("https://", "")),
                        ResourceUtils.getStringById(R.string.OIDC_LOGIN_MSG),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                oidcMgr.startAuthorization();
                            }
                        });
            } else if (UserSession.isDemoMode()) {
                //demo login
                showLoading();
                new DemoLoginHelper(OIDCLogonFragment.this, OIDCLogonFragment.this).apply();
            } else if (loginInformation.isValid()) {
                //traditional login
                completeSetting();
            } else {
                // Reached when the information is valid for none of the branches. The inputs were
                // already re-enabled above, so the user can retry.
                ToastUtil.showToast(ResourceUtils.getStringById(R.string.OPERATION_FAILURE));
                Log.e(TAG, "login  information error");
            }
        }

        @Override
        public void callFailed(Throwable e) {
            hideLoading();
            enableButton();
            // An SLDLogonException resets the version and clears SSO, company and Service Layer
            // before falling back to SBOUserLogonFragment. Other errors go to the activity's data
            // access listener with no business object.
            if (SLDLogonException.class.isInstance(e)) {
                // fall back to the SBO user logon
                VersionController.resetCurrentVersion();
                UserSession.setSsoEnabled("false");
                UserSession.setCompanyId("");
                UserSession.setServiceLayerEnabled(false);

                if (getActivity() != null) {
                    ((LogonActivity) getActivity()).replaceFragment(new SBOUserLogonFragment());
                }
            } else {
                if (getActivity() != null) {
                    ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, e);
                }
            }
        }

        @Override
        public void onPostExecute() {

        }
    };


    /**
     * Callers pair this with showLoading around each request; it needs mIndicator from
     * onCreateView.
     */
    protected void hideLoading() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Fills in the version and app name, then sets the inputs for the stored mode. Demo mode shows
     * the stored demo server and SLD values; normal mode shows the active URLs. The demo label
     * falls back to CHOOSE_DEMOSERVER when no instance is stored; otherwise it uses the string
     * resource named by the instance.
     */
    public void initContent() {
        versionTextView.setText(String.format(
                ResourceUtils.getStringById(R.string.VERSION),
                MobileApp.getApplication().getVersion()));
        appNameTextView.setText(MobileApp.getInstance().getAppNameConfig().getAppName());

        if (UserSession.isDemoMode()) {
            // setMode checks the switch, which fires the switch listener; the listener calls
            // setMode again with the same value, so the state stays consistent.
            setMode(false);
            if (StringUtils.isNullOrEmpty(UserSession.getDbInstance())) {
                chooseDemoButton.setText(R.string.CHOOSE_DEMOSERVER);
            } else {
                chooseDemoButton.setText(ResourceUtils.getStringByName(UserSession.getDbInstance()));
            }
            serverEditText.setText(UserSession.getServerUrl());
            portEditText.setText(UserSession.getSldUrl());
        } else {
            setMode(true);
            serverEditText.setText(UserSession.getActiveServerUrl());
            portEditText.setText(UserSession.getActiveSldUrl());
        }
    }


    /**
     * Logs in to one company after OIDC authorization. The company is applied to UserSession, and
     * then an OidcLoginRequest is built from the Connect singleton. Success leads to loginSuccess.
     * An error hides the spinner, unbinds the OIDC manager and reports the failure against
     * Connect.
     */
    public void oIDCLogin(UserCompany item) {
        showLoading();

        UserSession.applyCompany(item);

        //add request to the request queue
        OidcLoginRequest request = new OidcLoginRequest(Connect.getInstance());

        request.setSuccessListener(new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                loginSuccess();
            }
        });
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                oidcMgr.unbindFragment(OIDCLogonFragment.this);
                ((BaseActivity) getActivity()).getDataAccessListener().onDataAccessFailed(Connect.getInstance(), error);
            }
        });
        // Both listeners are set before build(), and the built request is queued on the shared
        // request queue from ImageLoaderProvider.
        ImageLoaderProvider.getInstance().addToRequestQueue(request.build());
    }

    /**
     * Used by the TouchID path when there is no network. It marks the company as set and opens the
     * main screen without any server call.
     */
    protected void offlineLogon() {
        UserSession.setCompanyFlag(true);
        directToMainActivity();
    }

    /**
     * The spinner is hidden for every result, and a result other than RESULT_OK, such as a
     * cancelled browser, ends here silently. AUTH_REQUEST_CODE finishes the browser step. Any
     * other request code is treated as carrying an AppAuth AuthorizationResponse extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        hideLoading();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == OidcManager.AUTH_REQUEST_CODE) {
            oidcMgr.completeAuthorization();// auth web finish
        } else {
            updateAccessToken(intent);
            // The company id is cleared only after the token update has been started, so a company
            // is chosen again later in the chain.
            UserSession.setCompanyId("");
        }
    }

    /**
     * Binds an OidcManager to this fragment, with a callback that wraps it. When TouchID is
     * enabled, a TouchIDFragment is pushed over this screen at once, and its result arrives in
     * onDataChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oidcMgr = new OidcManager(this);
        oidcMgr.setCallback(new OidcCallback(this));

        if (AppSettings.getInstance().isTouchIdEnabled()) {
            ((LogonActivity) getActivity()).pushFragment(new TouchIDFragment(OIDCLogonFragment.this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (selfView != null) {
            return selfView;
        }

        selfView = inflater.inflate(R.layout.logon_oidc_fragment, container, false);
        // Consumes every touch on the root view; see onTouch.
        selfView.setOnTouchListener(this);

        // Clears an expired session before initContent below reads UserSession.
        LoginSessionUtils.clearSessionIfExpired();

        chooseDemoButton = selfView.findViewById(R.id.chooseDemoButton);

        // Uses the first demo entity as both the stored instance and the label. An empty demo list
        // makes get(0) throw.
        if (singleDemoDB) {
            DemoEntity demoEntity = DemoServerGenerator.getDemoEntities().get(0);
            UserSession.setDbInstance(demoEntity.serverName);
            chooseDemoButton.setText(ResourceUtils.getStringByName(demoEntity.serverName));
        } else {
            chooseDemoButton.setOnClickListener(chooseDemoButtonClickListener);
        }
        saveButton = selfView.findViewById(R.id.nextButton);
        saveButton.setOnClickListener(saveButtonClickListener);

        demoSystemSwitch = selfView.findViewById(R.id.demoSystemSwitch);
        demoSystemSwitch.setOnCheckedChangeListener(demoSystemSwitchOnCheckedChangeListener);

        serverEditText = selfView.findViewById(R.id.serverEditText);
        portEditText = selfView.findViewById(R.id.portEditText);

        appNameTextView = selfView.findViewById(R.id.appNameTextView);
        versionTextView = selfView.findViewById(R.id.versionTextView);

        // The link to switch to touch mode appears only when both TouchID and OIDC are enabled; it
        // reports back through onDataChanged.
        if (AppSettings.getInstance().isTouchIdEnabled() && VersionController.isOidcEnabled()) {
            TextView stm = selfView.findViewById(R.id.normal_2_touch_mode);
            stm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LogonActivity) getActivity()).pushFragment(new TouchIDFragment(OIDCLogonFragment.this::onDataChanged));
                }
            });
            stm.setVisibility(View.VISIBLE);
        }

        // Runs only after every input view has been looked up, because it sets the chooser, the
        // switch and both edit texts.
        initContent();

        if (mIndicator == null) {
            mIndicator = selfView.findViewById(R.id.indicator);
        }

        TextView textView = selfView.findViewById(R.id.copyright);
        // Inserts the year from DateUtils and replaces the text "(c)" with the © sign.
        textView.setText(String.format(
                ResourceUtils.getStringById(R.string.COPY_RIGHT), DateUtils.getYear(null)).replace("(c)","©"));

        // Can replace this fragment immediately with a classic logon screen, based on saved
        // settings.
        previousLoginType();

        return selfView;
    }

    /**
     * Handles only OIDCLogin failures; for any other object it just hides the spinner. With the
     * demo switch on, it refills the demo settings and, if an instance is chosen, runs the demo
     * login. Otherwise it restarts browser authorization.
     */
    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable) {
        hideLoading();
        if (businessObject instanceof OIDCLogin) {
            if (demoSystemSwitch.isChecked()) {
                if(initDemoServerInfo()) {
                    showLoading();
                    new DemoLoginHelper(OIDCLogonFragment.this, OIDCLogonFragment.this).apply();
                }
            } else {
                showLoading();
                oidcMgr.startAuthorization();
            }
        }
    }

    /**
     * Advances the OIDC chain: OIDCLogin leads to loading companies, UserCompanyResult leads to a
     * company login, and Connect leads to loginSuccess.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        hideLoading();
        if (businessObject instanceof OIDCLogin) {
            getUserCompany();// get user company to login
        } else if (businessObject instanceof Connect) {
            loginSuccess();
        } else if (businessObject instanceof UserCompanyResult) {
            UserCompanyResult userCompanyResult = (UserCompanyResult) businessObject;
            // With exactly one company the login runs directly. Zero or several companies open the
            // company chooser, which for zero shows an empty list.
            if (userCompanyResult.getUserBindings().results.size() == 1) {
                oIDCLogin(userCompanyResult.getUserBindings().results.get(0)); // only one company then login directly
            } else {
                LoginChooseFragment<UserCompany> fragment = new OIDCChooseCompanyFragment(new IDataChangeListener() {
                    @Override
                    public void onDataChanged(Object data, Object source) {
                        UserCompany item = (UserCompany) data;
                        oIDCLogin(item);
                    }
                });
                fragment.setItems(userCompanyResult.getUserBindings().getResults());
                ((LogonActivity) getActivity()).pushFragment(fragment);
            }
        }
    }

    /**
     * @param data   result data 
     * @param source caller
     */
    @Override
    public void onDataChanged(Object data, Object source) {
        // A TouchID result of Boolean true logs on offline when there is no connection, and
        // reauthorizes through OIDC otherwise. Any other result, including a TouchID false, only
        // refreshes the demo label while the demo switch is on, for example after the demo picker
        // returns.
        if (source instanceof TouchIDFragment && data instanceof Boolean && (Boolean) data) {
            if (!NetworkUtil.isNetworkConnected()) {
                offlineLogon();
            } else {
                oidcMgr.reauthorize();
            }
        } else if (demoSystemSwitch.isChecked()){
            chooseDemoButton.setText(ResourceUtils.getStringByName(UserSession.getDbInstance()));
        }
    }

    /**
     * Starts the configured main activity and finishes the logon activity, so Back does not return
     * to the login screen.
     */
    protected void directToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MobileApp.getInstance().getMainActivityClass());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        oidcMgr.unbindFragment(this);
    }

    @Override
    public void onNetWorkStateChange() {

        // Toasts only on changes after the first callback, and only when the network is not
        // available. The message depends on isNetworkConnected.
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && !firstEnterFlag) {
            Toast.makeText(getActivity(), ResourceUtils.getStringById(NetworkUtil.isNetworkConnected() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED), Toast.LENGTH_LONG).show();
        }

        if (firstEnterFlag) {
            firstEnterFlag = false;
        }
    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows the EULA while "isFirstTimeUse" is true or unset. The flag is not cleared here.
        if (checkIfFirstUse()) {
            if (eulaHelper == null) {
                eulaHelper = new EulaDialog(getActivity(), getResources());
                eulaHelper.showEula();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returning true stops touches from reaching the fragment underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // avoid that touch event passes to upper fragment
        return true;
    }

    protected void showLoading() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    private String getTitle() {
        return ResourceUtils.getStringById(R.string.SETTINGS);
    }

    /**
     * Requests the companies of the logged in user.
     */
    private void getUserCompany() {
        // The result arrives in onDataAccessSuccess as a UserCompanyResult.
        showLoading();

        new UserCompanyResult().get(this);
    }

    /**
     * Returns false, after a toast, when no demo instance is chosen. Otherwise it copies the
     * settings tied to that instance name into VersionController, UserSession and the "DB_TYPE"
     * preference, and returns true.
     */
    private boolean initDemoServerInfo() {
        if(!isValidatedToSaveDemo()){
            return false;
        }
        String activeDemoUrl = UserSession.getDbInstance();

        VersionController.setCurrentVersion(DemoServerGenerator.getServiceVersion(activeDemoUrl));

        UserSession.setUserName(DemoServerGenerator.getUserName(activeDemoUrl));
        UserSession.setUserCode(DemoServerGenerator.getUserCode(activeDemoUrl));
        UserSession.setDatabaseInstanceName(DemoServerGenerator.getDatabaseInstanceName(activeDemoUrl));
        UserSession.setCompanyId(DemoServerGenerator.getCompanyId(activeDemoUrl));
        UserSession.setLocalization(DemoServerGenerator.getLocalization(activeDemoUrl));

        UserSession.setDemoServerUrl(DemoServerGenerator.getServerUrl(activeDemoUrl));
        UserSession.setDemoSldUrl(DemoServerGenerator.getSldUrl(activeDemoUrl));
        UserSession.setServiceLayerEnabled(DemoServerGenerator.isServiceLayerEnabled(activeDemoUrl));
        UserSession.setSsoEnabled(null);

        PreferenceStore.getInstance().putString("DB_TYPE", DemoServerGenerator.getDbType(activeDemoUrl));
        return true;
    }

    /**
     * Check server and port is empty or not.
     *
     * @return true if <tt>server != "" && port != "" && port != 0</tt>, otherwise <tt>false</tt>
     */
    private boolean isValidatedToSave() {
        // The port must parse as an int. Text such as "abc", or a value beyond int range such as
        // "99999999999", is rejected with a toast, as are "0" and "000".
        if (StringUtils.isNullOrEmpty(serverEditText.getText().toString().toLowerCase())) {
            // Lowercasing affects only this emptiness check; the server text is later saved with
            // its original case.
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(portEditText.getText())
                || StringUtils.parseIntOrMinusOne(portEditText.getText().toString()) <= 0) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isValidatedToSaveDemo() {
        // Only an empty string counts as no choice here; a null instance passes this check.
        if ("".equals(UserSession.getDbInstance())) {
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Completes a successful login. It broadcasts "LOCAL_BROADCAST_LOGON", takes the version from
     * Connect when none is set or in demo mode, and saves the session. It stores the OP flag as
     * the string "true" or "false", marks settings as saved and resets the login counters. The
     * main activity opens only after all of this state is written.
     */
    private void loginSuccess() {
        Intent intent = new Intent("LOCAL_BROADCAST_LOGON");
        LocalBroadcastManager.getInstance(MobileApp.getInstance().getApplication()).sendBroadcast(intent);

        if (VersionController.isVersionUnset() || UserSession.isDemoMode()) {
            VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
        }

        UserSession.setCompanyFlag(true);
        UserSession.save();

        PreferenceStore.getInstance().putString("OP", LoginInformation.getInstance().isOPLogin() + "");

        PreferenceStore.getInstance().putString("noSettingsBefore", "false");
        // Resets the offline logon failure counter to "0" after a successful online login.
        DeviceSettingsStore.getInstance().putString("OFFLINE_LOGON_FAIL_COUNT", "0"); // reset offline login fail times
        // Remembers whether OIDC is enabled; previousLoginType reads this on the next start.
        AppSettings.getInstance().setOidcEnable(VersionController.isOidcEnabled());

        LoginSessionUtils.resetLoginAttempts();

        GdprManager.checkGdpr();

        directToMainActivity();
    }

    /**
     * Acts only when OIDC was not remembered and settings were saved before. It then routes by the
     * stored demo, SSO and Service Layer flags, and the four SSO and Service Layer combinations
     * each map to one classic logon fragment.
     */
    private void previousLoginType() {
        if (!AppSettings.getInstance().getOidcEnable()) {
            if (!checkIfNoSettings()) {
                if (UserSession.isDemoMode()) {
                    ((LogonActivity) getActivity()).replaceFragment(new DemoLogonFragment());
                }else if (!UserSession.isSsoEnabled() && !UserSession.isServiceLayerEnabled()
                ) {
                    // SL:NO  SSO:NO
                    ((LogonActivity) getActivity()).replaceFragment(new SBOUserLogonFragment());

                } else if (!UserSession.isSsoEnabled() && UserSession.isServiceLayerEnabled()
                ) {
                    // SL:YES SSO:NO
                    ((LogonActivity) getActivity()).replaceFragment(new ODUserLogonFragment());
                } else if (UserSession.isSsoEnabled() && UserSession.isServiceLayerEnabled()
                ) {
                    // SL:YES SSO:YES
                    ((LogonActivity) getActivity()).replaceFragment(new ODDomainUserLogonFragment());
                } else if (UserSession.isSsoEnabled() && !UserSession.isServiceLayerEnabled()
                ) {
                    // SL:NO  SSO:YES
                    ((LogonActivity) getActivity()).replaceFragment(new OPDomainUserLogonFragment());
                }
            }
        }
    }

    /**
     * Builds a new LoginInformation on each press so that earlier server answers are not reused.
     * The request targets the active server and SLD URLs.
     */
    private void requestLoginInformation() {
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = "";

        new HttpAgent(loginInfoListener).requestLogin(loginInformation, UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl());
    }

    /**
     * Normal mode enables the server and port inputs and disables the demo chooser; demo mode does
     * the reverse. The switch is set to match.
     */
    private void setMode(boolean isNormal) {
        chooseDemoButton.setEnabled(!isNormal);
        serverEditText.setEnabled(isNormal);
        portEditText.setEnabled(isNormal);
        demoSystemSwitch.setChecked(!isNormal);
    }

    /**
     * An unparsable auth response becomes an unchecked IllegalArgumentException that propagates
     * out of onActivityResult. Token exchange runs only when the parsed state and its authorizationCode field are
     * both non-null. Otherwise the spinner is hidden and the user is told to reauthorize.
     */
    private void updateAccessToken(Intent data) {
        AuthorizationResponse authState = null;
        try {
            authState = AuthorizationResponse.jsonDeserialize(data.getStringExtra("net.openid.appauth.AuthorizationResponse"));
        } catch (JSONException jsonException) {
            throw new IllegalArgumentException("Intent contains malformed auth response", jsonException);
        }
        if (authState != null) {
            // The parsed response is stored even when it has no authorization code.
            oidcMgr.authStateStore.replace(authState, null);
        }
        if (authState != null && authState.authorizationCode != null) {
            oidcMgr.authStateStore.replace(authState, null);
            oidcMgr.exchangeToken(authState);
        } else {
            hideLoading();
            ToastUtil.showToast("No authorization state retained - reauthorization required");
        }
    }

    /**
     * The demo mode flag is taken from the switch before branching. In normal mode, invalid input
     * stops the press before anything is saved, and the server and port text are saved exactly as
     * typed.
     */
    private View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserSession.setDemoMode(demoSystemSwitch.isChecked());//demo
            if (demoSystemSwitch.isChecked()) {
                initDemoServerInfo();
            } else {
                if (!isValidatedToSave()) {
                    return;
                }
                UserSession.setServerUrl(serverEditText.getText().toString());
                UserSession.setSldUrl(portEditText.getText().toString());
            }
            requestLoginInformation();
        }
    };

    /**
     * Opens the demo picker with this fragment as its listener; the picker's choice comes back
     * through onDataChanged.
     */
    private View.OnClickListener chooseDemoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((LogonActivity) getActivity()).replaceFragment(new LoginChooseDemoPickerFragment(OIDCLogonFragment.this));
        }
    };

    /**
     * Keeps the inputs in step with the switch by calling setMode with the opposite of isChecked.
     */
    private CompoundButton.OnCheckedChangeListener demoSystemSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setMode(!isChecked);
        }
    };

    /**
     * Locks input while loginInfoListener runs a request. enableButton turns the controls back
     * on as the current mode allows.
     */
    private void disableButton() {
        chooseDemoButton.setEnabled(false);
        saveButton.setEnabled(false);
        serverEditText.setEnabled(false);
        portEditText.setEnabled(false);
    }

    /**
     * Restores the inputs for the current switch state, as setMode does, without changing the
     * switch itself.
     */
    private void enableButton() {
        chooseDemoButton.setEnabled(demoSystemSwitch.isChecked());
        saveButton.setEnabled(true);
        serverEditText.setEnabled(!demoSystemSwitch.isChecked());
        portEditText.setEnabled(!demoSystemSwitch.isChecked());
    }
}
