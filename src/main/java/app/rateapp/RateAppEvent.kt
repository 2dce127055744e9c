package app.rateapp

import ru.mibevia.fines.R

/** Analytics actions and labels of the rate-app dialog (string resource ids). */
object RateAppEvent {
    val FIRST_DIALOG = R.string.rate_app_event_first_dialog
    val SECOND_DIALOG = R.string.rate_app_event_second_dialog
    val THIRD_DIALOG = R.string.rate_app_event_third_dialog
    val RATE = R.string.rate_app_event_rate
    val FEEDBACK = R.string.rate_app_event_feedback
    val LATER = R.string.rate_app_event_later
    val CLOSE = R.string.rate_app_event_close
}
