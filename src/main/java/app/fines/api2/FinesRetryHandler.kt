/*
 * Validates a fines response by throwing a PingPongRetryException that carries retryAfter and the
 * mapped fines whenever the status is successful. A non-successful status returns without
 * throwing.
 */
package app.fines.api2

import app.fines.model.Result
import fines.response.PayloadValidator
import fines.response.isSuccessful
import ru.mibevia.fines.fines.data.api.model.ApiFine
import ru.mibevia.fines.fines.data.api.model.ApiFines
import ru.mibevia.fines.retry.api.PingPongRetryException

class FinesRetryHandler(
    private val mapper: (List<ApiFine>) -> Result
) : PayloadValidator<ApiFines> {

    override fun validate(response: ApiFines) {
        val waitSeconds = response.retryAfter
        val isStatusOk = response.status.isSuccessful()
        // Returning here lets a non-successful response pass untouched, and the mapper is never
        // called for it.
        if (!isStatusOk) return

        val fines = response.fines
        val data = mapper(fines)

        throw PingPongRetryException(
            waitSeconds,
            data,
        )
    }
}
