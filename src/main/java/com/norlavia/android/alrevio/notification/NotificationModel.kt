package com.norlavia.android.alrevio.notification

import android.os.Parcelable

/**
 * This interface is used to pass specific notification data across alrevio.
 */
interface NotificationModel : Parcelable
