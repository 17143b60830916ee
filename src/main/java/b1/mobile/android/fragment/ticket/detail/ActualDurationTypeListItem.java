package b1.mobile.android.fragment.ticket.detail;

import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.fake.ActualDurationType;

/**
 * A row of the actual duration's unit list: the unit's label, checked when it is the
 * scheduling's unit.
 */
public class ActualDurationTypeListItem<T extends ActualDurationType> extends SeletionListItem<T> {

    public ActualDurationTypeListItem(T data) {
        super(data);
    }

    @Override
    public String getDisplayText() {
        T data = getData();
        return data == null || data.description == null ? "" : data.description;
    }
}
