/*
 * Allows one iteration only: the first iterator() call atomically takes the wrapped sequence and
 * clears it, so every later call, from any thread, throws IllegalStateException.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicReference

internal class ConsumeOnceSequence<T>(
    sequence: ElementSequence<T>
) : ElementSequence<T> {

    private val sequenceRef: AtomicReference<ElementSequence<T>?> = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null) ?: error("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
