/*
 * Declares a single callback that receives one ZenbebexNowEvent at a time.
 */
package app.norsania

import tornevik.ZenbebexNowEvent

interface EventHandler {
    fun handle(event: ZenbebexNowEvent)
}
