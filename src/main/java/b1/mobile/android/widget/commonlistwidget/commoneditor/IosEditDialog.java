/*
 * Text editor for one reflected field of a business object, drawn from a custom layout in a plain
 * Dialog instead of the AlertDialog builder, so buildContent stays empty. onCreateDialog calls
 * initView to inflate the layout and wire a text watcher. It then reads the field's current value
 * as the original and passes it to onInitialValueSet and onValueReady before returning the dialog.
 * The positive button starts unclickable, and the watcher makes it clickable once the text differs
 * from that original. The options object picks single or three-line input, whether the box is
 * filled, and whether saving is forced.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.mobile.util.AppLogger;
import app.mobile.util.ReflectionUtils;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public class IosEditDialog extends CommonEditDialog {

	protected EditText editText;
	private TextView positiveButton;
	private TextView negativeButton;

	private TextView messageView;
	private View dialogView;
	private EditorOptions options;

	protected IosEditDialog(String title, BusinessObject target, Field field,
			IDataChangeListener listener, EditorOptions options) {
		super(title, target, field, listener);
		this.options = options;
	}

	/**
	 * Must run before onCreateDialog touches the button and message views, because it is what
	 * assigns them; the inflated view is kept in dialogView for setContentView.
	 */
	public void initView() {
		LayoutInflater dialogInflater = getActivity().getLayoutInflater();
		View appView = dialogInflater.inflate(
				R.layout.view_ios_edit_dialog, null);
		editText = (EditText) appView.findViewById(R.id.textEditValue);
		negativeButton = (TextView) appView.findViewById(R.id.tv_negativeButton);
		positiveButton = (TextView) appView.findViewById(R.id.tv_positiveButton);
		messageView = (TextView) appView.findViewById(R.id.tv_message);
		if (options.multiLine) {
			editText.setSingleLine(false);
			editText.setLines(3);
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
		} else {
			editText.setSingleLine();
		}
		editText.setBackgroundResource(R.drawable.rectangle_line_plate_white);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Skipped while no dialog is attached, so the button state is only changed once
				// one exists.
				if (getDialog() != null) {
					boolean newValueSameAsOldValue = editText.getText()
							.toString().equals(originalValue);
					positiveButton.setClickable(!newValueSameAsOldValue);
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
		dialogView = appView;
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		if (editText != null) {
			// Asks for the soft keyboard when the dialog window gets focus, and moves focus to the
			// text box.
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			editText.requestFocus();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		initView();
		messageView.setText(title.replace("__@$&", ""));

		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IosEditDialog.this.dismiss();
				valueChanged = false;
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With forceSave the value is written back even if it is unchanged; otherwise it
				// is written only when the text differs from originalValue, e.g. original "abc"
				// and text "abc" just dismisses with valueChanged false.
				if (isForceSave())
					doSave();
				else if (readInputValue() != null
						&& !readInputValue().equals(
								originalValue))
					doSave();
				else {
					IosEditDialog.this.dismiss();
					valueChanged = false;
				}
				IosEditDialog.this.dismiss();
			}

			private void doSave() {
				valueChanged = true;
				setValueBack();
			}
		});
		
		// Unclickable until the watcher sees a change, so a fresh dialog cannot be confirmed as it
		// is.
		positiveButton.setClickable(false);
		
		Object fieldValue = null;
		try {
			fieldValue = ReflectionUtils.getFieldValue(target, field);
		} catch (IllegalAccessException e) {
			AppLogger.info(e.getMessage());
		}
		// A null field value is shown and compared as the empty string.
		String initValue = fieldValue != null ? fieldValue.toString() : "";
		originalValue = initValue;
		onInitialValueSet(originalValue);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		onValueReady(originalValue);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the keyboard on the host activity's window, since the dialog window that showed it
		// is going away.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void buildContent(AlertDialog.Builder builder) {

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

}
