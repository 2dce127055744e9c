package app.webview.config

import android.webkit.WebSettings

/** The session's defaults as one customizer, for a screen that adds customizers of its own. */
class DefaultWebViewSettings : SettingsCustomizer {

    override fun configure(settings: WebSettings) {
        DefaultSettingsConfigurer().configure(settings)
        MixedContentConfigurer().configure(settings)
    }
}
