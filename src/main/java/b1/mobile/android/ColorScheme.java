package b1.mobile.android;

/**
 * The colours of an app's screens; MobileApp holds the app's instance. Every getter returns an
 * R.color resource id, not an ARGB value. The optional ones return 0 here, which their callers
 * read as "no colour set: keep the layout's own"; the others derive from the scheme's base
 * colours, so a subclass that changes a base colour changes them too.
 */
public abstract class ColorScheme {

    public abstract int getBrandColor();

    public abstract int getPrimaryTextColor();

    public abstract int getSecondaryColor();

    public abstract int getDarkTextColor();

    public abstract int getDividerColor();

    public abstract int getDetailBackgroundColor();

    public abstract int getGreyColor();

    public abstract int getCloseStatusColor();

    public abstract int getBlueColor();

    public abstract int getDarkBlueColor();

    public abstract int getSnowColor();

    public abstract int getLinkColor();

    public abstract int getHighlightColor();

    public abstract int getDisabledButtonColor();

    public abstract int getTextBlueColor();

    public abstract int getTitleColor();

    public abstract int getSectionTitleColor();

    public abstract int getLinkTextColor();

    /** Buttons and text that stand out (dialog buttons). */
    public int getAccentColor() {
        return getDarkBlueColor();
    }

    /** A control that cannot be used yet. */
    public int getInactiveColor() {
        return getDisabledButtonColor();
    }

    public int getDisabledColorId() {
        return getDisabledButtonColor();
    }

    public int getEnabledColorId() {
        return getBlueColor();
    }

    public int getPrimaryColor() {
        return getBrandColor();
    }

    /** The background of list and detail pages, for Resources.getColor. */
    public int getBackgroundColor() {
        return getDetailBackgroundColor();
    }

    /** The background of list and detail pages, for View.setBackgroundResource. */
    public int getBackgroundColorId() {
        return getDetailBackgroundColor();
    }

    public int getDividerColorId() {
        return getDividerColor();
    }

    public int getColor3() {
        return getBrandColor();
    }

    public int getColor4() {
        return getPrimaryTextColor();
    }

    public int getColor7() {
        return getSecondaryColor();
    }

    public int getSecondaryTextColor() {
        return getSecondaryColor();
    }

    public int getTextColor() {
        return getDarkTextColor();
    }

    public int getValueColor() {
        return getDarkTextColor();
    }

    public int getReadOnlyTitleColor() {
        return getGreyColor();
    }

    public int getReadOnlyValueColor() {
        return getGreyColor();
    }

    public int getSubtitleColor() {
        return 0;
    }

    public int getDateTextColor() {
        return 0;
    }

    public int getOpenStatusColor() {
        return 0;
    }

    public int getLostStatusColor() {
        return 0;
    }

    public int getTitleBackgroundColor() {
        return 0;
    }

    public int getPageBackgroundColor() {
        return 0;
    }

    public int getTitleBarColor() {
        return 0;
    }
}
