/*
 * Builds the new-version notification. createNotification registers an OpenStoreAction with the
 * channel notifier under the label "Google Play" and sets a fixed title. The update text is used
 * both as the short text and as the BigTextStyle text, and the registered click is attached. The
 * two constructor ints go to setSmallIconAndColor, and notificationId is exposed through the
 * NotificationFactory override.
 */
package com.norlavia.android.versiontracker

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import android.content.Intent
import android.net.Uri
import app.activity.ActivityStarter
import notification.action.NotificationClick as ClickAction
import notification.action.ActionHolder as Registration
import app.notification3.ChannelNotifier
import app.notification3.NotificationBuilder

class NotificationConfig(
    override val notificationId: Int,
    private val lightOnMillis: Int,
    private val lightOffMillis: Int,
) : NotificationFactory {

    class OpenStoreAction(private val context: Context) : ClickAction() {
        /** Opens the app's page in the store. */
        override fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long) {
            componentRouter.launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        }
    }

    override fun createNotification(
        context: Context,
        channelId: String,
        updateText: String,
        notificationChannel: ChannelNotifier,
    ): Notification {
        val contentIntent: Registration<ClickAction> =
            notificationChannel.addClickListener(OpenStoreAction(context), "Google Play")
        // The channel id string is the same one used for the channel declared in
        // VersionTrackerModule.
        val notificationBuilder = NotificationBuilder(
            context,
            "version_tracker_new_version",
            notificationId
        ).setTitle("Доступна новая версия приложения!")
            .setText(updateText)
        // BigTextStyle repeats updateText so the full text shows when the notification is
        // expanded, while setText supplies the collapsed line.
        val builder: NotificationCompat.BigTextStyle = NotificationCompat
            .BigTextStyle()
            .bigText(updateText)
        return notificationBuilder
            .setStyle(builder)
            .setSmallIconAndColor(lightOnMillis, lightOffMillis)
            .withClickAction(contentIntent)
            .build()
    }

}
