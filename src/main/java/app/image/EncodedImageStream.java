/*
 * Byte output stream that hands out its internal buffer without copying it.
 */
package app.image;

import java.io.ByteArrayOutputStream;

public class EncodedImageStream extends ByteArrayOutputStream {

    public byte[] getBuffer() {
        return buf;
    }
}
