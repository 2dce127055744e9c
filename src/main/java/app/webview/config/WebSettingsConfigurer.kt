/*
 * One-method hook that writes its choices into a WebView's WebSettings.
 */
package app.webview.config

import android.webkit.WebSettings

fun interface WebSettingsConfigurer {
    fun configure(settings: WebSettings)
}
