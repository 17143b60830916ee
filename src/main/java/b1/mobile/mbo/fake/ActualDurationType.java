package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A unit of a scheduling's actual duration: its code (du_Minuts, du_Hours, du_Days) and label.
 * Not read from the server: ActualDurationTypeList makes the three of them.
 */
public class ActualDurationType extends BaseBusinessObject {

    public String type;
    public String description;

    public ActualDurationType() {
    }

    public ActualDurationType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String getKeyValue() {
        return type;
    }

    @Override
    public String toString() {
        return description;
    }
}
