/*
 * Variant of the notification switch controller that holds back the subscription change until the
 * screen resumes. Toggles and granted permission requests only record a pending status. onResume
 * compares that status with the repository and, if they differ, notifies listeners and starts the
 * cache update task.
 */
package ru.mibevia.fines.notifications.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.fines.notification.FinesSubscriptionManager
import app.permission.PermissionRequest
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor

import selridex.CacheUpdateTask

import app.background.TaskRunner

import toast.Toaster

/**
 *  Выполняет сброс подписки при обновлении.
 */
class LazyNotificationChangeController(
    notificationChangeWidget: NotificationChangeWidget,
    subscriptionRepository: FinesSubscriptionManager,
    pushSyncStorage: PushRegistrationReader,
    pushSyncInteractor: PushSyncInteractor,
    bgInteractor: TaskRunner,
    lifecycle: Lifecycle,
    permissionFactory: PermissionRequest.PermissionRequestFactory,
    toaster: Toaster
) : NotificationChangeController(
    notificationChangeWidget,
    subscriptionRepository,
    pushSyncStorage,
    pushSyncInteractor,
    bgInteractor,
    lifecycle,
    permissionFactory,
    toaster
) {
    /**
     * Null until the user toggles the switch or permission is granted; true or false after that.
     */
    private var pendingStatus: Boolean? = null

    private fun onStatusToggle(controller: LazyNotificationChangeController, status: Boolean) {
        // Turning on while notification permission is missing unchecks the switch and requests
        // permission. On a grant, the base callback calls subscribe.
        if (status && this.isPermissionBlocked) {
            notificationChangeWidget.setChecked(false)
            permissionRequest?.launch()
            return
        }

        controller.pendingStatus = status
    }

    override fun subscribe() {
        pendingStatus = true
    }

    override fun bindWidget() {
        notificationChangeWidget.setSubscribed(subscriptionRepository.isSubscribed)
        notificationChangeWidget.setOnCheckedChangeListener(NotificationChangeWidget.StatusChangedListener { status: Boolean ->
            this.onStatusToggle(this, status)
        })
    }

    /**
     * For example, with pending true and the repository unsubscribed, listeners get true and the
     * task runs with true. With pending true and the repository already subscribed, or with
     * pending null, nothing happens.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (pendingStatus != null && pendingStatus != subscriptionRepository.isSubscribed) {
            for (listener in statusListeners) {
                listener.onStatusChanged(pendingStatus!!)
            }
            bgInteractor.run(
                CacheUpdateTask(
                    subscriptionRepository, pendingStatus!!,
                    pushSyncInteractor, pushSyncStorage
                ), CacheUpdateTask::class.java
            )
        }
    }
}
