/*
 * Passes each received broadcast intent, unchanged, to the expire-discount handler in the core
 * push scope and does no work of its own.
 */
package ru.mibevia.fines.notifications.alarm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notification.setup.AppScopes

class ExpiredDiscountFineNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppScopes.corePushScope.expireDiscountNotificationHandler.handleIntent(intent)
    }
}
