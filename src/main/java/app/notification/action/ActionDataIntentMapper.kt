/*
 * Contract for reading notification action data out of an intent and for building activity or
 * service intents that carry that data.
 */
package app.notification.action

import android.content.Intent
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData

/**
 * Service to extract [AlrevioNotificationActionData] and create intents from it
 */
interface ActionDataIntentMapper {
    /**
     * The return type is nullable, so callers must handle intents that lack usable action data.
     */
    fun extractActionData(intent: Intent): AlrevioNotificationActionData?

    fun createActivityIntent(actionData: AlrevioNotificationActionData): Intent

    fun createServiceIntent(actionData: AlrevioNotificationActionData): Intent
}
