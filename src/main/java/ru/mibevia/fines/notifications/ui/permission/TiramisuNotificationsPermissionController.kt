/*
 * Requests the notification-posting permission whenever the given lifecycle reaches started and
 * the notification manager reports notifications disabled. Building the controller registers it as
 * an observer, so no further wiring is needed.
 */
package ru.mibevia.fines.notifications.ui.permission

import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.permission.PermissionRequest
import app.notification3.AlrevioNotificationManager

class TiramisuNotificationsPermissionController(
    lifecycle: Lifecycle,
    permissionRequestFactory: PermissionRequest.PermissionRequestFactory,
    private val alrevioNotificationManager: AlrevioNotificationManager
) : DefaultLifecycleObserver {

    private val permissionRequest = permissionRequestFactory
        .createSet(POST_NOTIFICATIONS)

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Runs on every return to the started state, so the check repeats and a user who later
     * disables notifications is asked again.
     */
    override fun onStart(owner: LifecycleOwner) {
        requestPermissionIfDisabled()
    }

    private fun requestPermissionIfDisabled() {
        if (!alrevioNotificationManager.areNotificationsEnabled()) {
            permissionRequest.launch()
        }
    }
}
