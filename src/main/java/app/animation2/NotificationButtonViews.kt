/*
 * Finds the notification button and its companion view in a layout. Each call to
 * getNotificationsUi builds a new presenter and a new RevealAnimator that share both views.
 */
package app.animation2

import android.view.View
import android.widget.Button
import app.notify.NotificationsSource
import app.notify.R

internal class NotificationButtonViews(view: View) : NotificationsSource {

    private val buttonView = view.findViewById<View>(R.id.notification_button)
    /**
     * The cast throws ClassCastException if the view with this id is not a Button.
     */
    private val button = buttonView as Button

    private val fakeButtonView = view.findViewById<View>(R.id.notification_button_fake)

    override fun getNotificationsUi() =
        NotificationButtonPresenter(
            button,
            RevealAnimator(buttonView, fakeButtonView)
        )

}
