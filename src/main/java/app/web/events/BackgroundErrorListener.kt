package app.web.events

/** A failed sub-resource load or an HTTP error status. */
fun interface BackgroundErrorListener {
    fun onError(errorCode: Int, description: CharSequence, failUrl: String)
}
