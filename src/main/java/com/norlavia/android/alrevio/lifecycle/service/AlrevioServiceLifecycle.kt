package com.norlavia.android.alrevio.lifecycle.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The lifecycle of an AlrevioService: created when the service's onCreate has run, destroyed with
 * its onDestroy.
 */
class AlrevioServiceLifecycle : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    fun dispatchCreate() = registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

    fun dispatchDestroy() = registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
}
