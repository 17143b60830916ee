/*
 * Dialog fragment that asks for one line of text. newInstance puts the title and hint resource ids
 * in the arguments and keeps the listener on the instance. onCreateDialog builds the alert with a
 * watcher that enables OK only while the field holds text, and onStart then wires the OK button.
 * OK reports the trimmed text to the listener, and Cancel reports null.
 */
package b1.mobile.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;

import app.mobile.util.AppSettings;
import app.mobile.util.ButtonUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class InputDialog extends DialogFragment {
	protected IDataChangeListener listener;
	protected EditText inputField;
	protected int inputType; 

	public static InputDialog newInstance(int title, int hint, IDataChangeListener listener) {
		InputDialog dialog = new InputDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("hint", hint);
		dialog.setArguments(args);
		dialog.listener = listener;
		// Retaining the instance keeps the listener field, which is not in the arguments Bundle,
		// across configuration changes.
		dialog.setRetainInstance(true);
		return dialog;
	}
	
	public InputDialog() {
		int color = MobileApp.getInstance().getColorScheme().getPrimaryColor();
		inputType = ResourceUtils.getColor(color);
	}
	
	protected void initButton() {
    Button button = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		// Demo mode only changes the style; OK starts disabled in both cases until text is typed.
		if (AppSettings.getInstance().isDemo()) ButtonUtils.applyEnabledStyle(button);
		else ButtonUtils.applyDisabledStyle(button);
		button.setEnabled(false);
		ButtonUtils.applyEnabledStyle(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
		// Set on the button itself rather than through the builder, so the alert's automatic
		// dismiss is skipped and the handler closes the dialog only after reporting.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The watcher enables OK for any non-empty text, so whitespace alone reaches the
				// listener as an empty string; for example, "  " gives "".
				String inputValue = inputField.getText().toString().trim();
				inputField.setEnabled(false);
				InputMethodManager imm = (InputMethodManager)NetworkUtil.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				listener.onDataChanged(inputValue, InputDialog.this);
				dismiss();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		if(inputField!=null){
			// Opens the soft keyboard along with the dialog; the field exists once onCreateDialog
			// has run.
			this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			inputField.requestFocus();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int hint = getArguments().getInt("hint");

		View view = getActivity().getLayoutInflater().inflate(R.layout.input_dialog_layout, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		inputField = (EditText)view.findViewById(R.id.value);
		inputField.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(inputField.getText().toString()!= null && !inputField.getText().toString().equals("")){
					((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					ButtonUtils.applyEnabledStyle(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
				}else{
					((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					ButtonUtils.applyDisabledStyle(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// No handler is given here; the real one is attached in initButton.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		  .setPositiveButton(R.string.COMMON_OK, null);
		builder.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				InputMethodManager imm = (InputMethodManager)NetworkUtil.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				// null tells the listener that the input was cancelled.
				listener.onDataChanged(null, InputDialog.this);
				onCancel(dialog);
			}
		});
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes the dialog, so only the two buttons can.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart, which shows the dialog; the alert's buttons do not exist
		// before that.
		initButton();
	}
}
