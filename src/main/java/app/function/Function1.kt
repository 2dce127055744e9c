/*
 * One-argument callable whose invoke operator allows direct call syntax.
 */
package app.function

interface Function1<in P1, out R> : Function<R> {

    operator fun invoke(p1: P1): R
}
