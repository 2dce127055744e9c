/*
 * Starts a FinesBackendStub server, then wires a ZenneRoRepository over an OkHttp-based HttpClient
 * and a PingPongClient that runs tasks on a TaskRunner and posts through a main-looper Handler.
 * FinePhotoUploader is bound to a host activity's lifecycle. After uploadPhotos, the test pumps
 * real time and the main looper until a fine is delivered. It expects exactly one interim callback
 * with hasPhotos false, then a fine with photos that equals the uploader's getFine result.
 */
package app.fines

import android.app.Application
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.detail.model.ZenneRoRepository
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.mapping.Mapper
import app.retry2.PingPongClient
import app.retry2.PingPongExecutor
import app.retry2.RetryStorage
import app.transport.Transport
import elratix.ChangeSet
import httpclient.HttpRequestExecutor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.detail.core.data.models.ZenneRoMapper
import stubs.FinesBackendStub
import java.time.Duration

/** The details screen's loader asks for the fine again until its photos are ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinePhotoUploaderTest {

    /**
     * Started during field initialization, so each test instance gets its own server and the URL
     * property is set before any client is built; stop() closes the server and clears the property
     * again.
     */
    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    @Test
    fun fineWithPendingPhotosIsShownAsProcessingThenWithItsPhotos() {
        // A resumed ComponentActivity supplies the lifecycle the uploader observes and the context
        // for the Geocoder.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val repository = ZenneRoRepository(
            HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null),
            deviceid.DeviceIdManager { "device-1" }, ZenneRoMapper({ throw it }, Geocoder(host))
        ) { throw it }
        val storage = RetryStorage()
        val main = Handler(Looper.getMainLooper())
        val pingPong = PingPongClient(PingPongExecutor(TaskRunner(BackgroundExecutor.Builder().build()), storage, main), storage, object : app.error.ErrorHandler {
            override fun onError(throwable: Throwable) = throw throwable
        }, main)
        val uploader = FinePhotoUploader(repository, pingPong, host.lifecycle)
        val fineId = "18810177230101000011"

        val processing = mutableListOf<Boolean>()
        var shown: ChangeSet? = null
        // The lambdas are, in order: the id supplier, the interim callback that records hasPhotos,
        // the final callback and an error callback that fails the test.
        uploader.observeUpload({ fineId }, { processing += it.content!!.hasPhotos }, { shown = it }, { _, e -> throw AssertionError(e.toString()) })
        uploader.uploadPhotos(fineId, arrayOf("360", "original"))
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps for background work and advances the main looper for retries posted through the
        // Handler, giving up after 10 s.
        while (shown == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }

        // Exactly one interim state: one retry happened before the photos were ready.
        assertEquals(listOf(false), processing)
        assertTrue(shown!!.content!!.hasPhotos)
        // The fine delivered to the callback must equal the one the uploader keeps for this id.
        assertEquals(shown, uploader.getFine(fineId))
    }
}
