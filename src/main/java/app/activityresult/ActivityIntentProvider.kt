/*
 * Exposes the activity's current intent and passes each handled intent to the optional listener,
 * which drops it while the listener is null.
 */
package app.activityresult

import android.app.Activity
import android.content.Intent
import app.intent.IntentHandler

class ActivityIntentProvider constructor(private val activity: Activity) : IntentHolder, IntentHandler {
    var listener: IntentHandler? = null

    override fun handleIntent(intent: Intent) {
        listener?.handleIntent(intent)
    }

    override val intent: Intent
        get() = activity.intent
}
