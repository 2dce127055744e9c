package analytics2

import analytics3.FirebaseEvent
import android.content.Context
import app.analytics.ItemCallback
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs each FirebaseEvent to Firebase Analytics, under its name or else its localized name
 * resource (sanitized as AnalyticsNames does).
 */
class FirebaseEventLogger(
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalytics,
    activityProvider: ActivityProvider?,
) : ItemCallback<FirebaseEvent> {

    override fun onItem(item: FirebaseEvent) {
        val name = item.name ?: AnalyticsNames.getLocalizedName(item.nameRes!!, context)
        firebaseAnalytics.logEvent(name, item.bundle)
    }
}
