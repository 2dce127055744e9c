package com.norlavia.android.bridetia.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import state.LongStateProperty as PersistedLong
import state.StateRegistry

/**
 * Accumulates how long the detector was open and keeps the total in the [StateRegistry].
 */
class BrideTiaTimeController(
    stateRegistry: StateRegistry,
    lifecycle: Lifecycle,
) : DefaultLifecycleObserver {

    private var openedAt = 0.toLong()
    private val openedTime = PersistedLong("sor_detector_opened_time", 0L, stateRegistry)

    fun markOpened() {
        openedAt = System.currentTimeMillis()
    }

    /**
     * Adds the time passed since [markOpened] to the stored total.
     */
    fun saveElapsed() {
        // Adds the span since markOpened: opened at 1000 ms and saved at 4000 ms adds 3000 to the
        // stored total.
        openedTime.set(openedTime.get() + System.currentTimeMillis() - openedAt)
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * The total is saved on each q callback from the lifecycle passed in.
     */
    override fun onPause(owner: LifecycleOwner) {
        saveElapsed()
    }

}
