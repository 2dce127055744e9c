package app.io;

import android.net.Uri;

import java.net.URI;

public final class UriConverter {

  private UriConverter() {
  }

  /**
   * The same address as an Android Uri, e.g. a content:// URI of an image to open through the
   * content resolver.
   */
  public static Uri toUri(URI uri) {
    return Uri.parse(uri.toString());
  }
}
