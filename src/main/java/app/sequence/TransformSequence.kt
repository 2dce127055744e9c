/*
 * Maps elements lazily: each next() pulls one element from the wrapped iterator and applies
 * transformer, while hasNext just defers to it.
 */
package app.sequence

internal class TransformSequence<T, R>(
    private val sequence: ElementSequence<T>,
    private val transformer: (T) -> R
) : ElementSequence<R> {

    override fun iterator() = object : Iterator<R> {

        private val delegate = sequence.iterator()

        override fun hasNext(): Boolean = delegate.hasNext()

        override fun next(): R = transformer(delegate.next())

    }

}
