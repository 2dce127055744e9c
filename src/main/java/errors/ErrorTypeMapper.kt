package errors

import app.background.BackgroundError
import app.fines.model.ErrorType

/** Tells which fines error a failed background load stands for. */
object ErrorTypeMapper {
    private const val TOO_MANY_REQUESTS = 429

    fun getErrorType(error: BackgroundError): ErrorType =
        when (error.code) {
            TOO_MANY_REQUESTS -> ErrorType.MANY_REQUESTS
            else -> ErrorType.UNKNOWN
        }
}
