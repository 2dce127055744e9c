/*
 * Declared as a fun interface, so a lambda can serve as the onStartCommand handler.
 */
package app.service

import android.content.Intent

fun interface StartCommandCallback {
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
}
