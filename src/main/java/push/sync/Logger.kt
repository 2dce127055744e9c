package push.sync

/** Writes one diagnostic line. */
fun interface Logger {
    fun log(message: String)
}
