package fines.response

/**
 * A payload of a request that the back end may answer in parts: [status] says whether this is a
 * partial result, to be asked again after [retryAfter].
 */
interface ResponsePayload<PARTIAL, STATUS : ResponseStatus> {
    val partialResult: PARTIAL
    val status: STATUS
    val retryAfter: Long
}
