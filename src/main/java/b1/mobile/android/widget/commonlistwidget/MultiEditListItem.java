/*
 * Multi-line text editor bound to a business object field, built on the editable field row with
 * its own layout. Each bind refreshes the value, puts it into the EditText and re-attaches the
 * inherited text watcher. The watcher is stored as the view's tag so the next bind of a recycled
 * view can remove it first.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;

import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

// Multi-line editable item bound to a field of a business object.
public class MultiEditListItem extends MBOFieldEditListItem {
  private static final int LAYOUT = R.layout.muti_edit_value;

  public EditText editText;

  public MultiEditListItem(BusinessObject mObject, Field field, IDataChangeListener listener,
      Fragment fragment) {
    // The layout id is passed to the parent constructor that takes an id, so this item inflates
    // the multi-line layout.
    super(LAYOUT, mObject, field, listener, fragment);
  }

  @Override
  public void prepareView(View view) {
    // The parent's prepareView reads the field again, so the value is read twice per bind.
    refreshValue();
    super.prepareView(view);

    // set text
    editText = (EditText)view.findViewById(R.id.textEditValue);
    // A watcher stored on an earlier bind is removed before the text is replaced, so that the
    // setText below does not fire it.
    Object tag = view.getTag();
    if (tag != null && tag instanceof TextWatcher) {
      editText.setOnFocusChangeListener(null); // 解绑
      editText.removeTextChangedListener((TextWatcher)tag);
    }

    if (editText != null) {
      String text = value == null ? "" : value;

      // Clearing and then appending fills the box with the new text.
      editText.setText("");
      // Carriage returns become newlines so that the multi-line box breaks lines on them, for
      // example "a\rb" is shown as "a\nb".
      text = text == null ? null : text.replace("\r", "\n");

      editText.append(text);
      editText.setSingleLine(false);
      editText.setGravity(Gravity.TOP | Gravity.START);
    }

    editText.addTextChangedListener(watcher);
    // Storing the watcher as the tag lets the next bind find and remove it.
    view.setTag(watcher);

  }

}
