package b1.mobile.android.widget.commonlistwidget;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.service.mobile.android.R;

/**
 * A title/value row that carries the business object it shows (e.g. an address in a selection
 * list).
 */
public class MBOTitileValueItem<T extends BaseBusinessObject> extends TitleValueListItem {

    private final T mbo;

    public MBOTitileValueItem(T mbo, String title, String value) {
        super(R.layout.view_title_value, title, value);
        this.mbo = mbo;
        setCheckable();
    }

    @Override
    public Object getData() {
        return mbo;
    }

    public T getMbo() {
        return mbo;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
