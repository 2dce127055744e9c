/*
 * Holds the VersionTracker and a provider of the notifier for the new-version channel. The channel
 * definition is built once in init, and AlwaysEnabled is passed as its enabled check.
 * NotificationComponent is reached through a LazyProvider only when notificationProvider is
 * invoked, and each invocation asks its notification manager for the channel again.
 */
package com.norlavia.android.versiontracker

import coordinator.Coordinator
import locator.LazyProvider
import app.notification3.ChannelNotifier
import app.notification3.DefaultNotificationChannel
import app.notification3.NotificationComponent

class VersionTrackerModule(
    val versionTracker: VersionTracker
) : Coordinator {

    val notificationProvider: () -> ChannelNotifier

    init {
        val componentProvider: LazyProvider<NotificationComponent> =
            LazyProvider<NotificationComponent>(NotificationComponent::class.java)
        val channel: DefaultNotificationChannel =
            DefaultNotificationChannel(
                "version_tracker_new_version",
                "Новая версия",
                "Не пропустите выход новой версии приложения",
                AlwaysEnabled
            )
        notificationProvider = {
            componentProvider
                .get()
                .getAlrevioNotificationManager()
                .forChannel(channel)
        }
    }

    private object AlwaysEnabled : () -> Boolean {
        override fun invoke(): Boolean {
            return true
        }
    }
}
