/*
 * Runs the real app against a ReportSyncServer fixture, whose base URL is passed in through a
 * system property. Report rows saved in the notification and payment DAOs name files in filesDir.
 * Starting the splash enqueues the unique work "sync_all_fines_and_photos", and the test waits
 * until both of its workers finish. The server's captured payloads are then compared with the
 * rows. A second splash start deletes the rows and files. The second test calls `removeStale`
 * directly to show which rows and files it keeps.
 */
package app.sync

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.elratix.FinePhotoRecord
import app.lanmeno.LanmenoFine
import database.AppDatabaseProvider
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadefen.FineRepository
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.app.splash.SplashActivity
import start.Device
import stubs.ReportSyncServer
import java.io.File
import java.time.Duration

/**
 * Under the manifest's App: cached third-party reports (rows in the app's main database and the files they name; the
 * first commit holds no writer of them) are uploaded by the two chained workers the splash starts, then cleaned.
 */
@RunWith(RobolectricTestRunner::class)
class ReportSyncTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set when the test instance is created, before any splash reads it, and
     * `stop` clears it.
     */
    private val server = ReportSyncServer().also { System.setProperty("report.sync.api.url", it.baseUrl) }
    /**
     * The lookup is lazy, so ServiceLocator is queried only on first use, after the application
     * has been set up.
     */
    private val db by lazy { ServiceLocator.get(AppDatabaseProvider::class.java).mainDatabase }

    @After
    fun stop() {
        server.close()
        System.clearProperty("report.sync.api.url")
    }

    /**
     * The file is written under filesDir; rows refer to it only by name.
     */
    private fun report(name: String, text: String) = File(app.filesDir, name).apply { writeText(text) }

    private fun splash() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advancing the main looper's clock by 500 ms runs the delayed work the splash posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun `the splash uploads pending reports and the next start cleans them`() {
        val listFile = report("list-1.json", "{\"fines\":[1]}")
        val picFile = report("pic-1.json", "{\"photos\":[2]}")
        val oldFile = report("list-0.json", "{}")
        // The fourth argument is true for the already-uploaded row, as the names in the second
        // test show; only the first row is pending.
        db.notificationDao.saveAll(listOf(
            LanmenoFine("A123BC77", "7700123456", listFile.name, false, 1L),
            LanmenoFine("B456CD99", "7700999999", oldFile.name, true, 1L)))
        db.paymentDao.savePhotos(listOf(
            FinePhotoRecord("18810177170000000001", "A123BC77", "7700123456", "GIBDD 77", picFile.name, false)))
        // The chain asks for a connected network.
        Device.validatedNetwork(app)

        splash()
        fun states() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_all_fines_and_photos").get().map { it.state }
        waitFor { states().isNotEmpty() && states().all { it.isFinished } }
        // The chain has exactly two workers, and both must succeed.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), states())

        // `single` requires exactly one uploaded fine, so the row already marked uploaded is not
        // sent again.
        val list = server.fines.single()
        assertEquals("A123BC77", list["registrationNumber"].asString)
        assertEquals("7700123456", list["registrationCertificate"].asString)
        assertEquals("{\"fines\":[1]}", list["report"].asString)
        val pic = server.finePics.single()
        assertEquals("18810177170000000001", pic["postNumber"].asString)
        assertEquals("GIBDD 77", pic["division"].asString)

        // The next start cleans what was uploaded: rows and files go.
        splash()
        waitFor { db.notificationDao.getAllFines().isEmpty() && db.paymentDao.getAllPhotos().isEmpty() }
        // The older, already-uploaded report file is deleted along with the two files just
        // uploaded.
        assertFalse(listFile.exists() || picFile.exists() || oldFile.exists())
    }

    @Test
    fun `cleaning keeps pending reports and drops uploaded or lost ones`() {
        val pending = report("p.json", "{}")
        val uploaded = report("u.json", "{}")
        db.notificationDao.saveAll(listOf(
            LanmenoFine("A1", "S1", pending.name, false, 1L),
            LanmenoFine("A2", "S2", uploaded.name, true, 1L),
            LanmenoFine("A3", "S3", "gone.json", false, 1L)))

        ServiceLocator.get(FineRepository::class.java).quadeFen.removeStale()
        // Only the pending row with an existing file survives. The uploaded row and the row whose
        // file "gone.json" does not exist are dropped.
        assertEquals(listOf("A1"), db.notificationDao.getAllFines().map { it.number })
        // The pending file stays and the uploaded row's file is deleted.
        assertEquals(listOf(true, false), listOf(pending.exists(), uploaded.exists()))
    }
}
