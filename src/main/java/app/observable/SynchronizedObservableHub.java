/*
 * Wraps another hub so that register, unregister and observe run under one shared lock. Every
 * event delivered through an observer it hands out also runs under that lock. Delivery therefore
 * cannot overlap a register or unregister made through this wrapper. Observers run while the lock
 * is held, so other threads calling the wrapper wait until they return. The lock is a reentrant
 * Java monitor, so a callback that registers through this wrapper on the same thread does not
 * block itself.
 */
package app.observable;

import app.background.BackgroundError;
import app.background.BackgroundTask;

public class SynchronizedObservableHub implements ObservableHub {
    private final ObservableHub delegate;
    private final Object lock = new Object();

    public SynchronizedObservableHub(ObservableHub delegate) {
        this.delegate = delegate;
    }

    @Override
    public <T extends BackgroundTask<V>, V> void register(Object key, Observer<T, V> observer) {
        synchronized (lock) {
            delegate.register(key, observer);
        }
    }

    @Override
    public <T extends BackgroundTask<V>, V> Observer<T, V> observe(Object key) {
        synchronized (lock) {
            Observer<T, V> observer = delegate.observe(key);
            return new SynchronizedObserver<>(observer);
        }
    }

    @Override
    public <T extends BackgroundTask<V>, V> void unregister(Object key, Observer<T, V> observer) {
        synchronized (lock) {
            delegate.unregister(key, observer);
        }
    }

    /**
     * Non-static so it shares the outer lock; each callback holds it for the whole delegate call.
     */
    private class SynchronizedObserver<T extends BackgroundTask<V>, V> implements Observer<T, V> {
        private final Observer<T, V> delegate;

        public SynchronizedObserver(Observer<T, V> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(T task, BackgroundError error) {
            synchronized (lock) {
                delegate.onError(task, error);
            }
        }

        @Override
        public void onLoading(T task) {
            synchronized (lock) {
                delegate.onLoading(task);
            }
        }

        @Override
        public void onSuccess(T task, V value) {
            synchronized (lock) {
                delegate.onSuccess(task, value);
            }
        }
    }
}
