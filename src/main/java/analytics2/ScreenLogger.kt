package analytics2

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class ScreenLogger(private val context: Context, private val firebaseAnalytics: FirebaseAnalytics, private val activityProvider: ActivityProvider?) {


    fun logScreen(nameRes: Int) {
        // Without a provider or a current activity, the screen name is dropped without any error.
        val activityProvider = activityProvider ?: return

        val activity = activityProvider.activity ?: return
        @Suppress("DEPRECATION")
        firebaseAnalytics.setCurrentScreen(activity, AnalyticsNames.getLocalizedName(nameRes, context) , null)
    }
}
