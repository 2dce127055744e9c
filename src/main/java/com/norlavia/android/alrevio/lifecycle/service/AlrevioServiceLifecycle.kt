/*
 * Feeds lifecycle events to a LifecycleRegistry by hand, so observers of this owner see create and
 * start together, and later stop and destroy together.
 */
package com.norlavia.android.alrevio.lifecycle.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** The lifecycle of an AlrevioService: started once it is created, destroyed with it. */
class AlrevioServiceLifecycle : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = registry

    fun dispatchCreate() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // ON_START follows at once, so observers waiting for STARTED become active on creation.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun dispatchDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
