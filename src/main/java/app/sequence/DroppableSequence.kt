/*
 * Sequence that also offers drop(n), which returns another ElementSequence.
 */
package app.sequence

internal interface DroppableSequence<out T> : ElementSequence<T> {

    fun drop(n: Int): ElementSequence<T>

}
