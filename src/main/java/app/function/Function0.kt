/*
 * Zero-argument callable whose invoke is not an operator, so callers write invoke() explicitly.
 */
package app.function

interface Function0<R> : Function<R> {

    fun invoke(): R
}
