package com.norlavia.android.versiontracker

import android.app.Notification
import android.content.Context
import app.notification3.ChannelNotifier

/** Builds the notification that tells of a new app version; it is posted under notificationId. */
interface NotificationFactory {
    val notificationId: Int

    fun createNotification(
        context: Context,
        channelId: String,
        updateText: String,
        notificationChannel: ChannelNotifier,
    ): Notification
}
