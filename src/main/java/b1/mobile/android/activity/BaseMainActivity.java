package b1.mobile.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.DataAccessListFragment;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.URIParser;

import dataaccess.DataAccessListener;

import b1.service.mobile.android.R;

/**
 * The base of the main screen, the one that hosts the app's fragments after log-on: one pane
 * (the container R.id.main) or several panes, whose fragments carry the tags "first", "second"
 * and "third". A subclass decides how fragments are shown; this class routes the ways the
 * fragments ask for one, and leaves the app on a second back press.
 */
public abstract class BaseMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.NetworkStateListener {

    /**
     * Which pane asked for the fragment being opened; multi-pane only.
     */
    public enum OpenFragmentType {
        Unknown, FromFirst, FromSecondary, FromThird
    }

    protected OpenFragmentType openFragmentType = OpenFragmentType.Unknown;
    /**
     * The link the screen was opened with (intent extra "URI"), or null.
     */
    protected URIParser uriParser;

    private boolean multiPane = false;

    /**
     * Reads the panes of the content view; called after setContentView.
     */
    protected void initMainViews() {
        multiPane = findViewById(R.id.main) == null;
    }

    /**
     * True when the content view has several panes instead of the one container R.id.main.
     */
    public boolean isMultiPane() {
        return multiPane;
    }

    /**
     * The pane a fragment was added to: its tag ("first", "second", "third"), or null.
     */
    protected String getPaneTag(Fragment fragment) {
        return fragment == null ? null : fragment.getTag();
    }

    public abstract void showFragment(Fragment fragment);

    public abstract void showFragmentWithArguments(Fragment fragment, Bundle arguments);

    public abstract void showFragmentOfClass(Class cls, Bundle arguments);

    protected abstract void replaceFragment(Fragment fragment);

    protected abstract boolean canShowFragment(Fragment fragment);

    public abstract void updateTitle();

    /**
     * Logs off: back to the log-on screen.
     */
    public abstract void onLogout();

    /**
     * A list fragment reports the row the user chose.
     */
    public abstract void onFragmentItemSelected(DataAccessListFragment fragment, int position);

    public void showFragment(Fragment fragment, Bundle arguments) {
        showFragmentWithArguments(fragment, arguments);
    }

    public void openFragment(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * Shows the fragment over the current one; back returns to the current one.
     */
    public void pushFragment(Fragment fragment) {
        showFragment(fragment);
    }

    public DataAccessListener getDefaultDataAccessListener() {
        return getDataAccessListener();
    }

    @Override
    protected View getLoadingView() {
        return findViewById(R.id.indicator);
    }

    @Override
    public void onLogonRequired() {
        onLogout();
    }

    /**
     * The main screen is left only on a second back press within two seconds.
     */
    @Override
    boolean canLeaveImmediately() {
        return false;
    }

    @Override
    public void onNetWorkStateChange() {
        if (!NetworkUtil.isNotifySuppressed(this)) {
            int stringId = NetworkUtil.isConnected() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED;
            Toast.makeText(this, ResourceUtils.getStringById(stringId), Toast.LENGTH_LONG).show();
        }
    }
}
