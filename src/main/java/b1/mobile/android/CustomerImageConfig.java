/*
 * Supplies image settings: resource ids for the customer and leader images, a placeholder drawable
 * and an accent colour, plus fixed values for the image count and dimension. A single instance is
 * created lazily through the holder class.
 */
package b1.mobile.android;

import b1.service.mobile.android.R;

public class CustomerImageConfig extends ImageConfigBase {

    /**
     * Class initialization of the holder gives one lazily built instance without explicit locking.
     */
    private abstract static class CustomerImageConfigHolder {
        private static final CustomerImageConfig instance = new CustomerImageConfig();
    }

    public static CustomerImageConfig getInstance() {
        return CustomerImageConfigHolder.instance;
    }

    @Override
    // b1.mobile.android.ImageConfigBase
    public int getCustomerImageRes() {
        return R.string.customer_image;
    }

    @Override
    // b1.mobile.android.ImageConfigBase
    public int getLeaderImageRes() {
        return R.string.leader_image;
    }

    @Override
    // b1.mobile.android.ImageConfigBase
    public int getMaxImages() {
        return 0;
    }

    @Override
    // b1.mobile.android.ImageConfigBase
    public int getPlaceholderDrawable() {
        return R.drawable.inventory_placehoder_blue;
    }

    @Override
    // b1.mobile.android.ImageConfigBase
    public int getMaxDimension() {
        return 11;
    }

    @Override
    public int getAccentColor() {
        // Uses the same colour resource that FioriColorScheme returns as its dark blue.
        return R.color.fiori_dark_blue;
    }
}
