/*
 * Text editor for one reflected field of a business object, built as an AlertDialog whose body is
 * an inflated text box. buildContent creates the box and a watcher that enables the confirm button
 * only while the text differs from originalValue. onStart disables that button first, so an
 * untouched dialog cannot be confirmed. onActivityCreated brings up the keyboard, and onDismiss
 * hides it on both the dialog and the activity window. The options object picks single or
 * multi-line input, whether onValueReady fills the box, and whether saving is forced.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.mobile.util.ButtonUtils;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public class TextEditDialog extends CommonEditDialog {

	protected EditText editText = null;
	private EditorOptions options = null;

	public TextEditDialog(String title, BusinessObject target, Field field,
			IDataChangeListener listener, EditorOptions options) {
		super(title, target, field, listener);
		// A null options argument becomes a default EditorOptions, so options is never null in
		// later calls such as isForceSave.
		if (options == null) {
			options = new EditorOptions();
		}
		this.options = options;
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		if (editText != null) {
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			editText.requestFocus();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();

		AlertDialog dialog = (AlertDialog) getDialog();
		Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
		// getButton returns the button only once the AlertDialog has been created, which is why
		// this runs in onStart and not while the dialog is built.
		ButtonUtils.disableButton(positiveButton);
	}

	@Override
	protected void buildContent(AlertDialog.Builder builder) {
		LayoutInflater dialogInflater = getActivity().getLayoutInflater();
		View appView = dialogInflater.inflate(R.layout.view_edit_text, null);
		editText = (EditText) appView.findViewById(R.id.textEditValue);
		if (options.multiLine) {
			editText.setSingleLine(false);
			// Multi-line input grows up to six lines tall.
			editText.setMaxLines(6);
			editText.setGravity(Gravity.BOTTOM | Gravity.START);
		} else {
			editText.setSingleLine();
		}
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Guards the lookup: without a dialog there is no button to toggle.
				if (((AlertDialog) getDialog() != null)) {
					boolean newValueSameAsOldValue = editText.getText()
							.toString().equals(originalValue);
					Button positiveButton = ((AlertDialog) getDialog())
							.getButton(Dialog.BUTTON_POSITIVE);
					// e.g. with original "abc", typing "abcd" enables confirm, and deleting back
					// to "abc" disables it again.
					if (!newValueSameAsOldValue) {
						ButtonUtils.enableButton(positiveButton);
					} else {
						ButtonUtils.disableButton(positiveButton);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		builder.setView(appView);
	}

	@Override
	protected Object readInputValue() {
		return editText.getText().toString();
	}

	@Override
	protected boolean isForceSave() {
		return this.options.forceSave;
	}

	@Override
	public void onValueReady(String value) {
		if (this.options.updateText) {
			editText.setText(value);
		}
	}

	@Override
	public String readEditedValue() {
		return editText.getText().toString();
	}

	public EditorOptions getOptions() {
		return options;
	}
}
