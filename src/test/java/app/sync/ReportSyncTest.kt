package app.sync

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.background.BackgroundTaskExecutor
import app.elratix.FinePhotoRecord
import app.http.HttpClient
import app.lanmeno.LanmenoFine
import app.sync.tasks.ClearCachesTask
import app.sync3.FinesCacheInitializer
import com.google.gson.Gson
import fines.cache.InternalFileReader
import focus.ServiceLocator
import meltenex.storage.FinesErrorCallback
import meltenex.storage.InternalFileStorage
import meltenex.storage.RoomFinesStore
import meltenex.storage.RoomVehicleStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import quadefen.FineRepository
import ru.mibevia.fines.db.AppDatabase
import stubs.ReportSyncServer
import java.io.File

/** J8: cached third-party reports are uploaded by the two chained workers, then cleaned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ReportSyncServer().also { System.setProperty("report.sync.api.url", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        System.clearProperty("report.sync.api.url")
    }

    private val workManager = Configuration.Builder().setExecutor { it.run() }.build()
        .let { WorkManagerImpl.setDelegate(null); WorkManager.initialize(app, it); WorkManager.getInstance(app) }

    @Test
    fun pendingReportsReachTheServerAndAreCleanedAfterwards() {
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val dir = app.filesDir
        fun file(name: String, text: String) = File(dir, name).apply { writeText(text) }
        val listFile = file("list-1.json", "{\"fines\":[1]}")
        val picFile = file("pic-1.json", "{\"photos\":[2]}")
        val oldFile = file("list-0.json", "{}")
        db.notificationDao.saveAll(listOf(
            LanmenoFine("A123BC77", "7700123456", listFile.name, false, 1L),
            LanmenoFine("B456CD99", "7700999999", oldFile.name, true, 1L)))
        db.paymentDao.savePhotos(listOf(
            FinePhotoRecord("18810177170000000001", "A123BC77", "7700123456", "GIBDD 77", picFile.name, false)))

        val executor = BackgroundExecutor.Builder().callbackExecutor { it.run() }.build()
        val repo = FineRepository(RoomVehicleStore(db, db.notificationDao), RoomFinesStore(db.paymentDao), workManager,
            executor, HttpClient.getInstance(), Gson(), AnalyticsContainer(),
            object : FinesErrorCallback { override fun onError(throwable: Throwable) = throw AssertionError(throwable) },
            InternalFileReader(InternalFileStorage(dir)))
        ServiceLocator.getInstance().register(FineRepository::class.java) { repo }
        val direct = BackgroundTaskExecutor({ it.run() }, { it.run() }, { throw AssertionError(it) })

        // A validated network, which the chain's CONNECTED constraint asks for.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })

        // What the splash screen starts: the upload chain, then the cache cleaning.
        FinesCacheInitializer(repo.quadeFen, repo.photoCache, repo.pushSyncStorage, direct)
        val deadline = System.currentTimeMillis() + 10000
        fun states() = workManager.getWorkInfosForUniqueWork("sync_all_fines_and_photos").get().map { it.state }
        while (states().any { !it.isFinished } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), states())

        val list = server.fines.single()
        assertEquals("A123BC77", list["registrationNumber"].asString)
        assertEquals("7700123456", list["registrationCertificate"].asString)
        assertEquals("{\"fines\":[1]}", list["report"].asString)
        val pic = server.finePics.single()
        assertEquals("18810177170000000001", pic["postNumber"].asString)
        assertEquals("GIBDD 77", pic["division"].asString)

        // The next start cleans what was uploaded: rows and files go.
        ClearCachesTask(repo.photoCache, repo.quadeFen).run()
        assertEquals(emptyList<LanmenoFine>(), db.notificationDao.getAllFines())
        assertEquals(emptyList<FinePhotoRecord>(), db.paymentDao.getAllPhotos())
        assertFalse(listFile.exists() || picFile.exists() || oldFile.exists())
    }

    @Test
    fun cleaningKeepsPendingReportsAndDropsUploadedOrLostOnes() {
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val dir = app.filesDir
        val pending = File(dir, "p.json").apply { writeText("{}") }
        val uploaded = File(dir, "u.json").apply { writeText("{}") }
        db.notificationDao.saveAll(listOf(
            LanmenoFine("A1", "S1", pending.name, false, 1L),
            LanmenoFine("A2", "S2", uploaded.name, true, 1L),
            LanmenoFine("A3", "S3", "gone.json", false, 1L)))
        val repo = FineRepository(RoomVehicleStore(db, db.notificationDao), RoomFinesStore(db.paymentDao),
            workManager, BackgroundExecutor.create(), HttpClient.getInstance(), Gson(), AnalyticsContainer(),
            object : FinesErrorCallback { override fun onError(throwable: Throwable) = throw AssertionError(throwable) },
            InternalFileReader(InternalFileStorage(dir)))

        repo.quadeFen.removeStale()
        assertEquals(listOf("A1"), db.notificationDao.getAllFines().map { it.number })
        assertEquals(listOf(true, false), listOf(pending.exists(), uploaded.exists()))
    }
}
