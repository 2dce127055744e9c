package push

/**
 * Pairs a token value with its push system id and dev flag.
 */
data class PushToken(
    val value: String,
    val config: Config
) {
    data class Config(
        val pushSystemId: String,
        val isDev: Boolean
    )
}
