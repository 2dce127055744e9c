/*
 * A response handler that, after the base handling, requires a non-null payload, throwing
 * IllegalStateException with "payload null" otherwise, and then runs the given validator on it.
 */
package fines.response

import network.handler.ResponseHandler
import ru.mibevia.fines.network.parser.drom.DromResponse

class ValidatedResponseHandler<RESPONSE : ResponsePayload<*, *>>(
    private val pingPongValidator: PayloadValidator<RESPONSE>
) : ResponseHandler<RESPONSE>() {

    override fun handleResponse(value: DromResponse<RESPONSE>) {
        super.handleResponse(value)
        val payload = checkNotNull(value.payload) { "payload null" }
        pingPongValidator.validate(payload)
    }
}
