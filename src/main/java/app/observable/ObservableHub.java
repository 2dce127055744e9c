/*
 * Keyed routing contract: observers register or unregister under a key, and observe returns an
 * Observer reporting events for it.
 */
package app.observable;

import app.background.BackgroundTask;

public interface ObservableHub {
    <T extends BackgroundTask<V>, V> void register(Object key, Observer<T, V> observer);
    <T extends BackgroundTask<V>, V> void unregister(Object key, Observer<T, V> observer);
    <T extends BackgroundTask<V>, V> Observer<T, V> observe(Object key);
}
