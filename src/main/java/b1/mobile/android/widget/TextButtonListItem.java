package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

/**
 * A row that looks like a button: one centred text; the list fragment handles its tap.
 */
public class TextButtonListItem extends GroupListItem<String> {

    public static final int LAYOUT = R.layout.text_button_list_item;

    public TextButtonListItem(String title) {
        super(title, LAYOUT);
    }

    @Override
    public boolean isInteractive() {
        return isEnabled();
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        View title = view.findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(getData());
        }
    }
}
