/*
 * Declares a keyed lookup that can be called as a function and exposes a labeled source.
 */
package common

interface Lookup<T,V> : Valued<V>, (T) -> V {

    val source: LookupSource<T,V>

    operator fun get(key: T): V

    interface LookupSource<T, V> : Labeled<V>, (T) -> V
}
