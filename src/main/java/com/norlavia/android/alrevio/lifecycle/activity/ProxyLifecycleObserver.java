/*
 * Every lifecycle callback stores the Lifecycle.Event companion in a local and then throws.
 * Because LifecycleRegistry replays missed events to a newly added observer, adding an instance to
 * a lifecycle that is already past INITIALIZED makes addObserver itself throw.
 */
package com.norlavia.android.alrevio.lifecycle.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Наблюдатель жизненного цикла, все обработчики которого
 * выбрасывают {@link NullPointerException}.
 */
public class ProxyLifecycleObserver implements DefaultLifecycleObserver {

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        // Throwing a null reference raises NullPointerException at this statement, so no callback
        // here ever returns normally.
        throw null;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        throw null;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        throw null;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        throw null;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        throw null;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        throw null;
    }

}
