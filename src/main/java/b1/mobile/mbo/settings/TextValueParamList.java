package b1.mobile.mbo.settings;

import b1.mobile.mbo.base.BaseBusinessObjectList;

/** A list of text and value choices. */
public class TextValueParamList extends BaseBusinessObjectList<TextValueParam> {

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
