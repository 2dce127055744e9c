/*
 * Creation extras that copy the initial entries and allow adding or replacing entries by key.
 */
package lifecycle.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    fun <T> put(key: Key<T>, value: T) {
        map[key] = value
    }
}
