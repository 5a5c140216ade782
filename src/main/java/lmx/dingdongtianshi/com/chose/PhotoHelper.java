/*
 * Decodes an image file at reduced resolution in two passes. A bounds-only pass reads the image
 * size, calculateInSampleSize picks a sample factor from it, and a second pass decodes the pixels
 * with that factor.
 */
package lmx.dingdongtianshi.com.chose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//压缩图片工具
public class PhotoHelper {
    public static Bitmap decodeSampledBitmapFromFile(String imgPath,
                                                     int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {

        int width = options.outWidth;
        int height = options.outHeight;

        int inSampleSize = 1;
        // An image that fits the request on both sides keeps factor 1.
        if (height > reqHeight || width > reqWidth) {

            int sampledWidth = width;
            int sampledHeight = height;
            // Stops at the first factor where either side falls below the request; for example,
            // 2000x1500 with a 500x500 request tries 2, 3 and 4, returns 4, and decodes to
            // 500x375.
            while (sampledHeight >= reqHeight && sampledWidth >= reqWidth) {
                inSampleSize++;
                sampledHeight = height / inSampleSize;
                sampledWidth = width / inSampleSize;
            }
        }
        return inSampleSize;
    }
}
