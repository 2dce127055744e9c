package app.sequence

internal class TakeSequence<T>(
    private val sequence: ElementSequence<T>,
    private val count: Int
) : ElementSequence<T>, DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // When the summed count overflows, wrap this sequence instead of merging the counts
    override fun drop(n: Int): ElementSequence<T> = when (val i = count + n) {
        in (Int.MIN_VALUE until 0) -> TakeSequence(this, n)
        else -> TakeSequence(sequence, i)
    }

    // Skips the first `count` elements of the underlying sequence
    override fun iterator() = object: Iterator<T> {
        private val delegate = sequence.iterator()
        private var left = count

        // Skipping is lazy, done on the first hasNext or next call.
        private fun skipElements() {
            while (left > 0 && delegate.hasNext()) {
                delegate.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            skipElements()
            return delegate.hasNext()
        }

        override fun next(): T {
            skipElements()
            return delegate.next()
        }
    }
}
