package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

/**
 * The service screens' title/value row (its own layout); with a fragment class it opens that
 * screen when tapped.
 */
public class ServiceTitleValueListItem extends TitleValueListItem {

    public static final int LAYOUT = R.layout.service_title_value;

    public ServiceTitleValueListItem(String title, String value) {
        super(LAYOUT, title, value);
    }

    public ServiceTitleValueListItem(String title, String value, Class<? extends Fragment> fragmentClass,
                                     Bundle fragmentArgument) {
        super(LAYOUT, title, value, fragmentClass, fragmentArgument, true);
    }

    public String getValue() {
        return value;
    }
}
