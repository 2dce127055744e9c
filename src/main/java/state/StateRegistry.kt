package state

interface StateRegistry : LifecycleHolder {

    /**
     * True when the screen is recreated from saved state rather than started fresh.
     */
    fun isRestored(): Boolean = isSet()
}
