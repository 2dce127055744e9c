package app.action

/**
 * One action with no arguments and no result, run by whoever holds it.
 */
fun interface ActionCallback {
    fun call()
}
