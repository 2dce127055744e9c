/*
 * A single entry point that takes an Android Intent.
 */
package app.intent

import android.content.Intent

interface IntentHandler {

    fun handleIntent(intent: Intent)
}
