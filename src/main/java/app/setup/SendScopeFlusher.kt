/*
 * Registers the event-sync component's event listener at app start, resolving the component from
 * its lazy provider.
 */
package app.setup

import startup.AppInitializer
import eventsync.EventSyncComponent
import locator.LazyProvider

class SendScopeFlusher(
    private val zenbebexSendScopeProvider: LazyProvider<EventSyncComponent>,
) : AppInitializer {

    override fun initialize() {
        zenbebexSendScopeProvider.get().registerEventListener()
    }
}
