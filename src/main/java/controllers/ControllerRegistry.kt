/*
 * Keeps controllers by int key; release destroys and removes one and returns whether it existed,
 * while clear drops all without destroying them.
 */
package controllers

import android.util.SparseArray
import handlers.Controller

class ControllerRegistry: ClickListenerRegistry {

    private val controllers = SparseArray<Controller>()

    fun clear() {
        controllers.clear()
    }

    fun release(key: Int): Boolean {
        val controller = controllers.get(key)
        controller?.destroy()
        controllers.remove(key)
        return controller != null
    }


}
