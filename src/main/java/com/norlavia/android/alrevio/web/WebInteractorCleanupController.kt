/*
 * Lifecycle observer that calls cleanup on the given WebViewController when the observed owner is
 * destroyed.
 */
package com.norlavia.android.alrevio.web

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.web.WebViewController

class WebInteractorCleanupController(private val interactor: WebViewController) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        interactor.cleanup()
    }

}
