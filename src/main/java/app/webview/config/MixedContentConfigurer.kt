/*
 * Sets WebView mixed content to compatibility mode when applied to WebSettings.
 */
package app.webview.config

import android.webkit.WebSettings

class MixedContentConfigurer : WebSettingsConfigurer {

    override fun configure(settings: WebSettings) {
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
}
