package app.auth

interface CredentialStore {
  /**
   * The current credentials, never null.
   */
  val credentials: AuthCredentials
  fun updateCredentials(credentials: AuthCredentials): AuthCredentials
}
