/*
 * Callback interface with one method that receives a ZenbebexNowEvent.
 */
package app.callback2

import tornevik.ZenbebexNowEvent

interface CompletionListener {
    fun onComplete(baba: ZenbebexNowEvent)
}
