/*
 * Lists the database instances the landscape server reports, as a one-choice list. init sends a
 * log-on request with an empty impersonated user to the given server and SLD addresses, showing
 * the loading indicator while it runs. On success, the instance named in the filled
 * LoginInformation becomes the only row. On failure, the activity's data-access listener reports
 * the error. Next stores the checked instance's name and id in UserSession, signals the log-on
 * fragment with a null object, then pops this chooser.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;
import callback.ExecutionCallback;

import b1.service.mobile.android.R;

/**
 * Chooses the database instance to log on with when the landscape server refused the log-on:
 * the instances are read from the server's log-on facts at the given address; the chosen one
 * becomes the session's and the log-on screen is shown again.
 */
public class LoginChooseInstanceFragment extends LoginChooseFragment<LoginChooseInstanceFragment.DbInstance> {

    /** A database instance: its name (log-on value) and id. */
    public static class DbInstance extends BaseBusinessObject {
        public String name;
        public String id;

        /**
         * The name serves as the row key, and the base compares it with the session's current
         * instance name so the matching row starts checked.
         */
        @Override
        public String getKeyValue() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final String serverUrl;
    private final String sldUrl;

    public LoginChooseInstanceFragment(String serverUrl, String sldUrl, LogonFragment logonFragment) {
        super(logonFragment, UserSession.getDatabaseInstanceName());
        this.serverUrl = serverUrl;
        this.sldUrl = sldUrl;
    }

    @Override
    protected void init() {
        super.init();
        titleText.setText(R.string.CHOOSE_COMPANY);
        // callSuccess reads this object, not the result string, so it relies on requestLogin
        // filling DBInstance and DBInstanceID here.
        final LoginInformation information = new LoginInformation();
        information.impersonatedUser = "";
        new HttpAgent(new ExecutionCallback() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onPostExecute() {
                hideLoading();
            }

            @Override
            public void callSuccess(String result) {
                List<DbInstance> list = new ArrayList<DbInstance>();
                // There is at most one row. With no instance name the list is empty, nothing can
                // be checked, and Next stays disabled.
                if (!TextUtils.isEmpty(information.DBInstance)) {
                    DbInstance instance = new DbInstance();
                    instance.name = information.DBInstance;
                    instance.id = information.DBInstanceID;
                    list.add(instance);
                }
                setItems(list);
            }

            @Override
            public void callFailed(Throwable e) {
                // Only a BaseActivity has a data-access listener. A detached fragment or any other
                // activity drops the failure.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, e);
                }
            }
        }).requestLogin(information, serverUrl, sldUrl);
    }

    @Override
    protected void onNextClicked() {
        // The base calls this only when a row is checked, so instance is not null here.
        DbInstance instance = selectionList.getSelectedObject();
        UserSession.setDatabaseInstanceName(instance.name);
        UserSession.setDatabaseInstanceID(instance.id);
        if (listener != null) {
            // The null object is only a signal, because the choice is already stored in
            // UserSession.
            listener.onDataChanged(null, this);
        }
        close();
    }
}
