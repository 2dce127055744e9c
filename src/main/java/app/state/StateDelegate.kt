/*
 * Kotlin property delegate that forwards every read and write to the wrapped StateProperty; the
 * owning object and property metadata are ignored.
 */
package app.state

import state.StateProperty
import kotlin.reflect.KProperty

class StateDelegate<PROPERTY>(private val stateProperty: StateProperty<PROPERTY>) {

    operator fun getValue(thisRef: Any, property: KProperty<*>): PROPERTY {
        return stateProperty.get()
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: PROPERTY) {
        stateProperty.set(value)
    }
}
