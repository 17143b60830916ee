/*
 * Shows a signature bitmap as a row that never reacts to a tap: it is built disabled and reports
 * itself non-interactive, and prepareView puts the bitmap into the layout's image view.
 */
package b1.mobile.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

/**
 * Shows the customer's signature picture in a list.
 */
public class SignatureItem extends GroupListItem<Bitmap> {

    public static final int LAYOUT = R.layout.signature_list_item;

    public SignatureItem(Bitmap signature) {
        super(signature, LAYOUT, false);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        View image = view.findViewById(R.id.signature_image);
        if (image instanceof ImageView) {
            // A null bitmap hides the image with GONE, so a view reused from another row does not
            // show that row's signature.
            if (getData() != null) {
                ((ImageView) image).setImageBitmap(getData());
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }
}
