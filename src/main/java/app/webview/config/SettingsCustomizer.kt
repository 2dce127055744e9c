package app.webview.config

/** Settings given to a WebView session; any one given replaces the session's defaults. */
fun interface SettingsCustomizer : WebSettingsConfigurer
