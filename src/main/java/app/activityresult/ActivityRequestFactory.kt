/*
 * Creates result handlers that share one router and one result observable.
 */
package app.activityresult

import app.intent.ActivityResultObservable

class ActivityRequestFactory @JvmOverloads constructor(private val activityRequestRouter: ActivityRequestRouter, private val activityResultObservable: ActivityResultObservable, private var requestCode: Int = 0) {

    fun createRequest(): ActivityResultHandler {
        // Post-increment: this handler gets the current code, for example 0, and the next call
        // gets 1.
        return ActivityResultHandler(requestCode++, activityRequestRouter, activityResultObservable)
    }
}
