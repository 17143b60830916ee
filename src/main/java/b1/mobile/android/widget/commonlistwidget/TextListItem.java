/*
 * A row with a single text that can lead to another screen. One constructor wraps a fragment
 * instance in a FragmentLauncher, and the other builds one from a fragment class and its
 * arguments. prepareView sets the text, and for interactive rows only it also sets the view's
 * background level to 1.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

/**
 * A row with a single text that leads to another screen.
 */
public class TextListItem extends GroupListItem<String> {

    public static final int LAYOUT = R.layout.text_list_item;

    public TextListItem(String title, Fragment fragment) {
        // A null fragment leaves the row with no launcher, so isInteractive returns false and the
        // row cannot be tapped.
        super(title, LAYOUT, fragment == null ? null : new FragmentLauncher(fragment));
    }

    public TextListItem(String title, Class<? extends Fragment> fragmentClass, Bundle args, boolean needBack) {
        super(title, LAYOUT, true, fragmentClass, args, needBack);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        View title = view.findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(getData());
        }
        if (isInteractive()) {
            setViewBackgroundLevel(view, 1);
        }
    }
}
