/*
 * Contract for a callback that receives a reported Throwable.
 */
package app.feedback.error

interface ErrorListener {

    fun onError(throwable: Throwable)

}
