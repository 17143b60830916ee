/*
 * Inflates the subclass's layout, passes it to initContentView (which keeps it in mContentView)
 * and forwards opening and going back to FragmentNavigation and menu redraws to the host activity.
 */
package b1.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b1.mobile.android.activity.BaseActivity;

/**
 * A plain screen: it inflates getLayoutResId() and hands the view to initContentView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set only by initContentView, so it stays null until onCreateView has run, or if an override
     * of initContentView skips the base call.
     */
    protected View mContentView;

    /**
     * The layout of this screen.
     */
    public abstract int getLayoutResId();

    /**
     * Sets up the inflated view (find views, listeners).
     */
    public void initContentView(View contentView) {
        this.mContentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Runs before the view is returned and attached to the container, since inflate was given
        // false for attaching.
        initContentView(view);
        return view;
    }

    public BaseActivity getParentActivity() {
        // Null when detached or hosted by an activity that is not a BaseActivity.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void openFragment(Fragment fragment) {
        FragmentNavigation.open(this, fragment);
    }

    public void back() {
        FragmentNavigation.back(this);
    }

    public void invalidateOptionsMenu() {
        // The activity is null before attach and after detach, so the call is skipped then.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
