/*
 * Drives a notification toggle button and its reveal animation. A touch listener records where the
 * last press went down, and a click passes true to the registered status listener. Status updates
 * restyle the button and call RevealAnimator, either to change visibility or to play a reveal that
 * starts at the recorded press point. The fields shared across these calls are the listener and
 * the last touch coordinates.
 */
package app.animation2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.notify.R
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget

@SuppressLint("ClickableViewAccessibility")
internal class NotificationButtonPresenter(
    private val button: Button,
    notificationButtonAnimator: RevealAnimator
) : NotificationChangeWidget {

    private val animator = notificationButtonAnimator

    private var listener: NotificationChangeWidget.StatusChangedListener? = null

    /**
     * Coordinates of the most recent ACTION_DOWN, relative to the button, used later as the origin
     * of the reveal animation.
     */
    private var touchX = 0f
    private var touchY = 0f

    init {
        button.setOnClickListener(this::onClick)
        button.setOnTouchListener(this::onTouch)
    }

    /**
     * When subscribed is true this applies the "on" text, colours and tint and makes the button
     * clickable; when false it applies the "off" set and makes it unclickable.
     */
    private fun updateButton(subscribed: Boolean) {
        val context = button.context
        with(button) {
            setTextColor(
                ContextCompat.getColor(context,
                    if (subscribed) R.color.notification_button_on_text else R.color.notification_button_off_text
                )
            )
            setText(
                if (subscribed) R.string.notification_on else
                    R.string.notification_off
            )
            ViewCompat.setBackgroundTintList(
                this,
                ContextCompat.getColorStateList(context,
                    if (subscribed) R.color.notification_button_on_background else R.color.notification_button_off_background
                )
            )
            isClickable = subscribed
        }
    }

    private fun onClick(view: View) {
        listener?.onStatusChanged(true)
    }

    /**
     * Returning false leaves the event unconsumed, so the button's normal click handling still
     * runs after the press point is stored.
     */
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchX = event.x
            touchY = event.y
        }
        return false
    }

    /**
     * Only the unchecked case restyles the button; both cases pass the inverse of checked to
     * toggleVisibility.
     */
    override fun setSubscribed(checked: Boolean) {
        if (!checked) {
            updateButton(true)
        }
        animator.toggleVisibility(!checked)
    }

    override fun setOnCheckedChangeListener(listener: NotificationChangeWidget.StatusChangedListener) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        if (!checked) {
            updateButton(true)
            animator.toggleVisibility(!checked)
        } else {
            // If the button is not visible, nothing happens: there is no reveal and no restyle.
            if (button.visibility != View.VISIBLE) return
            animator.animateReveal(touchX.toInt(), touchY.toInt())
            updateButton(false)
        }
    }

}
