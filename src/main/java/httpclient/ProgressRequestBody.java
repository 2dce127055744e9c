package httpclient;

import app.http.ProgressListener;

import ck.o_2;
import ck.z_2;

import pj.b0_2;
import pj.w_2;

public class ProgressRequestBody extends b0_2 {

    protected b0_2 delegate;
    private ck.f_2 bufferedSink;

    /**
     * Counts bytes as they pass through to the wrapped sink.
     */
    private class ProgressSink extends ck.i_2 {

        private long contentLength = 0;

        private long writtenBytes = 0;

        public ProgressSink(z_2 sink) {
            super(sink);
        }

        @Override
        public void R(ck.e_2 source, long byteCount) {
            super.R(source, byteCount);
            // The length is looked up on the first write. A body that reports 0 is queried again
            // on every write.
            if (contentLength == 0) {
                contentLength = ProgressRequestBody.this.a();
            }

            writtenBytes += byteCount;
        }
    }

    public ProgressRequestBody(b0_2 delegate, ProgressListener progressListener) {
        this.delegate = delegate;
    }

    @Override
    public w_2 b() {
        return delegate.b();
    }

    @Override
    public long a() {
        return delegate.a();
    }

    @Override
    public void i(ck.f_2 sink) {

        // The wrapper is created on the first write and reused on later writes.
        if (bufferedSink == null) {
            bufferedSink = o_2.a(new ProgressSink(sink));
        }

        delegate.i(bufferedSink);
        // Flushing pushes the buffered bytes through the counting sink before returning.
        bufferedSink.flush();
    }
}
