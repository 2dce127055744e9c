package app.intent

import android.content.Intent

/**
 * Receives a result whose code is one of the activity's own codes (RESULT_FIRST_USER and up).
 */
fun interface CustomResultListener {
    fun handleResult(resultCode: Int, data: Intent?)
}
