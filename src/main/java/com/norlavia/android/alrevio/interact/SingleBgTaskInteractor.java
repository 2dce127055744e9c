/*
 * Registers one observer for one task class in both the plain and the tracking registry of a
 * BackgroundExecutor on each onResume, and removes it from both on each onPause, so results reach
 * it only while the owner is resumed. It does nothing until it is added as an observer to a
 * Lifecycle, and this class does not add itself.
 */
package com.norlavia.android.alrevio.interact;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.background.BackgroundExecutor;
import app.background.BackgroundTask;
import app.observable.Observer;

/**
 * Подписывает {@code callback} на результаты задач типа {@code type}
 * в промежутке между onResume и onPause.
 */
@Deprecated
public class SingleBgTaskInteractor<T extends BackgroundTask<V>, V> implements DefaultLifecycleObserver {


    private BackgroundExecutor hub;
    private Class<T> type;
    private Observer<T, V> callback;

    public SingleBgTaskInteractor(BackgroundExecutor hub, Class<T> type, Observer<T, V> callback) {
        this.hub = hub;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        hub.registry().register(type, callback);
        hub.trackingRegistry().register(type, callback);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        hub.registry().unregister(type, callback);
        hub.trackingRegistry().unregister(type, callback);
    }

}
