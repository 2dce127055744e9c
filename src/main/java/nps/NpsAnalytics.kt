/*
 * Turns survey listener callbacks into analytics events under the nps category. Close and dismiss
 * log the same close-screen event, while send goes through sendAnalytics for per-field events. A
 * null info is logged as an empty string.
 */
package nps

import analytics.Analytics
import com.norlavia.android.nps.model.NPSUserResponse
import app.nps.NPSResponseListener
import ru.mibevia.fines.R

class NpsAnalytics(private val analytics: Analytics) : NPSResponseListener {
    private fun sendAnalytics(analytics: Analytics, response: NPSUserResponse, info: String) {
        // Any votePosition other than -1 counts as rated. For example, text with -1 logs fill-text
        // and sent but not choose-rate, and no rating with no text logs nothing.
        val rated = response.votePosition != -1
        val filled = response.userResponse.isNullOrEmpty().not()
        if (rated) analytics.logEvent(R.string.nps_category, R.string.nps_choose_rate, info)
        if (filled) analytics.logEvent(R.string.nps_category, R.string.nps_fill_text, info)
        if (rated || filled) analytics.logEvent(R.string.nps_category, R.string.nps_sent, info)
    }

    override fun onClose(userResponse: NPSUserResponse) {
        analytics.logEvent(R.string.nps_category, R.string.nps_close_screen, userResponse.info.orEmpty())
    }

    override fun onDismiss(userResponse: NPSUserResponse) {
        analytics.logEvent(R.string.nps_category, R.string.nps_close_screen, userResponse.info.orEmpty())
    }

    override fun onSend(userResponse: NPSUserResponse) {
        sendAnalytics(analytics, userResponse, userResponse.info.orEmpty())
    }
}
