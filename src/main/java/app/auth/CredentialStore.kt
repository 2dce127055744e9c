package app.auth

interface CredentialStore {
  /**
   * The current credentials; null while there are none (no ring yet).
   */
  val credentials: AuthCredentials?
  fun updateCredentials(credentials: AuthCredentials): AuthCredentials?
}
