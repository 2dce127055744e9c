/*
 * Receives the request code, result code and optional data intent of an activity result.
 */
package app.intent

import android.content.Intent

fun interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
