/*
 * Supplies the push library's ViewHolderFactory by wrapping each given View in a new
 * NotificationButtonViews.
 */
package app

import android.view.View
import app.animation2.NotificationButtonViews
import app.notify.NotificationsSource
import notifications.push.ViewHolderFactory

class NotificationViewHolderFactory : ViewHolderFactory {
    override fun createViewHolder(view: View): NotificationsSource {
        return NotificationButtonViews(view)
    }
}
