package app.callback2

import tornevik.ZenbebexNowEvent

/**
 * Delivers a ZenbebexNowEvent together with a boolean flag.
 */
fun interface ResultListener {
    fun onResult(baba: ZenbebexNowEvent, flag: Boolean)
}
