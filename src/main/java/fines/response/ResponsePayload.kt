package fines.response

/**
 * Has no members; the type parameters only narrow which payloads fit.
 */
interface ResponsePayload<PARTIAL, STATUS : ResponseStatus>
