package analytics3

import androidx.annotation.StringRes
import app.analytics.AnalyticsEvent

/** A screen shown, for Firebase: its current-screen name and a FirebaseEvent of the same id. */
data class ScreenViewEvent(@StringRes val nameRes: Int) : AnalyticsEvent
