/*
 * Builds an ActionCallback that calls get() on the router provider when run and discards the
 * result.
 */
package app.alrevio

import app.action.ActionCallback
import provider.ActionProvider

class ControllerTaskFactory {

    fun createTask(controller: ActionProvider<AlrevioActionRouter>): ActionCallback {
        return ActionCallback {
            controller.get()
        }
    }
}
