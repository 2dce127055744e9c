package notification.setup

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.profile.nav.ProfileDependencies
import app.profile.nav.ProfileIds
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import ru.mibevia.fines.app.AppScreens
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.notifications.ui.DocumentAddingFeedbackActivity
import ru.mibevia.fines.profile.ui.ProfileActivity
import start.Device
import stubs.FinesBackendStub
import stubs.PushServer
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The app's notification work, alarm and retried subscription, from the app's start under the manifest's App. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NotificationWorkersTest : AppTest() {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val system by lazy { shadowOf(app.getSystemService(NotificationManager::class.java)) }
    private val work by lazy { WorkManager.getInstance(app) as WorkManagerImpl }

    @After
    fun stop() {
        System.clearProperty("push.api.url")
    }

    private fun enqueued(name: String) = work.getWorkInfosForUniqueWork(name).get().filter { it.state == WorkInfo.State.ENQUEUED }

    /** How long the app's pending [name] work waits from its enqueueing. */
    private fun delayOf(name: String): Long = off {
        work.workDatabase.workSpecDao().getWorkSpec(enqueued(name).single().id.toString())!!.let { it.calculateNextRunTime() - it.lastEnqueueTime }
    }

    /** WorkManager's database is not read on the main thread. */
    private fun <T> off(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /**
     * The time the app's pending [name] work waits passes. WorkManager reads the wall clock, which the test's looper
     * doesn't move: the work's enqueue time goes back by what is left of its wait, WorkManager schedules its due work
     * again, and the work runs.
     */
    private fun due(name: String) {
        off {
            val specs = work.workDatabase.workSpecDao()
            for (info in enqueued(name)) {
                val spec = specs.getWorkSpec(info.id.toString())!!
                specs.setLastEnqueuedTime(spec.id, spec.lastEnqueueTime - (spec.calculateNextRunTime() - System.currentTimeMillis()))
            }
            work.rescheduleEligibleWork()
        }
        waitFor { work.getWorkInfosForUniqueWork(name).get().all { it.state.isFinished } }
    }

    /** A tap on the posted notification [id]: the app's content intent (the alrevio trampoline) runs; the screen it opens. */
    private fun click(id: Int): Activity {
        val trampoline = start(shadowOf(system.getNotification(id).contentIntent).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return start(shadowOf(trampoline).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun `a day after a start with no documents the reminder opens the add-vehicle screen, a day later the feedback push the form`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(ProfileActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("document_adding_notification"))

        due("document_adding_notification")
        assertEquals("add_document_notification_channel_id", system.getNotification(1001).channelId)
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("feedback_push"))
        assertNotNull(click(1001).findViewById<View>(ProfileIds.enter_car_number_edit))
        // The tap moves the reminders on: the next one in three days.
        assertEquals(TimeUnit.DAYS.toMillis(3), delayOf("document_adding_notification"))

        due("feedback_push")
        assertTrue(click(1002) is DocumentAddingFeedbackActivity)
    }

    @Test
    fun `no reminder once a document is saved`() {
        // This test's App is created before the list's vehicle is saved in its profile scope.
        RuntimeEnvironment.getApplication()
        AppScreens.openList()
        assertTrue(enqueued("document_adding_notification").isEmpty())
    }

    @Test
    fun `an expiring-discount push sets an alarm whose broadcast posts the notification`() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        ServiceLocator.get(ProfileDependencies::class.java).vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        Robolectric.setupService(GmsService::class.java).onStartCommand(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("type", "expire_discount_fine_v2").putExtra("id", "f9").putExtra("notificationTitle", "Скидка")
            .putExtra("notificationMessage", "Остался 1 день").putExtra("carNumber", "А123ВС77").putExtra("sorNumber", "7700123456").putExtra("daysToExpire", "1"), 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()

        val posted = system.getNotification(("f9" + "expired_discount").hashCode())
        assertEquals("expire_discount_fines", posted.channelId)
        assertEquals("Скидка", shadowOf(posted).contentTitle)
    }

    @Test
    fun `a switch-on the back end missed is sent again by the subscription worker`() {
        val push = PushServer().also { System.setProperty("push.api.url", it.baseUrl) }
        Device.playServices()
        Device.ring("ring-1")
        Device.validatedNetwork(app)
        waitFor { work.getWorkInfosForUniqueWork("push_sync_worker").get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } } }
        Robolectric.setupService(GmsService::class.java).onStartCommand(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"), 0, 1)
        waitFor { "token-1" in push.registrations }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // The back end is down when the switch is tapped: the worker's first run fails too and it waits to retry.
        val list = AppScreens.openList()
        process.backend.close()
        list.findViewById<Button>(ru.mibevia.fines.R.id.notification_button)!!.performClick()
        waitFor { enqueued("subscribe_for_notifications").any { it.runAttemptCount > 0 } }

        process.serve(Paths.get(FinesBackendStub.DATA_FILE))
        due("subscribe_for_notifications")
        assertEquals("true/token-1", process.backend.subscription(push.registrations.getValue("token-1").deviceId!!))
        push.close()
    }
}
