/*
 * `FinesRetryHandler.validate` receives two ApiFines responses. With status 1 it throws a
 * PingPongRetryException whose delay is the response's third value and whose payload is the
 * mapper's result. With status 0 it returns normally.
 */
package app.retry2

import app.fines.api2.FinesRetryHandler
import app.fines.model.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import ru.mibevia.fines.fines.data.api.model.ApiFines
import ru.mibevia.fines.retry.api.DefaultPingPongStatus
import ru.mibevia.fines.retry.api.PingPongRetryException

class PartialResultRetryTest {

    @Test
    fun partialStatusThrowsRetryWithMappedFinesAndCompleteStatusPasses() {
        val mapped = Result(ArrayList(), ArrayList())
        // The mapper always returns the same instance, so `assertSame` proves that the payload is
        // the mapper's output.
        val handler = FinesRetryHandler { mapped }

        val retry = try {
            handler.validate(ApiFines(emptyList(), DefaultPingPongStatus(1), 5))
            null
        } catch (e: PingPongRetryException) {
            e
        }
        assertEquals(5L, retry!!.delayMillis)
        assertSame(mapped, retry.payload)

        handler.validate(ApiFines(emptyList(), DefaultPingPongStatus(0), 5))
    }
}
