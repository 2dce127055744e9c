/*
 * Implements the mapper by storing action data under the "action_data" extra, and extraction reads
 * it back from that same key, so the key must match in all three methods. Extraction uses the
 * class-typed getParcelableExtra from UPSIDE_DOWN_CAKE onward and the deprecated untyped form on
 * older releases.
 */
package app.notification.action

import android.content.Context
import android.content.Intent
import android.os.Build
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData
import com.norlavia.android.alrevio.notification.action.activity.AlrevioNotificationActionActivity
import com.norlavia.android.alrevio.notification.action.service.AlrevioNotificationActionService

class ActionIntentFactory(private val context: Context) : ActionDataIntentMapper {
    override fun extractActionData(intent: Intent): AlrevioNotificationActionData? {
        // The typed lookup returns null when the extra is missing or is not of the given class.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent.getParcelableExtra(
                "action_data",
                AlrevioNotificationActionData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("action_data")
        }
    }

    /**
     * NEW_TASK lets the activity start from a context that is not an activity, and CLEAR_TASK
     * clears any task it would join.
     */
    override fun createActivityIntent(actionData: AlrevioNotificationActionData): Intent = Intent(
        context,
        AlrevioNotificationActionActivity::class.java
    )
        .putExtra("action_data", actionData)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * No flags are added, so the caller decides how to start the service.
     */
    override fun createServiceIntent(actionData: AlrevioNotificationActionData): Intent = Intent(
        context,
        AlrevioNotificationActionService::class.java
    )
        .putExtra("action_data", actionData)

}
