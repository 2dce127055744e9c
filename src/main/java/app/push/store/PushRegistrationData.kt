/*
 * Holds one saved push registration: credentials, push token and subscribed channels.
 */
package app.push.store

import app.auth.AuthCredentials
import push.PushToken

data class PushRegistrationData(
    val credentials: AuthCredentials,
    val token: PushToken,
    val channels: Set<String>,
)
