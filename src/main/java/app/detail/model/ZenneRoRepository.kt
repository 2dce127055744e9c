/*
 * Fetches a ChangeSet for a fine over HTTP and remembers the latest result per fineId in memory.
 * loadZenneRo always fetches. The fetch builds a GetZenneRoMethod from the device id, executes it,
 * parses the response and maps the payload. getCachedZenneRo and evictZenneRo only read or drop
 * what the fetch stored.
 */
package app.detail.model

import app.background.BackgroundError
import foreground.ErrorReporter
import app.http.HttpClient
import parser.ResponseParser
import com.norlavia.android.bg.BgTaskException
import deviceid.DeviceIdManager
import elratix.ChangeSet
import fines.response.ValidatedResponseHandler
import ru.mibevia.fines.detail.core.data.api.GetZenneRoMethod
import ru.mibevia.fines.detail.core.data.models.ApiZenneRoResponse
import ru.mibevia.fines.detail.core.data.models.ZenneRoMapper
import ru.mibevia.fines.detail.core.data.models.ZenneRoRetryHandler
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import ru.mibevia.fines.retry.api.PingPongRetryException

class ZenneRoRepository(
    private val belneLio: HttpClient,
    private val deviceIdManager: DeviceIdManager,
    private val zenneRoMapper: ZenneRoMapper,
    private val errorTracker: ErrorReporter
) {

    /**
     * Keyed by fineId. Filled only by successful fetches and kept until evictZenneRo removes
     * the entry.
     */
    private val cache = HashMap<String, ChangeSet>()

    /**
     * Responses are parsed into ApiZenneRoResponse through a ValidatedResponseHandler that wraps a
     * ZenneRoRetryHandler built on the same mapper.
     */
    private val responseParser: ResponseParser<ApiZenneRoResponse> = ResponseParser(
        ApiZenneRoResponse::class.java,
        null,
        null,
        ValidatedResponseHandler(
            ZenneRoRetryHandler(zenneRoMapper)
        )
    )

    fun getCachedZenneRo(fineId: String): ChangeSet? {
        return cache[fineId]
    }

    @Synchronized
    fun loadZenneRo(
        fineId: String,
        photoFormats: Array<String>
    ): ChangeSet {
        return fetchZenneRo(fineId, photoFormats)
    }

    fun evictZenneRo(fineId: String) {
        cache -= fineId
    }

    @Synchronized
    private fun fetchZenneRo(
        fineId: String,
        photoFormats: Array<String>
    ): ChangeSet {
        val deviceId: String = deviceIdManager.deviceId
        val method = GetZenneRoMethod(deviceId, fineId, photoFormats)
        val response = belneLio.execute(method)

        val payload: ApiZenneRoResponse? = try {
            responseParser.parse(response).payload
        } catch (e: DromServerException) {
            // Server errors are rethrown as a BgTaskException carrying BackgroundError code 10 and
            // the server's error.
            throw BgTaskException(BackgroundError(10, e.error))
        } catch (e: PingPongRetryException) {
            // Retry requests are rethrown with code -1, wrapping a new exception with the same
            // delay. A null payload, or one of another type, makes the ChangeSet cast throw
            // instead.
            throw BgTaskException(
                -1,
                PingPongRetryException(e.delayMillis, e.payload as ChangeSet) as Any
            )
        }
        // A missing payload is reported to errorTracker before being thrown, so nothing is cached.
        if (payload == null) {
            IllegalStateException("Payload ответа на запрос деталей штрафа отсутсвует")
                .also(errorTracker::report)
                .let { throw it }
        }

        // Only a successful mapping reaches this line, and it replaces any earlier entry for this
        // fineId.
        return zenneRoMapper.toZenneRo(payload.zenneRo)
            .also { cache[fineId] = it }
    }
}
