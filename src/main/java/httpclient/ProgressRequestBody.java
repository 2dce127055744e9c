/*
 * Wraps another RequestBody, passing its content type and length through. On each write, it routes
 * the bytes through a counting sink and a buffer before they reach the real sink.
 */
package httpclient;

import app.http.ProgressListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate;
    private BufferedSink bufferedSink;

    private class ProgressSink extends ForwardingSink {

        private long contentLength = 0;

        private long writtenBytes = 0;

        public ProgressSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // A delegate length of -1 (unknown) is stored as it is and not fetched again; only a
            // stored 0 triggers another lookup, so a zero-length body asks again on every write.
            if (contentLength == 0) {
                contentLength = ProgressRequestBody.this.contentLength();
            }

            // Running total of bytes forwarded, e.g. writes of 8192 and 1000 bytes give 9192.
            writtenBytes += byteCount;
        }
    }

    public ProgressRequestBody(RequestBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // A new wrapper on each write, so a body written again goes to the sink it is given.
        bufferedSink = Okio.buffer(new ProgressSink(sink));

        delegate.writeTo(bufferedSink);
        // Pushes the bytes still held in the buffered wrapper into the given sink; without this,
        // the tail of the body could stay behind.
        bufferedSink.flush();
    }
}
