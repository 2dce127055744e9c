/*
 * Wraps a status-changed listener and forwards each status change to it. Equality and hash code
 * use only the bound document, so two wrappers for the same document compare equal whichever
 * callback they wrap.
 */
package app.fines.list

import app.fines.model.FinesIdentifier
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget

internal class DocumentNotificationListener(
        private val document: FinesIdentifier,
        private val callback: NotificationChangeWidget.StatusChangedListener
) : NotificationChangeWidget.StatusChangedListener {

    override fun onStatusChanged(enabled: Boolean) {
        callback.onStatusChanged(enabled)
    }

    // Listeners are equal when they are bound to the same document.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so instances of any subclass are never equal to this one.
        if (other?.javaClass != DocumentNotificationListener::class.java) return false

        other as DocumentNotificationListener

        if (document != other.document) return false

        return true
    }

    override fun hashCode(): Int {
        return document.hashCode()
    }
}
