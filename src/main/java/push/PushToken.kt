/*
 * Holds a push token value with its push system id and the isDev flag.
 */
package push

data class PushToken(
    val value: String,
    val config: PushTokenConfig
) {
    data class PushTokenConfig(
        val pushSystemId: String,
        val isDev: Boolean
    )
}
