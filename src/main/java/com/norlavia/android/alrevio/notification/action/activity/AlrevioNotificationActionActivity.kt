/*
 * Activity bound to NotificationActionListener by passing that class to the ScopedActivity
 * constructor.
 */
package com.norlavia.android.alrevio.notification.action.activity

import inject.android.ScopedActivity

import notification.NotificationActionListener

internal class AlrevioNotificationActionActivity :
    ScopedActivity<NotificationActionListener>(NotificationActionListener::class)
