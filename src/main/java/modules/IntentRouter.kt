/*
 * Implements ListenerRegistry by launching screens: addListener and removeListener each build an
 * intent from the ActivityRouter's context through a supplied lambda and launch it at once. The
 * debug console lambda is only stored and exposed.
 */
package modules

import android.content.Context
import android.content.Intent
import com.norlavia.android.alrevio.AlrevioActivity
import debug.DebugConsole
import app.hooks.ListenerRegistry
import app.activityresult.ActivityRouter

class IntentRouter(
    private val docsIntentProvider: (Context) -> Intent,
    private val cardsIntentProvider: (Context) -> Intent,
    val debugConsoleInRouteProvider: (AlrevioActivity) -> DebugConsole
) : ListenerRegistry {

    override fun addListener(activityRouter: ActivityRouter) {
        activityRouter.launchIntent(cardsIntentProvider(activityRouter.context))
    }

    override fun removeListener(activityRouter: ActivityRouter) {
        activityRouter.launchIntent(docsIntentProvider(activityRouter.context))
    }
}
