/*
 * Closeable whose close does nothing; create returns the same shared instance on every call, so it
 * can be closed any number of times.
 */
package util.closeable;

import java.io.Closeable;

public final class NoopCloseable implements Closeable {
    private static final NoopCloseable EMPTY = new NoopCloseable(false, null);

    public static NoopCloseable create( boolean isConstantLifetime,
                                        ReleaseListener releaseCallback) {
        return EMPTY;
    }


    private NoopCloseable(boolean isConstantLifetime, ReleaseCallback releaseCallback) {
    }

    @Override
    public final void close() {}
}
