/*
 * The status of a response, exposed as an integer code.
 */
package fines.response

interface ResponseStatus {

    val code: Int
}
