package b1.mobile.android;

/**
 * The images and image settings an app uses in its lists; MobileApp holds the app's instance.
 * The avatar getters return string resource ids, which the list items show as text.
 */
public abstract class ImageConfigBase {

    public abstract int getCustomerImageRes();

    public abstract int getLeaderImageRes();

    public abstract int getMaxImages();

    /** The drawable shown while an item image loads or when it fails. */
    public abstract int getPlaceholderDrawable();

    /** The background level of a checked list item (the levels of the list backgrounds). */
    public abstract int getMaxDimension();

    public abstract int getAccentColor();

    /** The avatar of a customer in the business partner list. */
    public int getCustomerIconResId() {
        return getCustomerImageRes();
    }

    /** The avatar of a lead in the business partner list. */
    public int getLeadIconResId() {
        return getLeaderImageRes();
    }

    /** The image an item shows by default and on a load error. */
    public int getDefaultImageResId() {
        return getPlaceholderDrawable();
    }

    /** The background level GenericListItem gives a checked item. */
    public int getCheckedLevel() {
        return getMaxDimension();
    }
}
