package b1.mobile.android.fragment;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.service.mobile.android.R;

/**
 * How the base screens open another screen: through the main activity when there is one,
 * otherwise as a dialog or in place of the current screen (container R.id.main) on the back
 * stack.
 */
final class FragmentNavigation {

    private FragmentNavigation() {
    }

    static void open(Fragment from, Fragment target) {
        if (target == null || from == null) {
            return;
        }
        Activity activity = from.getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).showFragment(target);
        } else if (target instanceof DialogFragment && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogFragment((DialogFragment) target);
        } else if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (target instanceof DialogFragment) {
                ((DialogFragment) target).show(fm, target.getClass().getName());
            } else {
                fm.beginTransaction().replace(R.id.main, target, "main").addToBackStack(null).commit();
            }
        }
    }

    /**
     * Leaves the current screen: pops the back stack, or finishes the activity when it is empty.
     */
    static void back(Fragment from) {
        Activity activity = from.getActivity();
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                activity.finish();
            }
        }
    }
}
