package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes what it reads from in to out, changed as the implementation says.
 */
public interface StreamCallback {

  void transfer(InputStream in, OutputStream out) throws IOException;
}
