/*
 * Opens a new stream over the same source on each call, letting ImageDecoder read it more than
 * once.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSupplier {
    @NonNull InputStream openStream() throws FileNotFoundException;
}
