/*
 * Receives one result value; because DATA is contravariant, a callback for a supertype also
 * accepts results of its subtypes.
 */
package app.sor

interface ResultCallback<in DATA> {
    fun onResult(data: DATA)
}
