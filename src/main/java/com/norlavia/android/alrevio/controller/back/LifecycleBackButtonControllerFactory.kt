/*
 * Supplies back-button registries that are all bound to one Lifecycle.
 */
package com.norlavia.android.alrevio.controller.back

import androidx.lifecycle.Lifecycle

class LifecycleBackButtonControllerFactory(
    private val lifecycle: Lifecycle) : BackButtonControllerFactory {

  /**
   * The priority is ignored here. Ordering comes only from the dispatcher's map.
   */
  override fun create(priority: Int): BackButtonRegistry {
    return LifecycleAwareBackButtonController(lifecycle)
  }
}
