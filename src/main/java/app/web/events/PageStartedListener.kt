/*
 * Callback handed the URL of each page that starts loading.
 */
package app.web.events

fun interface PageStartedListener {
    fun onPageStarted(url: String)
}
