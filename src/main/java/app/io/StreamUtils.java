package app.io;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

  private StreamUtils() {
  }

  /**
   * Closes the stream, ignoring a null stream and any IOException from closing.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    } catch (IOException ignored) {
      // nothing left to do with a stream that fails to close
    }
  }
}
