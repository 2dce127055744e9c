package app.setup

import appinit.AppInitializer
import eventsync.EventSyncComponent
import scope.LazyProvider

class SendScopeFlusher(
    private val zenbebexSendScopeProvider: LazyProvider<EventSyncComponent>,
) : AppInitializer {

    override fun initialize() {
        // Registers the event-sync listener once, during app initialization.
        zenbebexSendScopeProvider.get().registerEventListener()
    }
}
