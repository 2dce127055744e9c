package app.callback2

import tornevik.ZenbebexNowEvent

/**
 * Delivers a ZenbebexNowEvent together with a boolean flag.
 */
interface ResultListener {
    fun onResult(baba: ZenbebexNowEvent, flag: Boolean)
}
