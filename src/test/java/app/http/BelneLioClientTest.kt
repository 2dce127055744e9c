/*
 * Exercises an HttpClient assembled with LoggingHttpExecutor and the version and density
 * interceptors against a FinesBackendStub server. toResult maps parsed ApiFine values with
 * FineConverter and splits them into a Result by PaymentState.PAID. finesParser plugs toResult
 * into a ResponseParser through FinesRetryHandler, so a partial answer surfaces as
 * PingPongRetryException. The tests cover parsing one licence's fines together with the logged
 * breadcrumbs, a typed server error from the payment URL call, and a PingPongClient that delivers
 * a partial result through its pong callback and the full one after the retry delay.
 */
package app.http

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.background.BackgroundExecutor
import app.background.BackgroundTask
import app.background.TaskRunner
import app.belnelio.LoggingHttpExecutor
import app.error.ErrorHandler
import app.fines.api2.FinesRetryHandler
import app.fines.data.FineConverter
import app.fines.data.KoapTextResolver
import app.fines.data.ViolationCatalog
import app.fines.model.FineStatus
import app.fines.model.FinesIdentifier
import app.fines.model.PaymentState
import app.fines.model.Result
import app.interceptor.DensityInterceptor
import app.interceptor.VersionInterceptor
import app.mapping.Mapper
import app.retry2.PingPongClient
import app.retry2.PingPongExecutor
import app.retry2.RetryStorage
import app.transport.Transport
import com.google.gson.Gson
import com.norlavia.android.bg.BgTaskException
import fines.response.ValidatedResponseHandler
import httpclient.HttpRequestExecutor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import parser.ResponseParser
import ru.mibevia.fines.fines.data.api.GetFinesMethod
import ru.mibevia.fines.fines.data.api.model.ApiFine
import ru.mibevia.fines.fines.data.api.model.ApiFines
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import ru.mibevia.fines.pay.core.payment.api.GetPaymentUrlMethod
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlRequest
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse
import ru.mibevia.fines.retry.api.PingPongRetryException
import stubs.FinesBackendStub
import app.fines.model.DriverLicense
import app.fines.model.VehicleInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BelneLioClientTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    /**
     * Collects the lines that LoggingHttpExecutor hands to its callback, one per request event.
     */
    private val breadcrumbs = mutableListOf<String>()
    /**
     * The error callback rethrows, so any mapping failure fails the test.
     */
    private val converter = FineConverter({ throw it }, KoapTextResolver(ViolationCatalog))

    /** The client as BelneLioFactory.formBelneLio puts it together (less the image body converter). */
    private val belneLio = HttpClient(
        LoggingHttpExecutor(HttpRequestExecutor(
            OkHttpClient.Builder()
                .addInterceptor(VersionInterceptor("2.22"))
                .addInterceptor(DensityInterceptor("2.22", 2f))
                .build()
        )) { breadcrumbs += it },
        { Transport("p36", Mapper().build()) },
        DefaultRequestFactory(),
        null
    )

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /**
     * Fines paid go in the first list, everything else, unpaid or processing, in the second.
     */
    private fun toResult(fines: List<ApiFine>): Result {
        val mapped = fines.map(converter::mapFine)
        return Result(
            mapped.filter { it.paymentState == PaymentState.PAID }.toMutableList(),
            mapped.filter { it.paymentState != PaymentState.PAID }.toMutableList()
        )
    }

    /**
     * Builds a new parser on each call; LoadFines keeps its own.
     */
    private fun finesParser() = ResponseParser(
        ApiFines::class.java, null, null, ValidatedResponseHandler(FinesRetryHandler(::toResult))
    )

    @Test
    fun finesListOfALicenceIsParsedIntoFines() {
        val response = belneLio.execute(GetFinesMethod("device-1", DriverLicense("7712345678")))
        // parse returns the payload here because the licence's answer is complete; a partial one
        // would throw PingPongRetryException.
        val fines = finesParser().parse(response).payload!!.fines

        val fine = converter.mapFine(fines.single())
        assertEquals("18810177230101000021", fine.id)
        assertEquals(800, fine.amount)
        assertEquals(FineStatus.PROCESSING_PAYMENT, fine.status)
        // Breadcrumbs are cut before " ->" so that only event names are compared: one start and
        // one success, so exactly one request was made.
        assertEquals(listOf("request#start", "request#success"), breadcrumbs.map { it.substringBefore(" ->") })
    }

    @Test
    fun serverErrorCarriesItsTypeAndPayload() {
        val gson = Gson()
        // Serializes a PaymentUrlRequest with Gson in which only the fine ids vary; the name and
        // URLs are fixed.
        fun pay(vararg fines: String) = belneLio.execute(GetPaymentUrlMethod("device-1", gson.toJson(
            PaymentUrlRequest(fines.toList(), "Иванов Иван", "https://pay/success", "https://pay/pending",
                "https://pay/error", "card", "bank_card")
        )))
        val parser = ResponseParser(PaymentUrlResponse::class.java)

        val redirect = parser.parse(pay("18810177230101000011")).payload!!.redirectUrl
        // The redirect itself is the assertion message, so a failure shows the URL received.
        assertTrue(redirect, redirect.contains("fines=18810177230101000011&method=bank_card"))

        try {
            // Paying for two fines must fail: the parser throws DromServerException, whose error
            // names the type "bad_fines" and lists only the rejected second id under "fines".
            parser.parse(pay("18810177230101000011", "18810177230101000012"))
            fail()
        } catch (e: DromServerException) {
            assertEquals("bad_fines", e.error.type)
            assertEquals("18810177230101000012", e.error.payload!!.asJsonObject["fines"].asJsonArray.single().asString)
        }
    }

    /**
     * An inner class, so it uses the outer client and toResult. It rethrows PingPongRetryException
     * as BgTaskException with code -1 and the exception as payload, the form in which the partial
     * result reaches PingPongClient in this test.
     */
    private inner class LoadFines(private val document: FinesIdentifier) : BackgroundTask<Result> {
        private val parser = finesParser()

        override fun run(): Result = try {
            toResult(parser.parse(belneLio.execute(GetFinesMethod("device-1", document))).payload!!.fines)
        } catch (e: PingPongRetryException) {
            throw BgTaskException(-1, e as Any)
        }
    }

    @Test
    fun partialResultIsShownThenAskedAgainAfterRetryAfter() {
        // The Handler on the main looper carries the retry delay; the pool only queues into
        // `pending`, and callbacks run inline.
        val handler = Handler(Looper.getMainLooper())
        val storage = RetryStorage()
        val pending = ArrayList<Runnable>()
        fun runPending() { while (pending.isNotEmpty()) pending.removeAt(0).run() }
        val runner = TaskRunner(BackgroundExecutor.Builder()
            .poolExecutor { pending += it }.callbackExecutor { it.run() }.build())
        val client = PingPongClient(PingPongExecutor(runner, storage, handler), storage, object : ErrorHandler {
            override fun onError(throwable: Throwable) = throw throwable
        }, handler)
        val partial = mutableListOf<Result>()
        val complete = mutableListOf<Result>()
        // The observer is keyed by the LoadFines class; the pong callback gets the partial Result
        // and the success callback the full one.
        client.createObserver(LoadFines::class.java, null, Result::class.java)
            .withPongCallback { _, result -> partial += result }
            .withSuccessCallback { _, result -> complete += result }
            .bind(null)

        client.executeTask(LoadFines(VehicleInfo("А123ВС77", "7701123456", true)))
        runPending()
        assertEquals(2, partial.single().let { it.paidFines.size + it.unpaidFines.size })
        // After the first drain there is one partial result of two fines and no final result yet.
        assertTrue(complete.isEmpty())

        // Advancing the main looper by 50 ms fires the delayed retry, which queues the task again;
        // runPending then runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        runPending()
        assertEquals(listOf(1, 2), complete.single().let { listOf(it.paidFines.size, it.unpaidFines.size) })
        // Once the full result is delivered, no task may remain in RetryStorage.
        assertTrue(storage.tasks.isEmpty())
    }
}
