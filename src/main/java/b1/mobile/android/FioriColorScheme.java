/*
 * Maps each role in the colour scheme to a colour resource id, all through one lazily created
 * instance. Some roles share a resource: link and highlight both use fiori_blue, and text blue and
 * link text both use text_blue. Title and section-title colours are derived from other getters
 * rather than set directly.
 */
package b1.mobile.android;

import b1.service.mobile.android.R;

public class FioriColorScheme extends ColorScheme {

    /**
     * Holder idiom: the JVM creates the instance on first access, once, without locking.
     */
    private abstract static class FioriColorSchemeHolder {
        private static final FioriColorScheme instance = new FioriColorScheme();
    }

    public static FioriColorScheme getInstance() {
        return FioriColorSchemeHolder.instance;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getBrandColor() {
        return R.color.light_blue2;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getPrimaryTextColor() {
        return R.color.B1Color4;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getSecondaryColor() {
        return R.color.B1Color7;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getDarkTextColor() {
        return R.color.fiori_dark_black;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getDividerColor() {
        return R.color.group_seperator;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getDetailBackgroundColor() {
        return R.color.B1DetailBackground;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getGreyColor() {
        return R.color.fiori_grey;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getCloseStatusColor() {
        return R.color.close_status;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getBlueColor() {
        // fiori_blue also backs the link and highlight colours, so changing this resource changes
        // all three.
        return R.color.fiori_blue;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getDarkBlueColor() {
        return R.color.fiori_dark_blue;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getSnowColor() {
        return R.color.white_snow;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getLinkColor() {
        return R.color.fiori_blue;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getHighlightColor() {
        return R.color.fiori_blue;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getDisabledButtonColor() {
        return R.color.disableDialogButton;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getTextBlueColor() {
        // The same resource as getLinkTextColor, so both text colours change together.
        return R.color.text_blue;
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getTitleColor() {
        // Delegates to getDarkTextColor, so a subclass that overrides that method also changes the
        // title colour.
        return getDarkTextColor();
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getSectionTitleColor() {
        // Resolves through getHeaderColor, which this class adds and which ColorScheme does not
        // declare.
        return getHeaderColor();
    }

    @Override
    // b1.mobile.android.ColorScheme
    public int getLinkTextColor() {
        return R.color.text_blue;
    }

    /**
     * Header colour resource; it is also what getSectionTitleColor returns.
     */
    public int getHeaderColor() {
        return R.color.B1Color5;
    }
}
