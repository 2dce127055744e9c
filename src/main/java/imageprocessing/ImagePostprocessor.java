/*
 * Contract for a named bitmap transform that returns a ResourceRef result built with the given
 * BitmapCreator, plus a cache key.
 */
package imageprocessing;

import android.graphics.Bitmap;

import bitmaps.BitmapCreator;

public interface ImagePostprocessor {
    refs.ResourceRef<Bitmap> transform(
            Bitmap sourceBitmap,
            BitmapCreator bitmapFactory);

    public String getName();

    cachekeys.ImageCacheKey getCacheKey();
}
