package b1.mobile.mbo.settings;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;

/** A list of text and value choices, built in the app: it is loaded once filled. */
public class TextValueParamList extends BaseBusinessObjectList<TextValueParam> implements DataLoadable {

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public void loadData(DataAccessListener listener) {
    }

    @Override
    public Object getData() {
        return mCollection;
    }

    /** The text of the choice with this value; null when there is none. */
    public String getText(String value) {
        for (TextValueParam p : mCollection) {
            if (p.value != null && p.value.equals(value)) {
                return p.text;
            }
        }
        return null;
    }
}
