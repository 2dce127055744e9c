/*
 * Snapshots selected EXIF attributes of a source image at construction. It re-applies them to a
 * JPEG copied through transfer(), using a temp file that ExifInterface can rewrite.
 * getAttributeInt reads from the snapshot, and resetOrientation edits the snapshot before a
 * transfer.
 */
package app.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The EXIF data of a source image, read once from the supplier. transfer() writes an encoded JPEG
 * from in to out with these attributes put back, since re-encoding a bitmap drops them.
 */
public class ExifInfo implements StreamCallback {

  /**
   * Only these tags are read and written back; any other tags in the source are not carried over.
   */
  private static final String[] TAGS = {
      ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL,
      ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH,
      ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
      ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
      ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
      ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP
  };

  private final Map<String, String> attributes = new LinkedHashMap<>();

  public ExifInfo(StreamSupplier supplier) {
    try (InputStream in = supplier.openStream()) {
      ExifInterface exif = new ExifInterface(in);
      for (String tag : TAGS) {
        String value = exif.getAttribute(tag);
        if (value != null) {
          attributes.put(tag, value);
        }
      }
    } catch (IOException | RuntimeException e) {
      // Any read failure leaves the snapshot empty, so isValid() reports false and transfer()
      // copies the image without adding any attributes.
      attributes.clear();
    }
  }

  /**
   * False when the source could not be read or holds none of the kept attributes.
   */
  public boolean isValid() {
    return !attributes.isEmpty();
  }

  public int getAttributeInt(String tag, int defaultValue) {
    String value = attributes.get(tag);
    try {
      // Values are stored as strings. Orientation "6" parses to 6, while a missing tag or a
      // non-integer value such as "28/10" returns defaultValue.
      return value == null ? defaultValue : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * For an image the decoder already turned upright.
   */
  public void resetOrientation() {
    attributes.put(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
  }

  @Override
  public void transfer(InputStream in, OutputStream out) throws IOException {
    // ExifInterface needs a file to save into, so the incoming JPEG is spooled to a temp file,
    // edited in place and streamed back out. The finally block deletes the file even when a step
    // throws.
    File file = File.createTempFile("exif", ".jpg");
    try {
      try (OutputStream fileOut = new FileOutputStream(file)) {
        copy(in, fileOut);
      }
      ExifInterface exif = new ExifInterface(file.getAbsolutePath());
      for (Map.Entry<String, String> attribute : attributes.entrySet()) {
        exif.setAttribute(attribute.getKey(), attribute.getValue());
      }
      exif.saveAttributes();
      try (InputStream fileIn = new FileInputStream(file)) {
        copy(fileIn, out);
      }
    } finally {
      file.delete();
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    // The loop stops when read returns -1 at the end of the stream.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
  }
}
