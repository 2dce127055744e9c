package app.settings.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.activityresult.ActivityRouter
import com.norlavia.android.alrevio.AlrevioActivity
import modules.IntentRouter
import notifications.push.ErrorTracker
import ru.mibevia.fines.settings.ui.SettingsFragment

/**
 * Where the settings screen leads: the settings list in the container, my cards and my documents
 * through the out route (its add/remove pair launches cards/documents), the feedback form, the
 * debug console over the activity (the out route's provider shows it), back.
 * A screen that can't be started is reported to the error tracker.
 */
class SettingsRouter(
    private val activity: AlrevioActivity,
    private val activityRouter: ActivityRouter,
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val outRoute: IntentRouter,
    private val errorTracker: ErrorTracker
) {

    fun openSettings() {
        fragmentManager.beginTransaction().replace(containerId, SettingsFragment()).commit()
    }

    fun openCards() = outRoute.addListener(activityRouter)

    fun openDocuments() = outRoute.removeListener(activityRouter)

    /** The feedback form (FeedbackActivity; named by class while its screen is out of the build). */
    fun openFeedback() = launch(Intent().setClassName(activityRouter.context, FEEDBACK_ACTIVITY))

    fun openDebugConsole() {
        outRoute.debugConsoleInRouteProvider(activity)
    }

    fun goBack() = activityRouter.finishActivity()

    private fun launch(intent: Intent) {
        try {
            activityRouter.launchIntent(intent)
        } catch (e: ActivityNotFoundException) {
            errorTracker.report(e)
        }
    }

    private companion object {
        const val FEEDBACK_ACTIVITY = "ru.mibevia.fines.settings.feedback.FeedbackActivity"
    }
}
