/*
 * Reads an image URI through ImageDecoder with downsampling and EXIF rotation, then encodes the
 * bitmap as JPEG bytes in memory. The defaults bound both sides at 1080 pixels and use quality 87.
 */
package app.util;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;

@Deprecated
public class ImageCompressor {

    public static final int MAX_SIDE = 1080;
    public static final byte JPEG_COMPRESSION = 87;

    public static byte[] compressToJpeg(@NonNull Uri mediaUri) {
        return compressToJpegSized(mediaUri, MAX_SIDE, MAX_SIDE, JPEG_COMPRESSION);
    }

    public static byte[] compressToJpegSized(@NonNull Uri mediaUri, int maxWidth, int maxHeight, int quality) {
        // With cropToFill true the decoder picks its sample size from the larger side ratio; a
        // failed decode surfaces here as a NullPointerException rather than a null result.
        final Bitmap image = ImageDecoder.decodeBitmap(mediaUri, maxWidth, maxHeight, true);
        if (image == null)
            throw new NullPointerException("Error in bitmap reading!");

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }

}
