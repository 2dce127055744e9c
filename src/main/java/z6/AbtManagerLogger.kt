package z6

/** Receives the A/B-test manager's log lines (remote config fetch and values). */
fun interface AbtManagerLogger {
    fun log(message: String)
}
