package b1.mobile.android;

import java.io.Serializable;

/**
 * Told when a value has been picked or edited: the new data and the object (screen, dialog,
 * list item) it came from. Screens pass it on in their arguments, hence Serializable.
 */
public interface IDataChangeListener extends Serializable {
    void onDataChanged(Object data, Object source);
}
