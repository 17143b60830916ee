package mapicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import b1.mobile.android.MobileApp;

/**
 * Marker icons for the map screens. Any drawable resource becomes an icon: a bitmap is used as
 * it is, any other drawable (vector, shape, layer list) is drawn into a bitmap of its own size,
 * which BitmapDescriptorFactory.fromResource cannot do.
 */
public abstract class IconFactory {

    // Size for a drawable that has none of its own, such as a plain shape.
    private static final int DEFAULT_SIZE_DP = 32;

    public static BitmapDescriptor fromResource(int drawableId) {
        return BitmapDescriptorFactory.fromBitmap(toBitmap(MobileApp.getApplication(), drawableId));
    }

    private static Bitmap toBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int defaultSize = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
