package state

/**
 * Keeps state properties across recreation: a registered property gets back the value it held
 * when the screen's state was saved.
 */
interface LifecycleHolder {

    fun register(property: StateProperty<*>)

    /**
     * True when this holder was created from saved state, i.e. after recreation.
     */
    fun isSet(): Boolean
}
