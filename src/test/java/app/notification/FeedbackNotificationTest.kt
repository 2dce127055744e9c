/*
 * Posts the feedback notification through a channel built by AlrevioNotificationManager and reads
 * it back from Robolectric's NotificationManager shadow on SDK 35. notifier builds a channel whose
 * enabled check returns the given flag, attaches no-op click and delete listeners under fixed tags
 * and hands their results to FeedbackNotification. The analytics object counts only shows. One
 * test checks the channel id, the title, both pending intents and the count; the other checks that
 * a disabled channel and app-wide blocked notifications each post and count nothing.
 */
package app.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import analytics.AnalyticsController
import app.notification3.AlrevioNotificationManager
import app.notification3.DefaultNotificationChannel
import notification.action.NotificationClick
import notification.action.NotificationDelete
import app.activity.ActivityStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class FeedbackNotificationTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = context.getSystemService(NotificationManager::class.java)
    /**
     * JUnit creates a new test instance per test, so each test starts this counter at 0.
     */
    private var shown = 0
    private val analytics = object : AnalyticsController {
        override fun trackFeedbackPushShown() { shown++ }
        override fun trackFeedbackPushClicked() {}
        override fun trackFeedbackPushDismissed() {}
    }

    private fun notifier(enabled: Boolean): FeedbackNotification {
        // The add-document channel as NotificationChannelRegistry.addDocumentChannel describes it.
        val channel = AlrevioNotificationManager(context).createChannel(
            DefaultNotificationChannel("add_document_notification_channel_id", "Напоминание", "", { enabled })
        )
        val click = channel.addClickListener(object : NotificationClick() {
            override fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long) {}
        }, "FEEDBACK_NOTIFICATION_CLICK_LISTENER_TAG")
        val delete = channel.addDeleteListener(object : NotificationDelete() {
            override fun onDelete(notificationId: Int, deleteTimestamp: Long) {}
        }, "FEEDBACK_NOTIFICATION_DELETE_LISTENER_TAG")
        return FeedbackNotification(channel, click, delete, analytics)
    }

    @Test
    fun postsOnTheAddDocumentChannelWithBothActionsAndCountsTheShow() {
        notifier(enabled = true).showNotification()

        // Looks the notification up by id 1002; any id that was not posted gives null, and the
        // next line would then throw.
        val posted = shadowOf(system).getNotification(1002)
        assertEquals("add_document_notification_channel_id", posted.channelId)
        assertEquals(context.getString(app.feedback.R.string.feedback_push_title), shadowOf(posted).contentTitle)
        // A non-null delete intent shows the delete listener was attached, just as the content
        // intent shows the click listener.
        assertTrue(posted.contentIntent != null && posted.deleteIntent != null)
        assertEquals(1, shown)
    }

    @Test
    fun disabledChannelOrBlockedAppPostsNothingAndCountsNothing() {
        notifier(enabled = false).showNotification()
        // Blocking is switched on only after the first call, so the first post is refused by the
        // channel's flag alone and the second by the app-level block alone.
        shadowOf(system).setNotificationsEnabled(false)
        notifier(enabled = true).showNotification()

        assertEquals(0, shadowOf(system).size())
        assertEquals(0, shown)
    }
}
