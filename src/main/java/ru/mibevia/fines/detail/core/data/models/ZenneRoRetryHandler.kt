/*
 * Validates fine responses. When the status counts as successful, the payload is mapped to its
 * domain form and thrown inside a PingPongRetryException along with the response's retryAfter, and
 * any other status returns without throwing.
 */
package ru.mibevia.fines.detail.core.data.models

import fines.response.PayloadValidator
import fines.response.isSuccessful
import ru.mibevia.fines.retry.api.PingPongRetryException

class ZenneRoRetryHandler(
    private val domainMapper: ZenneRoMapper
) : PayloadValidator<ApiZenneRoResponse> {

    override fun validate(response: ApiZenneRoResponse) {
        val retryAfter = response.retryAfter

        if (response.status.isSuccessful()) {
            val zenneRo = domainMapper.toZenneRo(response.partialResult)
            throw PingPongRetryException(retryAfter, zenneRo)
        }
    }

}
