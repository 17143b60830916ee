/*
 * Single-choice list dialog over parallel arrays: items holds the shown labels, and values holds
 * the objects reported at the same index. onInitialValueSet finds the label equal to the original
 * value and records it as both the current and the original index. A click moves the current index
 * and enables the confirm button only when it differs from the original. notifyDataChange sends
 * the value at the current index.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import app.mobile.util.ButtonUtils;

import java.util.List;

import b1.service.mobile.android.R;

public class SelectableListDialog extends CommonEditDialog {
	protected SelectableListDialog() {
		// Passes nulls for title, target, field and listener to the base; nothing in this
		// constructor fills items or values.
		super(null, null, null, null);
	}

	protected String[] items;
	protected List values;
	protected int selectedIndex;
	protected int originalIndex;

	@Override
	public void notifyDataChange() {
		listener.onDataChanged(values.get(selectedIndex), this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setThemeResId(R.style.choose_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		AlertDialog dialog = (AlertDialog) getDialog();
		Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
		ButtonUtils.disableButton(positiveButton);
	}

	@Override
	public void buildContent(AlertDialog.Builder builder) {
		builder.setSingleChoiceItems(items, selectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						selectedIndex = item;
						int originalValue = originalIndex;
						Button positiveButton = ((AlertDialog) getDialog())
								.getButton(Dialog.BUTTON_POSITIVE);
						if (item != originalValue) {
							ButtonUtils.enableButton(positiveButton);
						} else {
							ButtonUtils.disableButton(positiveButton);
						}
					}
				});
	}

	@Override
	protected Object readInputValue() {
		return items[selectedIndex];
	}

	@Override
	protected void onInitialValueSet(String originalValue) {
		// When no label matches, both indexes keep their prior values, which are 0 by default.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(originalValue)) {
				selectedIndex = i;
				this.originalIndex = i;
				break;
			}
		}
	}

	@Override
	protected String readEditedValue() {
		return items[selectedIndex];
	}
}
