/*
 * Contract for connecting activity results to consumers. bindResult hands a handler's result to a
 * callback taking two nullable strings, while clearResult and bindResultWith act on an
 * ActivityRouter.
 */
package events

import app.activityresult.ActivityResultHandler
import app.activityresult.ActivityRouter

interface ResultHandler {
    fun bindResult(result: ActivityResultHandler, onResult: (res: String?, uri: String?) -> Unit)
    fun clearResult(result: ActivityRouter)
    fun bindResultWith(result: ActivityRouter, data: ActivityResultHandler)
}
