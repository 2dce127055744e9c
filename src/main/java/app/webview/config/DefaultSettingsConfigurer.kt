package app.webview.config

import android.annotation.SuppressLint
import android.webkit.WebSettings

/** The session's default settings: pages run scripts and keep DOM storage. */
class DefaultSettingsConfigurer : WebSettingsConfigurer {

    @SuppressLint("SetJavaScriptEnabled")
    override fun configure(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
