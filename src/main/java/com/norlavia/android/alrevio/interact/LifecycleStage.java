package com.norlavia.android.alrevio.interact;

/**
 * BgInteractor attaches a listener when this state is entered and detaches it on the matching down
 * event.
 */
public enum LifecycleStage {

    /**
     * Отслеживать {@link androidx.lifecycle.Lifecycle.State#CREATED} ... {@link androidx.lifecycle.Lifecycle.State#DESTROYED}.
     */
    CREATED,

    /**
     * Отслеживать {@link androidx.lifecycle.Lifecycle.State#STARTED} ... {@link androidx.lifecycle.Lifecycle.State#CREATED}.
     */
    STARTED,

    /**
     * Отслеживать {@link androidx.lifecycle.Lifecycle.State#RESUMED} ... {@link androidx.lifecycle.Lifecycle.State#STARTED}.
     */
    RESUMED,

}
