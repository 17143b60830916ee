package b1.mobile.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.fragment.login.LoadingFragment;

import b1.service.mobile.android.R;

/**
 * The first screen: log-on. It opens on the loading screen (LoadingFragment), which moves on to
 * the server settings (OIDCLogonFragment); from there the log-on fragments follow one another in
 * the container R.id.logon_container, each on the back stack, so back (and the log-on screens'
 * "previous" button) returns to the one before. R.id.loading, above it, takes the loading
 * screen that a log-on fragment shows while it waits.
 */
public class LogonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.logon_container, new LoadingFragment())
                    .commit();
        }
    }

    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.logon_container);
    }

    /**
     * Shows a fragment: a dialog as a dialog; a screen in place of the loading screen, or else
     * over the current screen with back returning to it.
     */
    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof DialogFragment) {
            showDialogFragment((DialogFragment) fragment);
        } else if (currentFragment() == null || currentFragment() instanceof LoadingFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.logon_container, fragment)
                    .commit();
        } else {
            replaceFragment(fragment);
        }
    }

    /**
     * Puts the fragment in place of the current one; back returns to the current one.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.logon_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Adds the fragment over the current one, which stays below it; back removes it.
     */
    public void pushFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.logon_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the fingerprint log-on over the current screen; it closes itself with back.
     */
    public void showTouchIdFragment(Fragment fragment) {
        pushFragment(fragment);
    }

    /**
     * Shows a picker (company, database) while the current screen is hidden; back returns to the
     * current screen, which then sees onHiddenChanged(false).
     */
    public void showPickerFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment current = currentFragment();
        if (current != null) {
            ft.hide(current);
        }
        ft.add(R.id.logon_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Called as an online log-on starts: the keyboard goes away and back is ignored until the
     * log-on screen enables it again (on a failure) or the main screen opens.
     */
    public void prepareOnlineLogon() {
        hideKeyboard();
        disableBackNavigation();
    }

    /**
     * The fragments show their own loading views; the screen has none.
     */
    @Override
    protected View getLoadingView() {
        return null;
    }

    /**
     * Back to the first log-on screen: every screen above it is closed.
     */
    @Override
    public void onLogonRequired() {
        enableBackNavigation();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
