/*
 * Lets a Service forward onStartCommand to a single replaceable callback and exposes the service
 * itself as the Context.
 */
package app.service

import android.app.Service
import android.content.Context
import android.content.Intent

class ServiceDelegate(private val service: Service) : ServiceHook {

    private var callback: StartCommandCallback? = null

    override val context: Context
        get() = service

    fun dispatchStartCommand(intent: Intent?, flags: Int, startId: Int): Int? {
        // This returns null when no callback is set, which is distinct from any Int the callback
        // returns.
        return callback?.onStartCommand(intent, flags, startId)
    }

    override fun setStartCommandCallback(callback: StartCommandCallback?) {
        this.callback = callback
    }
}
