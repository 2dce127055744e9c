/*
 * Creates the BackButtonRegistry that BackButtonDispatcher stores for each new priority.
 */
package com.norlavia.android.alrevio.controller.back

interface BackButtonControllerFactory {

  fun create(priority: Int): BackButtonRegistry

}
