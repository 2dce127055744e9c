/*
 * Wraps an OutputStream and counts the bytes forwarded to it. The count grows only after the
 * underlying write returns, so a write that throws adds nothing.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
	private long byteCount;

	public CountingOutputStream(OutputStream out) {
		super(out);
		byteCount = 0;
	}

	public long getByteCount() {
		return byteCount;
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Forwards the whole range in one call; FilterOutputStream's default would send it byte by
		// byte.
		out.write(b, off, len);
		this.byteCount += len;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		this.byteCount += 1;
	}
}
