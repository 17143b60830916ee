package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.text.InputType;

import java.io.Serializable;

/**
 * How a value is edited: the keyboard's input type, one or several lines, whether it can be
 * edited at all, in a dialog or in place, and how the editor hands the value back.
 */
public class EditorOptions implements Serializable {
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public boolean multiLine = false;
    public boolean editable = true;
    /**
     * Edit in a dialog rather than in the row.
     */
    public boolean dialogEdit = false;
    /**
     * Save even when the text did not change.
     */
    public boolean forceSave = false;
    /**
     * Write the edited text back into the row's text view.
     */
    public boolean updateText = true;
}
