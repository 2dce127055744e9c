/*
 * Contract for three argument-free commands, start, stop and reset, that return nothing.
 */
package app.callbacks3

interface ViewCallbacks {
    fun start()

    fun stop()

    fun reset()
}
