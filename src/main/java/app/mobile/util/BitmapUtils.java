/*
 * Decodes an image file into a Bitmap reduced by a power-of-two sample size, so that its longer
 * side lands near 600 pixels. The file is read twice: first only for its dimensions, then for the
 * scaled pixels. A null, missing or unreadable file gives null, with read errors logged.
 */
package app.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BitmapUtils {

    public static Bitmap decodeSampledBitmap(File file) {
        Bitmap bitmap = null;
        double denominator = 0.5;
        int targetSize = 600;

        if(file == null){
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding returns null and fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;

        try {
            FileInputStream boundsFis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(boundsFis,null,options);
            boundsFis.close();

            int scale = 1;
            if (options.outHeight > targetSize || options.outWidth > targetSize) {
                // The exponent is log base 0.5 of 600 over the longest side, rounded. For a 2400
                // px side, 600/2400 = 0.25 gives exponent 2, scale 4 and about 600 px. For a 1000
                // px side, 0.6 gives 0.737, rounded to 1, scale 2 and 500 px.
                scale = (int)Math.pow(2, (int)Math.round(Math.log(targetSize / (double)Math.max(options.outHeight, options.outWidth)) / Math.log(denominator)));
            }

            BitmapFactory.Options newOptions = new BitmapFactory.Options();
            newOptions.inSampleSize = scale;
            FileInputStream fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis,null,newOptions);
            fis.close();

        } catch (FileNotFoundException e) {
            AppLogger.error(e,e.getMessage());
        }  catch (IOException e) {
            AppLogger.error(e,e.getMessage());
        }

        return bitmap;
    }
}
