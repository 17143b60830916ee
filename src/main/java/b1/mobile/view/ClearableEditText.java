/*
 * Keeps a clear icon in the end compound-drawable slot of the field and shows or hides it whenever
 * focus or text changes. A released touch over that icon empties the field. init takes the icon
 * from the end drawable set in the layout, or a platform icon when none is set. It then registers
 * the view as its own focus listener and text watcher. Whether a drawable sits in the end slot is
 * the visibility state that isClearIconVisible reads back.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end: the button shows while the field has focus and
 * holds text, and a tap on it empties the field.
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private View.OnFocusChangeListener focusChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 of the relative compound drawables is the end slot, so a drawable the layout
        // puts there becomes the clear icon instead of the default.
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is square at one and a half times the text size; 16 px text gives a 24 px icon,
        // and this width is also the hit band in onTouchEvent.
        int size = Math.round(getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        // super is called because this class's own setOnFocusChangeListener only stores the
        // caller's listener, and the view must stay its own focus listener for the icon to follow
        // focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    /** The caller's listener runs after the clear button has been updated. */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public boolean isClearIconVisible() {
        return getCompoundDrawablesRelative()[2] != null;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are passed back unchanged; only the end slot is
        // switched.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /** Empties the field, as a tap on the clear button does. */
    public void clear() {
        setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconVisible() && event.getAction() == MotionEvent.ACTION_UP) {
            int width = clearDrawable.getBounds().width();
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // In a right-to-left layout the end slot is at the left edge, so the band is measured
            // from the left padding; otherwise it is the icon's width just inside the right
            // padding.
            boolean onButton = rtl
                    ? x <= getPaddingLeft() + width
                    : x >= getWidth() - getPaddingRight() - width;
            // On a disabled field, or outside the band, the touch falls through to normal editing.
            if (onButton && isEnabled()) {
                clear();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            // Visibility needs both focus and text, so typing into an empty focused field shows
            // the icon and deleting the last character hides it.
            setClearIconVisible(isFocused() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
