package app.providers

/**
 * Gives the user's current ring (the back end's user cookie), or null when none is known yet.
 */
fun interface RingProvider {
    fun getRing(): String?
}
