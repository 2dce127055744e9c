/*
 * Adds writing and wiping to the reader, so one object persists registrations.
 */
package app.push.store

import app.auth.AuthCredentials
import push.PushToken

interface PushRegistryStore : PushRegistrationReader {

    fun save(pushCredentials: AuthCredentials, pushToken: PushToken, channels: Set<String>)

    fun clear()
}
