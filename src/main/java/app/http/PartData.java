/*
 * Holds one multipart file part: its name, value, content type and optional image, compression and
 * rotation specs. When the file name is empty, it is taken from a File's name or from the last
 * path segment of a URI. When the content type is empty, it is guessed from the file name only for
 * File values. Otherwise it stays null.
 */
package app.http;

import com.norlavia.android.belnelio.annotation.CompressionSpecs;
import com.norlavia.android.belnelio.annotation.ImageSpecs;
import com.norlavia.android.belnelio.annotation.RotationSpecs;

import java.io.File;
import java.net.URI;
import java.net.URLConnection;

import app.util.StringUtils;

public class PartData {

  public final String name;
  public final String fileName;
  public final Object value;
  public final String contentType;

  public final ImageSpecs imageSpecs;
  public final CompressionSpecs compressionSpecs;
  public final RotationSpecs rotationSpecs;

  public PartData(String name, String fileName, Object value, String contentType,
      ImageSpecs imageSpecs,
      CompressionSpecs compressionSpecs,
      RotationSpecs rotationSpecs) {

    this.name = name;
    if (StringUtils.isEmpty(fileName)) {
      if (value instanceof File) {
        fileName = ((File) value).getName();
      } else if (value instanceof URI) {
        fileName = fileNameFromUri((URI) value);
      } else {
        fileName = null;
      }
    }
    this.fileName = fileName;
    this.value = value;

    if (StringUtils.isEmpty(contentType)) {
      if (value instanceof File) {
        // URLConnection's file name map matches by extension and returns null for unknown ones, so
        // contentType can still be null.
        contentType = URLConnection.getFileNameMap().getContentTypeFor(((File) value).getName());
      } else {
        contentType = null;
      }
    }
    this.contentType = contentType;

    this.imageSpecs = imageSpecs;
    this.compressionSpecs = compressionSpecs;
    this.rotationSpecs = rotationSpecs;
  }

  /**
   * Path "/photos/cat.jpg" gives "cat.jpg", and a path without a slash is returned whole. An
   * opaque URI has a null path, so lastIndexOf throws.
   */
  private String fileNameFromUri(URI value) {
    String uri = value.getPath();
    int slashIndex = uri.lastIndexOf('/');
    if (slashIndex != -1) {
      uri = uri.substring(slashIndex + 1);
    }
    return uri;
  }

}
