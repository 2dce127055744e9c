package app.web.events

import analytics.Analytics
import push.sync.Logger

/** Builds the chrome and view clients of a WebView session in place of the default pair. */
interface ListenerRegistryFactory {
    fun create(webLogger: Logger, tracker: Analytics?): WebListenerRegistry
}
