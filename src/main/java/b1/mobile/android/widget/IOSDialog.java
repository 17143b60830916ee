package b1.mobile.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.service.mobile.android.R;

/**
 * Dialog with a title, header, message and two text buttons, all taken from a fixed layout, whose
 * setters return the dialog for chaining. Subclasses supply their own body by overriding
 * createContentView, which bindViews calls during construction, so the override runs before any
 * subclass constructor body. Buttons dismiss by default; setPositiveButton and setNegativeButton
 * replace that with a listener that checks shouldDismissOnClick, runs the action, then dismisses.
 */
public class IOSDialog extends Dialog {

	/**
	 * Passing this instead of null to setPositiveButton keeps the negative button visible.
	 */
	public static OnClickAction EMPTY_CLICK_ACTION = new OnClickAction() {
		public void onClick() {
		};
	};

	TextView titleView;
	TextView headerView;
	TextView messageView;
	TextView negativeButton;
	public TextView positiveButton;
	View dividerView;
	private Context context;

	public IOSDialog(Context context) {
		this(context, R.style.IOSDialog);
	}

	public IOSDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.view_ios_dialog);

		bindViews();
		// Back press and outside touches do not close the dialog unless setDismissable(true) is
		// called.
		setDismissable(false);

	}

	private void bindViews() {
		messageView = (TextView) findViewById(R.id.tv_message);
		negativeButton = (TextView) findViewById(R.id.tv_negativeButton);
		positiveButton = (TextView) findViewById(R.id.tv_positiveButton);
		titleView = (TextView) findViewById(R.id.tv_title);
		headerView = (TextView) findViewById(R.id.tv_header);
		dividerView = findViewById(R.id.divider);

		positiveButton.setOnClickListener(dismissListener);
		negativeButton.setOnClickListener(dismissListener);

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// createContentView is called twice: once to test for null and again for the view actually
		// added, which replaces the layout's default container content.
		if (createContentView() != null) {
			container.removeAllViews();
			container.addView(createContentView(),
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public boolean shouldDismissOnClick(View v) {
		return true;
	};

	private View.OnClickListener dismissListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/*
	 * 重写这个函数配置个性内容
	 */
	public View createContentView() {
		return null;
	};

	public IOSDialog setDismissable(boolean dismissable) {
		this.setCancelable(dismissable);
		return this;
	}

	public IOSDialog setHeaderText(String header) {
		if (header != null) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(header);
		}
		return this;
	}

	public IOSDialog setMessageText(String message) {
		if (message != null && messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}

		return this;
	}

	public IOSDialog setNegativeButton(final OnClickAction action) {
		return setNegativeButton(null, action);
	}

	public IOSDialog setNegativeButton(String text, final OnClickAction action) {
		if (text != null) {
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When shouldDismissOnClick returns false, neither the action nor dismiss runs.
				if (!shouldDismissOnClick(v)) {
					return;
				}
				if (action != null) {
					action.onClick();
				}
				dismiss();

			}
		});

		return this;
	}

	public IOSDialog setPositiveButton(final OnClickAction action) {
		return setPositiveButton(null, action);
	}

	public IOSDialog setPositiveButton(String text, final OnClickAction action) {
		if (text != null) {
			positiveButton.setText(text);
		}
		// A null action hides the negative button, giving a single-button dialog; any non-null
		// action shows it again.
		setNegativeHidden(false);
		if(action== null){
			setNegativeHidden(true);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!shouldDismissOnClick(v)) {
					return;
				}
				if (action != null) {
					action.onClick();
				}
				dismiss();

			}
		});

		return this;
	}

	public IOSDialog setNegativeHidden(boolean hidden) {
		negativeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
		return this;
	}

	public IOSDialog setTitleText(String title) {
		if (title != null) {
			titleView.setText(title);

		}
		return this;
	}

	public static interface OnClickAction {
		public void onClick();
	}
}
