/*
 * Compresses an Android Bitmap into an in-memory byte stream in the requested format. When a
 * StreamTransform is given, it pipes the compressed bytes into a second stream. It also makes
 * scaled and rotated copies of a bitmap through a Matrix.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.io.StreamUtils;

import java.io.ByteArrayInputStream;

public class BitmapEncoder implements ImageEncoder<Bitmap> {

    /**
     * Each of the three ImageFormat constants maps to the Bitmap.CompressFormat of the same name.
     * The throw after the switch is reached only for a value with no case here.
     */
    private Bitmap.CompressFormat toCompressFormat(ImageFormat fmt) {
        switch (fmt) {
            case JPEG:
                return Bitmap.CompressFormat.JPEG;
            case PNG:
                return Bitmap.CompressFormat.PNG;
            case WEBP:
                return Bitmap.CompressFormat.WEBP;
        }

        throw new IllegalArgumentException("Unsupported image format: " + fmt);
    }

    @Override
    public EncodedImageStream encode(Bitmap bitmap, int compressionLevel, ImageFormat format, StreamTransform transform) {
        EncodedImageStream imageStream = new EncodedImageStream();

        try {
            // The stream is closed in finally even when compress throws. Closing a
            // ByteArrayOutputStream has no effect, so its buffer can still be read below.
            bitmap.compress(toCompressFormat(format), compressionLevel, imageStream);
        } finally {
            StreamUtils.closeQuietly(imageStream);
        }

        if (transform != null) {
            // Only the first size() bytes are wrapped, because the backing buffer is normally
            // larger than the data written into it.
            ByteArrayInputStream in = new ByteArrayInputStream(imageStream.getBuffer(), 0, imageStream.size());
            EncodedImageStream out = new EncodedImageStream();

            transform.transform(in, out);

            return out;

        } else {
            return imageStream;
        }
    }

    @Override
    public Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight, int rotationAngle) {
        int rotated_w = bitmap.getWidth();
        int rotated_h = bitmap.getHeight();
        Matrix preRotateMatrix = new Matrix();
        // Each axis is scaled by target over source, so 4000x3000 to 1000x750 gives 0.25 on both
        // axes. Bounds of a different shape stretch the image. Rotation is applied after scaling,
        // and the final true turns on filtering.
        preRotateMatrix.postScale((float) maxWidth / rotated_w,
                (float) maxHeight / rotated_h);
        preRotateMatrix.postRotate(rotationAngle);

        return Bitmap.createBitmap(bitmap, 0, 0, rotated_w, rotated_h,
                preRotateMatrix, true);
    }
}
