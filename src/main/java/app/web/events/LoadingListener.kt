package app.web.events

/** The page's load progress in percent, with the URL being loaded. */
fun interface LoadingListener {
    fun onProgress(url: String, progress: Int)
}
