/*
 * Immutable pair returned by ImageDecoder: the decoded, possibly rotated bitmap and its EXIF info,
 * either of which may be null.
 */
package app.util;

import android.graphics.Bitmap;

public class DecodeResult {
    public final Bitmap bitmap;
    public final ExifInfo exif;

    public DecodeResult(Bitmap bitmap, ExifInfo exif) {
        this.bitmap = bitmap;
        this.exif = exif;
    }
}
