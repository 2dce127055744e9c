/*
 * Lets a producer accept one ResultCallback for its results; the parameter is nullable, so a
 * holder can be cleared.
 */
package app.sor

interface CallbackHolder<DATA> {
    fun setCallback(callback: ResultCallback<DATA>?)
}
