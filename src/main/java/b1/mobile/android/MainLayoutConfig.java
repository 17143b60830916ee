/*
 * Supplies the main layout resource id through one instance created lazily by a nested holder
 * class.
 */
package b1.mobile.android;

import b1.service.mobile.android.R;

public class MainLayoutConfig extends LayoutConfig {

    private abstract static class MainLayoutConfigHolder {
        private static final MainLayoutConfig instance = new MainLayoutConfig();
    }

    public static MainLayoutConfig getInstance() {
        return MainLayoutConfigHolder.instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main;
    }
}
