package app.intent

import android.content.Intent

/**
 * Receives the data intent of an activity result; it is null when the activity returned none.
 */
fun interface IntentListener {
    fun handleIntent(intent: Intent?)
}

/** Receives the data of a RESULT_OK result. */
typealias ResultListener = IntentListener

/** Receives the data of a RESULT_CANCELED result. */
typealias FallbackListener = IntentListener
