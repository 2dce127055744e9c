/*
 * Declares creation of a NotificationsSource from a View that may be null.
 */
package notification.setup

import android.view.View
import app.notify.NotificationsSource

interface ViewFactory {
    fun createView(context: View?): NotificationsSource
}
