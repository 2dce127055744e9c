package state

import android.os.Bundle

/**
 * The state store of one screen (or one named part of it). Properties are registered under their
 * names; [save] writes their values and the named child stores into a Bundle, and a store built
 * from that Bundle hands each value back to the property registered under the same name.
 */
class StateRegistry2(private val savedState: Bundle? = null) : StateRegistry {

    private val properties = LinkedHashMap<String, StateProperty<*>>()
    private val children = LinkedHashMap<String, StateRegistry2>()

    /**
     * A property registered again under a taken name (a rebuilt view) takes over the value of the
     * one it replaces; otherwise it gets the saved value, if any.
     */
    override fun register(property: StateProperty<*>) {
        val previous = properties.put(property.name, property)
        if (previous != null) {
            property.takeValueOf(previous)
        } else if (savedState != null && savedState.containsKey(property.name)) {
            property.restore(savedState, property.name)
        }
    }

    override fun isSet(): Boolean = savedState != null

    fun hasSavedState(): Boolean = isSet()

    fun hasRegisteredState(): Boolean = isSet()

    /**
     * The child store kept under [name]; the same name gives the same store.
     */
    fun named(name: String): StateRegistry2 = children.getOrPut(name) {
        StateRegistry2(savedState?.getBundle(CHILD_PREFIX + name))
    }

    fun save(): Bundle {
        val bundle = Bundle()
        properties.values.forEach { it.save(bundle, it.name) }
        children.forEach { (name, child) -> bundle.putBundle(CHILD_PREFIX + name, child.save()) }
        return bundle
    }

    private companion object {
        const val CHILD_PREFIX = "store:"
    }
}
