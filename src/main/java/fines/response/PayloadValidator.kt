/*
 * A single-method callback that checks a response payload and returns nothing.
 */
package fines.response

fun interface PayloadValidator<RESPONSE : ResponsePayload<*, *>> {
    fun validate(payload: RESPONSE)
}
