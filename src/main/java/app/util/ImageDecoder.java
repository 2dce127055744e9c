/*
 * Decodes images from URIs or any StreamSupplier into downsampled, EXIF-rotated bitmaps. The URI
 * methods chain through decodeBitmapRotated and decodeBitmapOnly into decodeBitmapResult, which
 * wraps a content-resolver opener for decodeBitmapFromStream. That method opens the source twice,
 * once to read only the bounds and once to decode pixels, so the supplier has to return a fresh
 * stream from the start on every call. A separate lookup returns a cache directory, falling back
 * from external to internal storage.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContext;
import foreground.ErrorReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder {

    public static File getCacheDirectory() {
        String cachePath = null;

        try {
            // An exception from the state query is reported and leaves cachePath null, which is
            // then handled like mounted storage.
            cachePath = Environment.getExternalStorageState();
        } catch (Exception e) {
            ErrorReporter.Companion.report(e);
        }

        // Unknown state (null) or MEDIA_MOUNTED tries external cache first, then internal, so
        // read-only storage falls back to the internal cache.
        if (cachePath == null || cachePath.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File externalCache = AppContext.get().getExternalCacheDir();
                if (externalCache != null) {
                    return externalCache;
                }

            } catch (Exception e) {
                ErrorReporter.Companion.report(e);
            }
        }

        // Reached when storage is not mounted, the external cache is null, or reading it threw.
        try {
            File internalCache = AppContext.get().getCacheDir();
            if (internalCache != null) {
                return internalCache;
            }
        } catch (Exception e) {
            ErrorReporter.Companion.report(e);
        }

        return new File("");
    }

    @NonNull
    private static InputStream openUriStream(@NonNull Uri mediaUri) throws FileNotFoundException {
        ContentResolver resolver = AppContext.get().getContentResolver();
        return resolver.openInputStream(mediaUri);
    }

    public static Bitmap decodeBitmap(@NonNull Uri mediaUri, float maxWidth, float maxHeight, boolean cropToFill) {
        // Passes rotation 0 with rotate and saveHd both true, so the EXIF orientation alone
        // decides the turn.
        return decodeBitmapRotated(mediaUri, maxWidth, maxHeight, cropToFill, 0);
    }

    public static Bitmap decodeBitmapRotated(@NonNull Uri mediaUri, float maxWidth, float maxHeight, boolean cropToFill, int rotation) {
        return decodeBitmapOnly(mediaUri, maxWidth, maxHeight, cropToFill, rotation, true, true);
    }

    public static Bitmap decodeBitmapOnly(@NonNull Uri mediaUri,
                                          float maxWidth,
                                          float maxHeight,
                                          boolean cropToFill,
                                          int rotation,
                                          boolean rotate,
                                          boolean saveHd) {
        DecodeResult result = decodeBitmapResult(mediaUri, maxWidth, maxHeight, cropToFill, rotation, rotate, saveHd);
        // A null result and a null bitmap inside a result both come back as null.
        return result == null ? null : result.bitmap;
    }

    public static DecodeResult decodeBitmapResult(Uri mediaUri,
                                                  float maxWidth,
                                                  float maxHeight,
                                                  boolean cropToFill,
                                                  int rotation,
                                                  boolean rotate,
                                                  boolean saveHd) {
        return decodeBitmapFromStream(
                () -> openUriStream(mediaUri), maxWidth, maxHeight, cropToFill, rotation, rotate, saveHd
        );
    }

    @Nullable
    @SuppressLint("NewApi")
    public static DecodeResult decodeBitmapFromStream(
            @NonNull StreamSupplier supplier,
            float maxWidth,
            float maxHeight,
            boolean cropToFill,
            int rotation,
            boolean rotate,
            boolean saveHd)
    {
        final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;

        // Если что обе ссылки на потоки будут закрыты - вложенные
        try (final InputStream bounds = supplier.openStream()) {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            BitmapFactory.decodeStream(bounds, null, boundsOptions);
        } catch (IOException e) {
            ErrorReporter.Companion.report(e);
            return null;
        }

        try (final InputStream content = supplier.openStream()) {
            final float outWidth = boundsOptions.outWidth;
            final float outHeight = boundsOptions.outHeight;

            // The ratio of source size to bound decides downsampling: 4000x3000 into 1080x1080
            // gives max(3.70, 2.78) = 3.70 with cropToFill and min = 2.78 without.
            float scale;
            if (cropToFill) {
                scale = Math.max(outWidth / maxWidth, outHeight / maxHeight);
            } else {
                scale = Math.min(outWidth / maxWidth, outHeight / maxHeight);
            }

            // Sources smaller than the bounds, and negative ratios from bounds that were not read,
            // are clamped to 1 so the image is never upsampled.
            if (scale < 1) {
                scale = 1;
            }

            boundsOptions.inJustDecodeBounds = false;
            boundsOptions.inSampleSize = (int) scale;
            // Odd sample sizes drop to the largest power of two below them: 3 gives 2, 5 gives 4
            // and 1 stays 1; even values such as 6 are passed on unchanged.
            if (boundsOptions.inSampleSize % 2 != 0) {
                int factor = 1;
                while (factor * 2 < boundsOptions.inSampleSize) {
                    factor *= 2;
                }
                boundsOptions.inSampleSize = factor;
            }

            boundsOptions.inPurgeable = false;

            ExifInfo exifInterface;
            // When neither rotation nor HD saving is wanted, ExifInfo is never built; otherwise it
            // is built from the same supplier and dropped if it is not valid.
            if (!saveHd && !rotate || !(exifInterface = new ExifInfo(supplier)).isValid()) {
                exifInterface = null;
            }

            final Matrix matrix = new Matrix();
            if (rotate && exifInterface != null) {
                // EXIF orientations 3, 6 and 8 add 180, 90 and 270 degrees to the caller's
                // rotation; any other value, including the default 1, leaves the matrix as
                // identity and the caller's rotation unapplied.
                final int reason = exifInterface.getAttributeInt("Orientation", 1);
                exifInterface.resetOrientation();
                switch (reason) {
                    case 3:
                        matrix.postRotate(rotation + 180);
                        break;
                    case 6:
                        matrix.postRotate(rotation + 90);
                        break;
                    case 8:
                        matrix.postRotate(rotation + 270);
                        break;
                }
            }

            Bitmap decoded = BitmapFactory.decodeStream(content, null, boundsOptions);

            if (null != decoded) {
                // createBitmap can return the same object for an identity matrix; recycling only a
                // distinct original keeps the returned bitmap usable.
                Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                if (result != decoded) {
                    decoded.recycle();
                    decoded = result;
                }
            }

            // decoded is null here when the content stream is not a decodable image; the EXIF info
            // is returned either way.
            return new DecodeResult(decoded, exifInterface);

        } catch (IOException e) {
            // Failures opening or closing the content stream are reported and yield null instead
            // of propagating.
            ErrorReporter.Companion.report(e);
            return null;
        }
    }

}
