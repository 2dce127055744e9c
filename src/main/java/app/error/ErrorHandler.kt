/*
 * Single-method functional interface, so a lambda can receive any Throwable.
 */
package app.error

fun interface ErrorHandler {

    fun onError(throwable: Throwable)

}
