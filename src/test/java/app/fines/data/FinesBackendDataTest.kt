/*
 * Runs FinesLoader, HealthCheckLoader, ToplineRepository and ZenneRoRepository against a
 * FinesBackendStub server, through an HttpClient built on OkHttp. For a fine or a vehicle, the
 * first request gets a partial answer, which the code signals by throwing BgTaskException with a
 * PingPongRetryException as the error payload. retryOf extracts that exception, and repeating the
 * same call then gives the full result.
 */
package app.fines.data

import android.app.Application
import android.location.Geocoder
import app.detail.model.ZenneRoRepository
import app.fines.model.DriverLicense
import app.fines.model.ErrorType
import app.fines.model.VehicleInfo
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.mapping.Mapper
import app.transport.Transport
import com.norlavia.android.bg.BgTaskException
import elratix.ChangeSet
import fines.state.LoadType
import httpclient.HttpRequestExecutor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibevia.fines.detail.core.data.models.ZenneRoMapper
import ru.mibevia.fines.retry.api.PingPongRetryException
import stubs.FinesBackendStub
import topline.ToplineRepository
import topline.ToplineStorage
import vehicle.LookupResult
import java.nio.file.Files
import java.nio.file.Paths

/** The fines screens' data sources against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinesBackendDataTest {

    /**
     * A var, because the healthcheck test restarts the server on edited data; stop() closes
     * whichever instance is current.
     */
    private var backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    /**
     * One client serves the whole test, and it must also reach the restarted server through the
     * updated property.
     */
    private val belneLio = HttpClient(
        HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null
    )
    private val deviceId = deviceid.DeviceIdManager { "device-1" }
    private val vehicle = VehicleInfo("А123ВС77", "7701123456", true)
    private val licence = DriverLicense("7712345678")

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /**
     * Fails with "no retry" if the block returns normally, and with an AssertionError carrying the
     * error text if the payload is anything else; other exceptions pass through.
     */
    private fun retryOf(block: () -> Any?): PingPongRetryException =
        try {
            block(); throw AssertionError("no retry")
        } catch (e: BgTaskException) {
            e.error.payload as? PingPongRetryException ?: throw AssertionError(e.error.toString(), e)
        }

    @Test
    fun eachDocumentsFinesLoadAndAPartialResultIsRetried() {
        val repository = FinesRepository(belneLio, deviceId, FineConverter({ throw it }, KoapTextResolver(ViolationCatalog))) { throw it }
        val loader = FinesLoader(repository) { listOf(vehicle, licence) }

        // The first load asks for a retry after 50 ms and carries a partial result of two fines.
        val partial = retryOf { loader.load(vehicle, LoadType.DEFAULT) }
        assertEquals(50L, partial.delayMillis)
        assertEquals(2, (partial.payload as LookupResult.ResultState).result.let { it.paidFines.size + it.unpaidFines.size })

        // The second load gives the full result, 1 paid and 2 unpaid, and a third load returns an
        // equal one.
        val full = loader.load(vehicle, LoadType.DEFAULT) as LookupResult.WrappedResultState
        assertEquals(listOf(1, 2), listOf(full.result.paidFines.size, full.result.unpaidFines.size))
        assertEquals(full, loader.load(vehicle, LoadType.DEFAULT))
        assertEquals(1, (loader.load(licence, LoadType.DEFAULT) as LookupResult.WrappedResultState).result.paidFines.size)
        // An unknown licence comes back as an ErrorState with NO_SUCH_DOCUMENT, not as an
        // exception.
        assertEquals(ErrorType.NO_SUCH_DOCUMENT, (loader.load(DriverLicense("0000"), LoadType.DEFAULT) as LookupResult.ErrorState).errorType)
    }

    @Test
    fun healthcheckAndToplineComeFromTheBackEnd() {
        assertTrue(HealthCheckLoader(belneLio).checkGisgmp())
        // The server is closed and started again on a temporary copy of its data file with the
        // gisgmp flag set to false. The replace matches the exact text "\"gisgmp\": true", so the
        // data file must keep that spacing or the check at the next step breaks.
        backend.close()
        val data = Files.createTempFile("fines", ".json")
        Files.writeString(data, Files.readString(Paths.get(FinesBackendStub.DATA_FILE)).replace("\"gisgmp\": true", "\"gisgmp\": false"))
        backend = FinesBackendStub.start(data).also { System.setProperty("fines.api.url", it.baseUrl()) }
        assertFalse(HealthCheckLoader(belneLio).checkGisgmp())

        val toplines = ToplineRepository(deviceId, ToplineStorage(RuntimeEnvironment.getApplication()), belneLio)
        // The test expects loadTopline to return a topline, to cache it, and to keep a disabled id
        // in ToplineStorage.
        val topline = toplines.loadTopline()!!
        assertEquals("https://survey.autoportal.example/fines", topline.link)
        assertEquals(topline, toplines.getCachedTopline())
        toplines.disableTopline(topline.id)
        assertTrue(toplines.isToplineDisabled(topline.id))
    }

    @Test
    fun fineDetailsAreAskedAgainUntilPhotosAreReady() {
        val context = RuntimeEnvironment.getApplication()
        val repository = ZenneRoRepository(belneLio, deviceId, ZenneRoMapper({ throw it }, Geocoder(context))) { throw it }
        val fineId = "18810177230101000011"

        // As with the fines list, the first detail request asks for a retry, here carrying a
        // ChangeSet without photos.
        val pending = retryOf { repository.loadZenneRo(fineId, arrayOf("360", "original")) }
        assertFalse((pending.payload as ChangeSet).content!!.hasPhotos)

        val fine = repository.loadZenneRo(fineId, arrayOf("360", "original"))
        assertTrue(fine.content!!.hasPhotos)
        // The amounts arrive already converted: 500, with a discount of 250.
        assertEquals(500, fine.amount)
        assertEquals(250, fine.discount!!.amount)
        assertEquals(fine, repository.getCachedZenneRo(fineId))
    }
}
