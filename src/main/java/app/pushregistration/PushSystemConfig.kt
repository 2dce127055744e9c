package app.pushregistration

/**
 * One push system's project on the push server: its id ("gms", "hms"), the project keys for the dev
 * and production servers, and whether it is used at all.
 */
class PushSystemConfig(
    val key: String,
    private val devKey: String,
    private val prodKey: String,
    private val enabled: Boolean
) {
    fun isEnabled(): Boolean = enabled

    /** The project key sent as auth_token to the server picked by the dev flag. */
    fun systemFor(dev: Boolean): String = if (dev) devKey else prodKey

    fun getProjectId(dev: Boolean): String = systemFor(dev)
}
