/*
 * Shows a read-only title/value row with configurable title and value colors, optional bold value
 * text, and a placeholder for required empty values. The launcher and fragment-class constructors
 * hand the base class what it needs to open another fragment. Rows the base class reports as
 * interactive get background level 1.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.grouplist.GroupListItem;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TitleValueListItem extends GroupListItem {
	private static final int LAYOUT = R.layout.view_title_value;

	protected String title;
	protected String value;
	protected boolean isRequired;
	protected boolean isBold = false;
	/**
	 * Color resource ids, resolved through getColor when the view is bound.
	 */
	protected int titleColor = R.color.B1Color13;
	protected int valueColor = R.color.fiori_dark_black;
	protected TextView cellValue;

	public TitleValueListItem(int layout, String _title, String _value) {
		super(null, layout);
		this.title = _title;
		this.value = _value;
	}

	TitleValueListItem(String _title, String _value) {
		super(null, LAYOUT);
		this.title = _title;
		this.value = _value;
	}

	TitleValueListItem(String _title, String _value, Fragment fragment) {
		this(_title, _value, new FragmentLauncher(fragment));
	}

	TitleValueListItem(String _title, String _value, FragmentLauncher fragmentLauncher) {
		super(null, LAYOUT, fragmentLauncher);
		this.title = _title;
		this.value = _value;
	}

	TitleValueListItem(String _title, String _value, Fragment fragment, int layout) {
		super(null, layout, new FragmentLauncher(fragment));
		this.title = _title;
		this.value = _value;
	}

	public TitleValueListItem(String _title, String _value, Class<? extends Fragment> fragmentClass, Bundle bundle,
	                          boolean needBack) {
		super(null, LAYOUT, true, fragmentClass, bundle, needBack);
		this.title = _title;
		this.value = _value;
	}

	public TitleValueListItem(int layout, String _title, String _value, Class<? extends Fragment> fragmentClass,
	                          Bundle bundle, boolean needBack) {
		super(null, layout, true, fragmentClass, bundle, needBack);
		this.title = _title;
		this.value = _value;
	}

	public TitleValueListItem(int layout, String _title, String _value, FragmentLauncher fragmentLauncher) {
		super(null, layout, fragmentLauncher);
		this.title = _title;
		this.value = _value;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);

		final TextView cellTitle = (TextView) view.findViewById(R.id.title);

		if (cellTitle != null) {
			cellTitle.setVisibility(View.VISIBLE);
			cellTitle.setText(title);
			cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
			// Only the "__@$&" prefix hides the title; a null title stays visible with empty text.
			if ((title != null) && (title.startsWith("__@$&"))) {
				cellTitle.setVisibility(View.GONE);
			}
		}

		cellValue = (TextView) view.findViewById(R.id.value);

		if (cellValue != null) {
			// A null value is treated as empty, so the required check and the replace below work
			// on a string.
			String tmp = value;
			if (value == null) {
				tmp = "";
			}

			// A required row with an empty value shows the localized required text in B1Color5
			// instead. The typeface is not set in this branch, so the view keeps whatever it had.
			if (isRequired && tmp.isEmpty()) {
				cellValue.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color5));
				cellValue.setText(ResourceUtils.getStringById(R.string.COMMON_REQUIRED));
			} else {
				cellValue.setTextColor(ResourceUtils.getResources().getColor(valueColor));
				if (tmp != null) {
					// Carriage returns become newlines, so "a\r\nb" becomes "a\n\nb" and shows an
					// empty line between the two parts.
					tmp = tmp.replace("\r", "\n");
				}
				// The typeface is set in both cases, so a recycled view that showed a bold value
				// does not stay bold.
				if (isBold) {
					cellValue.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					cellValue.setTypeface(Typeface.DEFAULT);
				}

				cellValue.setText(tmp);
			}
			Log.e("textItemValue", tmp);
		}

		// Interactive rows, as reported by the base class, get background level 1.
		if (isInteractive()) {
			setViewBackgroundLevel(view, 1);
		}
	}

	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	public TitleValueListItem setRequired(boolean required) {
		isRequired = required;
		return this;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setUnEditableColor() {
		// Both parts fall back to B1Color6.
		setUnEditableColor(R.color.B1Color6, R.color.B1Color6);
	}

	/**
	 * A 0 argument keeps the current color for that part; for example, (c, 0) changes only the
	 * title color.
	 */
	public void setUnEditableColor(int titleColor, int valueColor) {
		if (titleColor != 0)
			this.titleColor = titleColor;
		if (valueColor != 0)
			this.valueColor = valueColor;
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
	}

	public void updateTitle(String title) {
		// Stored only; the change shows on the next prepareView.
		this.title = title;
	}
}
