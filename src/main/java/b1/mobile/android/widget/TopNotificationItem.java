/*
 * Shows a message string as a row that never reacts to a tap; prepareView puts the message into
 * the layout's title view when that view is a TextView.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

/**
 * A notice shown at the top of a list (not tappable).
 */
public class TopNotificationItem extends GroupListItem<String> {

    public static final int LAYOUT = R.layout.top_notification_item;

    public TopNotificationItem(String message) {
        super(message, LAYOUT, false);
    }

    @Override
    public boolean isInteractive() {
        return false;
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
