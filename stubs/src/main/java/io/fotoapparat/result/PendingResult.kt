// Stand-in for Fotoapparat's PendingResult (io.fotoapparat, not served by Maven Central): a value
// the camera delivers later; a callback added after it came is called at once. Null when the
// camera could not give it.
package io.fotoapparat.result

class PendingResult<T> internal constructor() {
    private var done = false
    private var value: T? = null
    private val callbacks = ArrayList<(T?) -> Unit>()

    internal fun complete(result: T?) {
        value = result
        done = true
        callbacks.forEach { it(result) }
        callbacks.clear()
    }

    fun whenAvailable(callback: (T?) -> Unit) {
        if (done) callback(value) else callbacks.add(callback)
    }

    internal companion object {
        fun <T> of(value: T?) = PendingResult<T>().also { it.complete(value) }
    }
}
