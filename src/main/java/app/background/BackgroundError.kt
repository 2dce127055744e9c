package app.background

/**
 * What a failed background task reports: a code, an optional payload, and the exception behind it
 * when the task failed with something other than a BgTaskException.
 */
class BackgroundError @JvmOverloads constructor(
    val code: Int,
    val payload: Any? = null,
    val cause: Throwable? = null
) {
    override fun toString(): String = "BackgroundError(code=$code, payload=$payload, cause=$cause)"

    companion object {
        /** Code of a task that failed with an exception other than BgTaskException. */
        const val UNEXPECTED = -1
    }
}
