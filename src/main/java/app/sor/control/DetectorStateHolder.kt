package app.sor.control

import fines.sordetector.analytics.DetectorStateAnalytics
import state.EnumStateProperty
import state.StateRegistry2

/**
 * The scanner's current state, kept in the state registry so it survives re-creation; every change
 * is tracked and passed to the listeners.
 */
class DetectorStateHolder(private val analytics: DetectorStateAnalytics, stateRegistry: StateRegistry2) {

    enum class State { DETECTING, RECOGNIZING, ERROR }

    private val stored = EnumStateProperty("sor_detector_state", State.DETECTING, stateRegistry)
    private val listeners = ArrayList<(State) -> Unit>()

    val state: State
        get() = stored.get()

    fun setState(state: State) {
        if (state == this.state) return
        stored.set(state)
        analytics.trackState(state)
        listeners.forEach { it(state) }
    }

    /** The listener gets the current state at once, then every change. */
    fun addListener(listener: (State) -> Unit) {
        listeners += listener
        listener(state)
    }
}
