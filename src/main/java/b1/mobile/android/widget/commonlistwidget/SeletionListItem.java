package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.service.mobile.android.R;

/**
 * A row of a selection list: it shows its object's text and is checkable.
 */
public class SeletionListItem<T> extends InteractiveListItem<T> {

    public static final int LAYOUT = R.layout.view_selection_item;

    public SeletionListItem(T data) {
        this(data, LAYOUT);
    }

    public SeletionListItem(T data, int layoutResId) {
        super(data, layoutResId);
        setCheckable();
    }

    /**
     * The text shown for the object.
     */
    public String getDisplayText() {
        T data = getData();
        return data == null ? "" : data.toString();
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        View title = view.findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(getDisplayText());
        }
    }
}
