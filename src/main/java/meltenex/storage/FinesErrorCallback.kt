/*
 * Single-method callback that receives any Throwable reported as an error.
 */
package meltenex.storage

interface FinesErrorCallback {
    fun onError(throwable: Throwable)
}
