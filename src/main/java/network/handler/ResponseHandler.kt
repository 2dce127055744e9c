package network.handler

import ru.mibevia.fines.network.parser.drom.DromResponse
import ru.mibevia.fines.network.parser.drom.exception.DromServerException

/**
 * Checks a parsed envelope; subclasses add checks of the payload after calling this one.
 */
open class ResponseHandler<T> {

    @Throws(DromServerException::class)
    open fun handleResponse(value: DromResponse<T>) {
        value.error?.let { throw DromServerException(it) }
    }
}
