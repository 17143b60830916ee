package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;

/**
 * A row that always reacts to a tap (the list fragment or its helper handles the tap), whether or
 * not it opens another screen.
 */
public class InteractiveListItem<T> extends GroupListItem<T> {

    public InteractiveListItem(T data, int layoutResId) {
        super(data, layoutResId);
    }

    public InteractiveListItem(T data, int layoutResId, FragmentLauncher launcher) {
        super(data, layoutResId, launcher);
    }

    public InteractiveListItem(T data, int layoutResId, Fragment fragment) {
        super(data, layoutResId, fragment == null ? null : new FragmentLauncher(fragment));
    }

    public InteractiveListItem(T data, int layoutResId, Class<? extends Fragment> fragmentClass, Bundle arguments,
                               boolean createNew) {
        super(data, layoutResId, true);
        if (fragmentClass != null) {
            // createNew: a new fragment on every tap; otherwise the one made at the first tap is reused.
            this.fragmentCreator = new FragmentLauncher(fragmentClass, arguments, !createNew);
        }
    }

    @Override
    public boolean isInteractive() {
        return isEnabled();
    }
}
