/*
 * A Provider subtype that adds no methods of its own.
 */
package app.inject;

import focus.Provider;

public interface ScopedProviderType<T> extends Provider<T> {}
