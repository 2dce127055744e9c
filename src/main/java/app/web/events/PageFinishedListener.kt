/*
 * Callback handed the URL of each page that finishes loading.
 */
package app.web.events

fun interface PageFinishedListener {
    fun onPageFinished(url: String)
}
