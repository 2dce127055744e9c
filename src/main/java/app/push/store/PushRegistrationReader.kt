/*
 * Read side of push registration storage; load may return null.
 */
package app.push.store

interface PushRegistrationReader {

    fun load(): PushRegistrationData?
}
