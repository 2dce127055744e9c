package app.providers

/**
 * Tells whether a debug feature (here the detector's debug overlay) is switched on.
 */
fun interface DebugProvider {
    fun isEnabled(): Boolean
}
