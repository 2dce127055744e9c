/*
 * Requests a push sync each time the app enters the foreground and each time a push system
 * delivers a token. start registers both kinds of listener, so nothing triggers a sync until it
 * has been called.
 */
package app.push.sync

import foreground.ForegroundObserver
import push.PushSystem
import push.PushSystemsProvider

class PushSyncCoordinator(
    private val appState: ForegroundObserver,
    private val pushSyncInteractor: PushSyncInteractor,
    private val pushSystemsProvider: PushSystemsProvider,
) {

    fun start() {
        appState.addForegroundListener { onForeground() }
        pushSystemsProvider.getPushSystems()
            .forEach {
                it.setListener(object : PushSystem.TokenListener {
                    override fun onToken(token: String) {
                        pushSyncInteractor.sync()
                    }
                })
            }
    }

    private fun onForeground() {
        pushSyncInteractor.sync()
    }
}
