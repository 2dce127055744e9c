/*
 * Routes a back press through registries kept per priority, highest first, and stops at the first
 * one that handles it. Registries are created lazily through the factory.
 */
package com.norlavia.android.alrevio.controller.back

import java.util.NavigableMap
import java.util.TreeMap

class BackButtonDispatcher(
  private val backButtonControllerFactory: BackButtonControllerFactory
) : BackHandler {

  // Higher priorities come first.
  private val prioritizedBackButtonControllers: NavigableMap<Int, BackButtonRegistry> = TreeMap(
      Comparator { a, b -> b.compareTo(a) }
  )

  override fun handleBack(): Boolean {
    for (controller in prioritizedBackButtonControllers.values) {
      // A registry returning false passes the press on to the next lower priority. If none handles
      // it, the result is false.
      if (controller.handleBack()) {
        return true
      }
    }
    return false
  }

  /**
   * Repeat calls with the same priority return the same registry. The factory runs only on the
   * first call.
   */
  fun getOrCreateController(priority: Int): BackButtonRegistry {
    return prioritizedBackButtonControllers.getOrPut(priority) {
      backButtonControllerFactory.create(priority)
    }
  }

  companion object

}
