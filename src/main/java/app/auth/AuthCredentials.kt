/*
 * Models the kinds of credentials a session can hold as a closed hierarchy. Each subclass passes a
 * fixed type tag and its token up to the base class, and supplies its own ring and device id.
 */
package app.auth

sealed class AuthCredentials(val type: String, open val authToken: String?) {
  abstract val ring: String
  abstract val deviceId: String

  companion object;

  data class Cmt(
    override val authToken: String,
    override val ring: String,
    override val deviceId: String
  ) : AuthCredentials("CMT", authToken)

  data class BazaOpenId(
    override val authToken: String,
    override val ring: String,
    override val deviceId: String
  ) : AuthCredentials("BAZA", authToken)

  data class BazaOAuth(
    override val authToken: String,
    override val ring: String,
    override val deviceId: String
  ) : AuthCredentials("BAZA_OAUTH", authToken)

  /**
   * Anonymous credentials carry no token, so the base authToken is null for this kind.
   */
  data class Anon(
    override val ring: String,
    override val deviceId: String
  ) : AuthCredentials("ANON", null)
}
