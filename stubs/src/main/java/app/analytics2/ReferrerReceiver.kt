// Stand-in for Google Analytics' install-campaign receiver (play-services-analytics, whose remnants
// sit in app.analytics2): takes the INSTALL_REFERRER intent and keeps the campaign's utm_* values
// of its "referrer" extra in the preferences file "install_campaign".
package app.analytics2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

class ReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer") ?: return
        val query = Uri.parse("?$referrer")
        val editor = context.getSharedPreferences("install_campaign", Context.MODE_PRIVATE).edit().clear()
        query.queryParameterNames.filter { it.startsWith("utm_") }
            .forEach { editor.putString(it, query.getQueryParameter(it)) }
        editor.apply()
    }
}
