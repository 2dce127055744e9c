/*
 * Delivers each push kind to GmsService as a RECEIVE intent and follows it through the app that
 * AppProcess starts. The tests check the notification posted, the analytics events stored in the
 * zenbebex database, the activities a tap opens, and the events a swipe-away adds. The process
 * restarts before the class and after each test, and each instance saves the vehicle А123ВС77
 * while its fields are initialized. click() and dismiss() start the activity or service named in
 * the PendingIntent's saved intent. awaitLabels() polls, because events are stored off the main
 * thread.
 */
package push2

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.detail.DetailIntents
import app.profile.nav.ProfileDependencies
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.mibevia.fines.app.AppProcess
import ru.mibevia.fines.R
import ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver
import search.VehicleSearchInfo

/**
 * Each push kind, delivered to the messaging service as the host does, under the app as it starts, with one
 * saved vehicle: the notification it posts and the screens its tap opens.
 */
@RunWith(RobolectricTestRunner::class)
class PushKindsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun newProcess() = AppProcess.restart()
    }

    private val context: Application = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * Field initializers run for every test instance, after the previous test's restart, so each
     * test begins with this one vehicle saved.
     */
    private val documents = ServiceLocator.get(ProfileDependencies::class.java).let { profile ->
        profile.vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        // Lets main-thread work posted by the save run before the repository is used.
        shadowOf(Looper.getMainLooper()).idle()
        profile.documentsRepository
    }

    @After
    fun end() = AppProcess.restart()

    private fun deliver(vararg data: Pair<String, String>) {
        // The from extra is added to every delivered push.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // Each delivery uses a new service instance, created and given one start command with id
        // 1.
        Robolectric.buildService(GmsService::class.java, intent).create().startCommand(0, 1)
    }

    /** What the system does on a tap: starts the notification's content intent (the action activity); gives the screens opened. */
    private fun click(posted: android.app.Notification): List<Intent> {
        // Clears activities started earlier, so only the screens this tap opens are collected.
        shadowOf(context).clearNextStartedActivities()
        val intent = shadowOf(posted.contentIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // nextStartedActivity returns the newest start first; reversing gives the order the
        // screens were started, for example the fines list and then the fine detail.
        return generateSequence { shadowOf(context).nextStartedActivity }.toList().reversed()
    }

    /** What the system does on a swipe-away: starts the notification's delete intent (the action service). */
    private fun dismiss(posted: android.app.Notification) {
        val intent = shadowOf(posted.deleteIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
    }

    /** Waits until the app's stored analytics events for [action] have [labels], in order (the events are saved off the main thread). */
    private fun awaitLabels(action: Int, vararg labels: Int) {
        // Each push first stores a received event, so the expected list always begins with that
        // label; resource ids are turned into strings because the table stores text.
        val expected = listOf(R.string.analytics_label_received, *labels.toTypedArray()).map(context::getString)
        var stored = emptyList<String>()
        val deadline = System.currentTimeMillis() + 10_000
        // Retries every 20 ms for up to ten seconds and stops once the stored labels equal the
        // expected ones; a timeout surfaces in the assertEquals below.
        while (stored != expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            stored = SQLiteDatabase.openDatabase(context.getDatabasePath("zenbebex.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT label FROM zenbebex_events WHERE action = ? ORDER BY eventId", arrayOf(context.getString(action))).use { rows ->
                    generateSequence { if (rows.moveToNext()) rows.getString(0) else null }.toList()
                }
            }
        }
        assertEquals(expected, stored)
    }

    /** The errors the app reported (Crashlytics stand-in). */
    private fun errors() = ShadowLog.getLogsForTag("FirebaseCrashlytics").mapNotNull { it.throwable?.message }

    @Test
    fun newFinePostsOnItsChannelAndItsClickThroughTheActionActivityOpensTheFine() {
        deliver("type" to "new_fine", "id" to "f1", "amount" to "150000", "discountAmount" to "75000", "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        // The notification id is the hash code of the push's id field.
        val posted = system.getNotification("f1".hashCode())
        assertEquals("new_fines", posted.channelId)
        // An amount of 150000 is shown as 1500, a hundredth, and the car number is shown spaced as
        // А 123 ВС 77.
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_fine_amount, 1500) + " " +
            context.getString(ru.mibevia.fines.R.string.notification_fine_for_number, "А 123 ВС 77"), shadowOf(posted).contentTitle)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_discount_subtext), shadowOf(posted).contentText)

        awaitLabels(R.string.analytics_action_new_fine, R.string.analytics_label_shown)

        val opened = click(posted)
        // The tap goes through the action activity, which opens the fines list and then the fine's
        // detail.
        assertEquals(listOf(FINES, DETAIL), opened.map { it.component?.className })
        assertEquals("f1", opened[1].getStringExtra(DetailIntents.EXTRA_FINE_ID))
        dismiss(posted)
        // The swipe-away adds a close event after the click, giving received, shown, click and
        // close in that order.
        awaitLabels(R.string.analytics_action_new_fine, R.string.analytics_label_shown, R.string.analytics_label_click, R.string.analytics_label_close)
    }

    @Test
    fun expiringDiscountSetsAnAlarmWhoseIntentPostsTheNotificationWhoseClickOpensTheFine() {
        deliver("type" to "expire_discount_fine_v2", "id" to "f2", "notificationTitle" to "Скидка", "notificationMessage" to "Осталось 2 дня",
            "carNumber" to "А123ВС77", "sorNumber" to "7700123456", "daysToExpire" to "2")
        // The push posts nothing by itself; it only schedules an alarm.
        assertEquals(0, system.size())

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals("ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver", fired.component?.className)
        // The receiver is run directly with the alarm's intent, and that run posts the
        // notification.
        ExpiredDiscountFineNotificationReceiver().onReceive(context, fired)

        // This id hashes the fine id plus a fixed suffix, so it differs from the id a new_fine
        // push would give the same fine.
        val posted = system.getNotification(("f2" + "expired_discount").hashCode())
        assertEquals("expire_discount_fines", posted.channelId)
        assertEquals("Скидка", shadowOf(posted).contentTitle)
        assertEquals("Осталось 2 дня", shadowOf(posted).contentText)
        awaitLabels(R.string.analytics_action_expire_discount, R.string.analytics_label_shown)
        assertEquals(listOf(FINES, DETAIL), click(posted).map { it.component?.className })
        dismiss(posted)
        awaitLabels(R.string.analytics_action_expire_discount, R.string.analytics_label_shown, R.string.analytics_label_click, R.string.analytics_label_close)
    }

    @Test
    fun invalidDocumentsPostsOnItsChannelMarksTheSavedVehicleInvalidAndItsClickOpensIt() {
        deliver("type" to "invalid_documents", "notificationTitle" to "Проверьте СТС", "notificationMessage" to "Данные неверны",
            "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        // Here the id hashes the car number plus the document number, since this push carries no
        // id.
        val posted = system.getNotification(("А123ВС77" + "7700123456").hashCode())
        assertEquals("invalid_documents", posted.channelId)
        assertEquals("Данные неверны", shadowOf(posted).contentText)
        // Handling the push also marks the stored vehicle document invalid.
        assertEquals(false, (documents.search(VehicleSearchInfo("А123ВС77", "7700123456")) as VehicleDocument).isValid)
        awaitLabels(R.string.analytics_action_invalid_documents, R.string.analytics_label_shown)
        // This tap leads to the fines list and then the profile screen, not to a fine's detail.
        assertEquals(listOf(FINES, PROFILE), click(posted).map { it.component?.className })
        dismiss(posted)
        awaitLabels(R.string.analytics_action_invalid_documents, R.string.analytics_label_shown, R.string.analytics_label_click, R.string.analytics_label_close)
    }

    @Test
    fun silentPushPostsNothingAndAPushForAnUnknownDocumentOrWithoutTypeIsReported() {
        deliver("type" to "silent")
        deliver("type" to "new_fine", "id" to "f3", "carNumber" to "B000BB00", "sorNumber" to "1")
        // No type at all; the payload appears in the reported message.
        deliver("id" to "f4")

        // None of the three pushes posts anything: the first is silent by kind, the second matches
        // no saved document, and the third has no type.
        assertEquals(0, system.size())
        // (Other reports may come from background work of earlier tests in this process.)
        assertTrue(errors().containsAll(listOf(
            "Пуш о новом штрафе по несуществующему документу NotificationVehicleSearchInfo(pushSystemId=gms, carNumber=B000BB00, sorNumber=1)!",
            "Got push without type. Payload: {id=f4}"
        )))
        // The unknown document's fine id has no posted notification either.
        assertNull(system.getNotification("f3".hashCode()))
    }
}

/**
 * Class names of the screens a tap is expected to open, compared with the component class names of
 * the started intents.
 */
private const val FINES = "ru.mibevia.fines.ui.FinesActivity"
private const val DETAIL = "ru.mibevia.fines.detail.ui.FineDetailActivity"
private const val PROFILE = "ru.mibevia.fines.profile.ui.ProfileActivity"
