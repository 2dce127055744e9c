/*
 * Wraps an Iterator as a one-pass sequence, because the iterator itself cannot be restarted.
 */
package app.sequence

internal inline fun <T> Iterator<T>.asSequence(): ElementSequence<T> =
    object : ElementSequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()

@PublishedApi
internal fun <T> ElementSequence<T>.constrainOnce(): ElementSequence<T> = when (this) {
    // Sequences that are already single-use are returned as they are, so no double wrapping
    // occurs.
    !is ConsumeOnceSequence -> ConsumeOnceSequence(this)
    else -> this
}
