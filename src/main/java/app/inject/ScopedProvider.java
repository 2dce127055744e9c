/*
 * Wraps a Provider so its delegate runs at most once and every get returns that first result.
 * Double-checked locking over volatile fields keeps the lock off the fast path once a value is
 * stored. create passes existing ScopedProviders through unchanged, and the delegate reference is
 * dropped after use.
 */
package app.inject;

import focus.Provider;

/**
 * A {@link Provider} implementation that remembers the value returned from its delegate and prevents
 * creating multiple distinct scoped instances of a given binding.
 */
public final class ScopedProvider<T> implements Provider<T> {

    /**
     * A private sentinel that no delegate can return, so a null result is cached like any other
     * value.
     */
    private static final Object UNINITIALIZED = new Object();

    public static <P extends Provider<T>, T> Provider<T> create(P delegate) {
        Preconditions.requireInstance(delegate);

        // Prevents wrapping an already scoped provider a second time.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }

        return new ScopedProvider<T>(delegate);
    }

    private volatile Provider<T> delegate;
    private volatile Object value = UNINITIALIZED;

    private ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        Object current = value;
        if (current == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock because another thread may have stored the value between
                // the unlocked check and here.
                current = value;
                if (current == UNINITIALIZED) {
                    final T actual = delegate.get();
                    // If delegate.get() recursively called get on this provider, value may already
                    // be set; checkNotChanged throws if that stored value differs from this
                    // result.
                    current = checkNotChanged(value, actual);
                    value = current;

                    // Released so the delegate can be collected; it is never read again once value
                    // is no longer the sentinel.
                    delegate = null;
                }
            }
        }
        return (T) current;
    }

    public static Object checkNotChanged(Object current, Object provided) {
        if (current != UNINITIALIZED && current != provided) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning " + "different results: " + current + " & " + provided + ". This is likely "
                    + "due to a circular dependency.");
        }
        return provided;
    }
}
