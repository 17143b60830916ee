/*
 * Multi-choice form of the selectable list. onInitialValueSet marks each item named in the
 * comma-separated original value, clicks update that boolean array, and notifyDataChange reports
 * the values at the checked positions as a list.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.mobile.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectableListDialog extends SelectableListDialog {
	private boolean[] checkedStates;

	@Override
	public void notifyDataChange() {
		List selectedValues = new ArrayList();
		for (int i = 0; i < checkedStates.length; i++) {
			if (checkedStates[i]) {
				selectedValues.add(values.get(i));
			}
		}
		listener.onDataChanged(selectedValues, this);
	}

	@Override
	public void buildContent(AlertDialog.Builder builder) {
		builder.setMultiChoiceItems(items, checkedStates,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						checkedStates[which] = isChecked;
						// Any click enables the confirm button, even unchecking back to the
						// starting state.
						ButtonUtils.enableButton(((AlertDialog) dialog).getButton(
								DialogInterface.BUTTON_POSITIVE));
					}
				});
	}

	@Override
	protected void onInitialValueSet(String originalValue) {
		// The array is sized from values but filled by matching against items, so both must line
		// up index for index; names with no matching item are ignored.
		checkedStates = new boolean[values.size()];
		String[] selectedItems = originalValue.split(",");
		for (int i = 0; i < selectedItems.length; i++) {
			for (int j = 0; j < items.length; j++) {
				if (items[j].equals(selectedItems[i])) {
					checkedStates[j] = true;
					break;
				}
			}
		}

	}

	@Override
	protected String readEditedValue() {
		return null;
	}
}
