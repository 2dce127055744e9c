/*
 * Keeps a notification switch in step with the fines subscription and sends changes to a
 * background task. On Android 13 and later, construction creates a notification permission
 * request. Construction then registers the controller as a lifecycle observer and binds the
 * widget, and onStart refreshes the switch from the repository. A toggle either launches the
 * permission request or runs CacheUpdateTask and informs the status listeners. Subclasses change
 * this flow by overriding subscribe and bindWidget.
 */
package ru.mibevia.fines.notifications.ui

import android.Manifest
import android.os.Build

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.fines.notification.FinesSubscriptionManager
import app.notifications2.R
import app.permission.PermissionRequest
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor

import selridex.CacheUpdateTask

import app.background.TaskRunner

import toast.Toaster

open class NotificationChangeController(
    protected val notificationChangeWidget: NotificationChangeWidget,
    protected val subscriptionRepository: FinesSubscriptionManager,
    protected val pushSyncStorage: PushRegistrationReader,
    protected val pushSyncInteractor: PushSyncInteractor,
    protected val bgInteractor: TaskRunner,
    lifecycle: Lifecycle,
    permissionFactory: PermissionRequest.PermissionRequestFactory,
    toaster: Toaster
) : DefaultLifecycleObserver {

    /**
     * Because this is a set, adding a listener twice keeps one entry, and removing an absent
     * listener does nothing.
     */
    protected val statusListeners: HashSet<NotificationChangeWidget.StatusChangedListener> = hashSetOf()
    /**
     * Null below Android 13, where no notification permission is requested.
     */
    protected val permissionRequest: PermissionRequest?

    val isSubscribed: Boolean
        get() = subscriptionRepository.isSubscribed

    init {
        val permissionRequest =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissionRequest = permissionFactory.createSet(Manifest.permission.POST_NOTIFICATIONS)
                // After the dialog, a full grant calls the overridable subscribe and a refusal
                // shows a toast. In both cases the switch is then set to whether permission was
                // granted.
                permissionRequest.setCallback {
                    val granted = permissionRequest.allGranted()
                    if (granted) {
                        subscribe()
                    } else {
                        toaster.show(R.string.notifications_permission_denied)
                    }

                    notificationChangeWidget.setChecked(granted)
                }
                permissionRequest
            } else {
                null
            }
        this.permissionRequest = permissionRequest
        lifecycle.addObserver(this)
        // bindWidget runs inside this init, so an override runs before the subclass's own property
        // initializers.
        bindWidget()
    }

    private fun onStatusToggle(controller: NotificationChangeController, status: Boolean) {
        // Turning on without permission only launches the request; the callback above later sets
        // the switch.
        if (status && isPermissionBlocked) {
            permissionRequest?.launch()
            return
        }

        notificationChangeWidget.setChecked(status)
        controller.sendSubscription(status)

        for (listener in this.statusListeners) {
            listener.onStatusChanged(status)
        }
    }

    fun addStatusChangedListener(
        statusChangedListener: NotificationChangeWidget.StatusChangedListener
    ) {
        statusListeners.add(statusChangedListener)
    }

    protected open fun subscribe() {
        sendSubscription(true)
    }

    fun removeStatusChangedListener(
        removingListener: NotificationChangeWidget.StatusChangedListener
    ) {
        statusListeners.remove(removingListener)
    }

    override fun onStart(owner: LifecycleOwner) {
        notificationChangeWidget.setSubscribed(subscriptionRepository.isSubscribed)
    }

    protected open fun bindWidget() {
        notificationChangeWidget.setSubscribed(subscriptionRepository.isSubscribed)
        notificationChangeWidget.setOnCheckedChangeListener(NotificationChangeWidget.StatusChangedListener { status: Boolean ->
            this.onStatusToggle(this, status)
        })
    }

    private fun sendSubscription(subscribe: Boolean) {
        bgInteractor.run(
            CacheUpdateTask(
                subscriptionRepository,
                subscribe,
                pushSyncInteractor,
                pushSyncStorage
            ), CacheUpdateTask::class.java
        )
    }

    /**
     * False below Android 13 or when the request is null. True only when a request exists and not
     * all of its permissions are granted.
     */
    protected val isPermissionBlocked: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (permissionRequest != null && !permissionRequest.allGranted())
}
