package b1.mobile.android;

/**
 * The layouts an app gives its screens; MobileApp holds the app's instance.
 */
public abstract class LayoutConfig {

    /** The content layout of the main activity. */
    public abstract int getLayoutResId();
}
