/*
 * Supplies the credential token used by registration and token updates: null for
 * AuthCredentials.Anon, otherwise the credentials' type.
 */
package app.push2

import app.auth.AuthCredentials

object PushCredentialsHelper {
    fun tokenOf(credentials: AuthCredentials) = credentials.tokenOrNull

    private val AuthCredentials.tokenOrNull: String?
        get() = if (this is AuthCredentials.Anon) {
            null
        } else {
            type
        }
}
