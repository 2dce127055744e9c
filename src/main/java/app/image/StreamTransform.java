/*
 * Moves or rewrites data from one stream into another without declaring checked exceptions.
 */
package app.image;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamTransform {

    void transform(InputStream from, OutputStream to);
}
