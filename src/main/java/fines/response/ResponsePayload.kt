package fines.response

/**
 * A payload that may come back partial: its status tells whether to ask again after retryAfter,
 * with the partial result so far.
 */
interface ResponsePayload<PARTIAL, STATUS : ResponseStatus> {
    val status: STATUS
    val retryAfter: Long
    val partialResult: PARTIAL
}
