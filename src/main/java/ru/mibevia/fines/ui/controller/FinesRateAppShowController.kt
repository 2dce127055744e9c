/*
 * Registers itself on the given lifecycle when built. On every resume it checks shouldShowProvider
 * and, when that returns true, passes the provider and the rateApp string to
 * rateAppShower.onSelected, so this repeats on each resume while the check holds.
 */
package ru.mibevia.fines.ui.controller

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.documents2.DocumentTypeStrings
import app.callbacks5.SelectionListener
import com.norlavia.android.alrevio.AlrevioProvider

class FinesRateAppShowController(
        private val alrevioCallbacks: AlrevioProvider,
        private val rateAppShower: SelectionListener,
        private val shouldShowProvider: () -> Boolean,
        lifecycle: Lifecycle) : DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (shouldShowProvider()) {
            rateAppShower.onSelected(alrevioCallbacks, DocumentTypeStrings.rateApp)
        }
    }
}
