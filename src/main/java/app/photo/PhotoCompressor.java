/*
 * Re-encodes photos whose URIs look remote into local JPEG files in the app cache directory.
 * compressPhoto checks the URI against two string-resource prefixes and DocumentsContract and
 * decodes it at the requested size. It encodes at quality 75, copies EXIF when the decoder found
 * it, and records the write time in private preferences. Any failure returns the input URI
 * unchanged. isCacheStale checks that time against a 30-minute window, and clearTempFiles removes
 * the files by their name prefix.
 */
package app.photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.image.BitmapEncoder;
import app.image.ImageFormat;
import app.image.StreamTransform;
import app.imagepicker.ButtonAnalytics;
import app.imagepicker.ImageSize;
import app.util.DecodeResult;
import app.util.ExifInfo;
import app.util.ImageDecoder;
import app.util.TimeUtils;

import storage.prefs.LongPreference;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class PhotoCompressor {

  /**
   * 30 minutes, that is 1,800,000 ms.
   */
  private static final long CACHE_TTL = TimeUnit.MINUTES.toMillis(30);
  private final Context context;
  private final LongPreference cacheTimePrefs;

  public PhotoCompressor(Context context) {
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    this.cacheTimePrefs = new LongPreference(prefs, "last_cache_time", 0L);
  }

  private File createTempFile() {
    try {
      // File.createTempFile adds its own generated part after this prefix, and the name must keep
      // starting with "temp_photo" for clearTempFiles to find it.
      String fileName = String.format("%s%d", "temp_photo", System.currentTimeMillis());
      return File.createTempFile(fileName, ".jpg", context.getCacheDir());
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private boolean isDocumentUri(Uri uri) {
    return DocumentsContract.isDocumentUri(context, uri);
  }

  private boolean isPhotosUri(Uri uri) {
    return uri.toString().startsWith(context.getString(ButtonAnalytics.photosPrefix));
  }

  private boolean isDriveUri(Uri uri) {
    return uri.toString().startsWith(context.getString(ButtonAnalytics.drivePrefix));
  }

  private boolean isRemoteUri(Uri uri) {
    return isPhotosUri(uri) || isDriveUri(uri) || isDocumentUri(uri);
  }

  private static void copyStream(ExifInfo exifCopier, InputStream src, OutputStream dst) {
    try {
      exifCopier.transfer(src, dst);
    } catch (IOException e) {
      // The wrapped exception is caught by compressPhoto's catch block, which then returns the
      // original URI.
      throw new RuntimeException(e);
    }
  }

  private void closeQuietly(Closeable stream) {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException ignored) {
    }
  }

  public void clearTempFiles() {
    for (File f : context.getCacheDir().listFiles()) {
      if (f.getName().startsWith("temp_photo")) {
        f.delete();
      }
    }
  }

  public Uri compressPhoto(Uri uri, ImageSize imageSize) {
    // Local URIs come back as they are, with no temp file created.
    if (!isRemoteUri(uri)) {
      return uri;
    }
    File output = createTempFile();
    if (output == null) {
      return uri;
    }

    ByteArrayOutputStream encoded = null;
    try {
      try (FileOutputStream fileOutputStream = new FileOutputStream(output)) {

        DecodeResult result = ImageDecoder.decodeBitmapResult(
            uri,
            imageSize.width,
            imageSize.height,
            false,
            0,
            true,
            true
        );

        ExifInfo exifCopier = result.exif;
        StreamTransform streamTransform = exifCopier != null ? (src, dst) ->
                                              copyStream(exifCopier, src, dst) : null;
        encoded = new BitmapEncoder().encode(result.bitmap, 75, ImageFormat.JPEG, streamTransform);
        encoded.writeTo(fileOutputStream);

        // The time is stored only after the bytes are written, so a failed compression leaves the
        // last success time in place.
        cacheTimePrefs.set(System.currentTimeMillis());

        return Uri.fromFile(output);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return uri;
    } finally {
      // encoded is still null when decoding fails, which closeQuietly accepts.
      closeQuietly(encoded);
    }
  }

  public boolean isCacheStale() {
    long cacheTime = cacheTimePrefs.get();
    return !TimeUtils.isWithinWindow(cacheTime, CACHE_TTL);
  }
}
