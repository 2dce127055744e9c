package app.web.events

/** A failed load of the page itself (main frame). */
fun interface ResourceErrorListener {
    fun onError(errorCode: Int, description: CharSequence, failUrl: String)
}
