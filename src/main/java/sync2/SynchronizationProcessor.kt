package sync2

import ru.mibevia.fines.lanmeno.data.synchronization.SynchronizationException
import ru.mibevia.fines.lanmeno.data.synchronization.parser.SynchronizationResponse

/** Turns a report the server did not accept into a SynchronizationException. */
internal class SynchronizationProcessor {
    fun process(response: SynchronizationResponse?) {
        if (response == null || !response.success) {
            throw SynchronizationException("Report not accepted, code ${response?.code}")
        }
    }
}
