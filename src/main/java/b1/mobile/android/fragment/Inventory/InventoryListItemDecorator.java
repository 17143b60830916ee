/*
 * Binds one Inventory to a list row and files it under an alphabetic index. The row shows code,
 * name, unit price and available quantity, and loads the item image through Volley's
 * NetworkImageView with a configured fallback image. Rows can be checked only when the public
 * isSelectionList flag is set, so the same decorator serves both plain and selection lists.
 * getImageListener builds a Volley listener for a plain ImageView that chooses between a bitmap, a
 * default and an error image.
 */
package b1.mobile.android.fragment.Inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.android.widget.indexedlist.IndexStrategies;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.NetworkUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import network.ImageLoaderProvider;
import b1.service.mobile.android.R;

public class InventoryListItemDecorator extends IndexedListItem<Inventory> {
    /**
     * The layout used by the one-argument constructor.
     */
    final static int LAYOUT = R.layout.view_inventory_list;
    public boolean isSelectionList = false;
    private boolean isImageLoaded = false;
    public InventoryListItemDecorator(Inventory data) {
        this(data, LAYOUT);
    }
    public InventoryListItemDecorator(Inventory data, int layoutId) {
        super(data, layoutId, true);
        // Files the row under a letter header based on an alphabetic index.
        setIndexStrategy(IndexStrategies.ALPHABETIC);
    }
    @Override
    public int getCheckedViewLevel() {
        return 7;
    }

    @Override
    public int getUnCheckedView() {
        return 9;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isbCheckable() {
        // isSelectionList defaults to false, so rows are not checkable unless the owner sets it.
        return isSelectionList;
    }

    @Override
    public void preUnCheckableView(View rootview) {
        super.preUnCheckableView(rootview);
        // Applies a fixed background level to rows that cannot be checked, after the base setup
        // has run.
        setViewBackgroundLevel(rootview, 13);
    }

    @Override
    public void prepareView(View rootview) {
        super.prepareView(rootview);
        Inventory inventory = getData();

        MobileApp.getInstance().getColorScheme().getTitleColor();
        MobileApp.getInstance().getColorScheme().getValueColor();

        TextView localItemCodeView = (TextView) rootview.findViewById(R.id.itemCode);
        localItemCodeView.setText(inventory.itemCode);

        TextView localItemNameView = (TextView) rootview.findViewById(R.id.itemName);
        localItemNameView.setText(inventory.itemName);

        TextView unitPriceView = (TextView) rootview.findViewById(R.id.unitPrice);
        // When price-list authorization is on, the price is hidden. INVISIBLE keeps its space, so
        // the other columns do not move.
        if (VersionController.isAuthorizationPriceListEnabled()) {
            unitPriceView.setVisibility(View.INVISIBLE);
        } else {
            unitPriceView.setText(inventory.unitPriceDisplay);
        }

        TextView availableView = (TextView) rootview.findViewById(R.id.available);
        availableView.setText(inventory.totalAvailableDisplay);

        NetworkImageView imageView = (NetworkImageView) rootview.findViewById(R.id.image);
        // Offline, no image request is started for this row.
        if (NetworkUtil.isNetworkAvailable()) {
            imageView.setImageUrl(inventory.getImageURL(), ImageLoaderProvider.getInstance().getImageLoader());
        }
        // The same configured image serves both while the load is pending and when it fails.
        imageView.setErrorImageResId(MobileApp.getInstance().getImageConfig().getDefaultImageResId());
        imageView.setDefaultImageResId(MobileApp.getInstance().getImageConfig().getDefaultImageResId());
    }

    public ImageLoader.ImageListener getImageListener(final ImageView imageView,
                                          final int defaultImageRes, final int errorImageRes) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageRes != 0) {
                    imageView.setImageResource(errorImageRes);
                }
                isImageLoaded = true;
            }
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // A bitmap wins. Offline, the default is applied even when it is 0, while online
                // it is applied only when it is nonzero.
                if (imageContainer.getBitmap() != null) {
                    imageView.setImageBitmap(imageContainer.getBitmap());
                } else if( !NetworkUtil.isNetworkAvailable() ) {
                    imageView.setImageResource(defaultImageRes);
                } else if (defaultImageRes != 0) {
                    imageView.setImageResource(defaultImageRes);
                }
                isImageLoaded = true;
            }
        };
    }

}
