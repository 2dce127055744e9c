/*
 * Resolves a value of any type through a caller-supplied Supplier callback.
 */
package util.supplier;

import androidx.annotation.NonNull;

public interface ValueResolver {
    <T> T resolve(@NonNull ValueResolver.Supplier<T> valueSupplier);

    interface Supplier<T> {
        T get();
    }
}
