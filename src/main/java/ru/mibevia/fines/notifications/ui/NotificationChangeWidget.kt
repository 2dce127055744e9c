/*
 * View contract for the subscription switch: set its subscribed and checked state and register a
 * status listener.
 */
package ru.mibevia.fines.notifications.ui

import widget.Widget

interface NotificationChangeWidget: Widget {

    fun interface StatusChangedListener {

        fun onStatusChanged(status: Boolean)
    }

    fun setSubscribed(subscribed: Boolean)
    fun setOnCheckedChangeListener(listener: StatusChangedListener)
    fun setChecked(isChecked: Boolean)
}
