/*
 * Kinds of fines-state load; isReloading is true for every kind except DEFAULT.
 */
package fines.state

enum class LoadType {
    REFRESH, RELOAD, DEFAULT;

    val isReloading: Boolean
        get() = this != DEFAULT
}
