/*
 * Shows an editable title/value row: a title with a configurable color and an EditText. The
 * EditText's input type, line mode, hint and color come from the item's fields and options. Each
 * text change marks the item modified and calls the setValueBackAndNotify hook, and getEditValue
 * reads from whichever EditText was bound last. Because list views are recycled, prepareView first
 * detaches the watcher another item left in the view's tag, then loads the value, and only then
 * attaches its own watcher.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditorOptions;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TitleValueEditListItem extends GroupListItem {
	private static final int LAYOUT = R.layout.edit_title_value;

	/**
	 * Reassigned on each prepareView, so it refers to the view most recently bound to this item;
	 * it is null before the first bind.
	 */
	public EditText editText;
	protected String title;
	protected String value;
	protected View separatorHighlight;
	protected boolean isRequired;
	protected boolean isModified = false;
	private String hint = "";

	/**
	 * One watcher instance per item, reused across binds so it can be found through the view tag
	 * and removed later.
	 */
	protected TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setModified(true);
			setValueBackAndNotify();
		}
	};
	/**
	 * Color resource ids, resolved through getColor when the view is bound.
	 */
	private int titleColor = R.color.B1Color4;
	private int valueColor = R.color.fiori_dark_black;
	private EditorOptions option = new EditorOptions();

	public TitleValueEditListItem(String _title, String _value) {
		super(null, LAYOUT);
		this.title = _title;
		this.value = _value;
	}

	public TitleValueEditListItem(String _title, String _value, Fragment fragment) {
		this(_title, _value, new FragmentLauncher(fragment));
	}

	public TitleValueEditListItem(String _title, String _value, Class<? extends Fragment> fragmentClass, Bundle bundle, boolean needBack) {
		super(null, LAYOUT, true, fragmentClass, bundle, needBack);
		this.title = _title;
		this.value = _value;
	}

	public TitleValueEditListItem(String _title, String _value, FragmentLauncher fragmentLauncher) {
		super(null, LAYOUT, fragmentLauncher);
		this.title = _title;
		this.value = _value;
	}

	public TitleValueEditListItem(int layout, FragmentLauncher fragmentLauncher) {
		super(null, layout, fragmentLauncher);
		this.title = null;
		this.value = null;
	}

	public String getEditValue() {
		// Returns null until the item is bound; after that it returns the live text, which can
		// differ from value.
		return editText != null ? editText.getText().toString() : null;
	}

	public String getHint() {
		return hint;
	}

	public String getTitle() {
		return title;
	}

	public void highlight(boolean isHightlight) {
		separatorHighlight.setVisibility(isHightlight ? View.VISIBLE : View.GONE);
	}

	public boolean isModified() {
		return isModified;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		final TextView cellTitle = (TextView) view.findViewById(R.id.title);

		if (cellTitle != null) {
			cellTitle.setVisibility(View.VISIBLE);
			cellTitle.setText(title);
			cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
			// A null title or one starting with "__@$&" hides the title entirely.
			if ((title == null) || (title.startsWith("__@$&"))) {
				cellTitle.setVisibility(View.GONE);
			}
		}
		editText = (EditText) view.findViewById(R.id.textEditValue);
		Object tag = view.getTag();
		// The tag holds the watcher of the item that last bound this view. Removing it stops the
		// text reset below from marking that other item modified. Its focus listener is cleared as
		// well.
		if ((tag != null) && (tag instanceof TextWatcher) && (editText != null)) {
			editText.setOnFocusChangeListener(null);
			editText.removeTextChangedListener((TextWatcher) tag);
		}
		if (editText != null) {
			// A null value is shown as empty text.
			String editValue = (value == null ? "" : value); // not null, avoid TextView NullPointerException
			editText.setText("");
			editText.append(editValue);

			editText.setInputType(option.inputType);
			// Multi-line mode allows up to five lines and aligns text to the top-start corner;
			// otherwise the field is single-line.
			if (option.multiLine) {
				editText.setSingleLine(false);
				// show at most 5 lines
				editText.setMaxLines(5);
				editText.setGravity(Gravity.TOP | Gravity.START);
			} else
				editText.setSingleLine();
			// set field hint required
			if (isRequired && TextUtils.isEmpty(hint))
				editText.setHint(ResourceUtils.getStringById(R.string.COMMON_REQUIRED));
			else
				editText.setHint(hint);
			editText.setTextColor(ResourceUtils.getResources().getColor(valueColor));
			// The watcher is attached only after the value is loaded, so filling the field does
			// not count as a user edit.
			editText.addTextChangedListener(watcher);
		}
		// Leaves this item's watcher on the row so the next item bound to the view can detach it.
		view.setTag(watcher);
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public TitleValueEditListItem setModified(boolean isModified) {
		this.isModified = isModified;
		return this;
	}

	/**
	 * New options apply from the next prepareView on.
	 */
	public TitleValueEditListItem setOption(EditorOptions option) {
		this.option = option;
		return this;
	}

	public TitleValueEditListItem setRequired(boolean required) {
		isRequired = required;
		return this;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setValueBack() {
		// do nothing
	}

	void setValueBackAndNotify() {
		// do nothing
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
	}
}
