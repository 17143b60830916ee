package b1.mobile.android.widget;

/**
 * Told when the user picks another sort field or direction.
 */
public interface OnSortChangedListener {
    void onSortChanged();
}
