/*
 * Moves old push-registration data from the "gcm_token" and "push_prefs" preference files into
 * "push_client_prefs", then deletes both old files. migrate() reads the stored token and asks each
 * push system from pushSystemsProvider for its current token, keeping the first system whose token
 * matches. If no system matches, it unregisters the old token over belneLio for every configured
 * project. If a system matches but there are no credentials, it unregisters only against that
 * system's project. Otherwise it copies the token, system, auth data, ring and channel names into
 * the new file, and loadChannels converts the older channel-set format before parsing.
 */
package belvadex

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.auth.CredentialStore
import app.http.HttpClient
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.pushclient.exception.PushClientException
import com.norlavia.android.pushclient.migration.MigrationException
import com.norlavia.android.pushclient.migration.v1.NorlaviaUnregisterMethod
import com.norlavia.android.pushclient.migration.v1.PushChannel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import push.PushSystemsProvider
import push.PushToken
import push.PushToken.PushTokenConfig
import device.DeviceIdProvider
import push.sync.Logger
import app.pushregistration.PushSystemConfig as PushProject
import storage.prefs.SharedPrefsManager

class BelvaDex(
    private val context: Context,
    private val belneLio: HttpClient,
    private val pushSystemsProvider: PushSystemsProvider,
    private val norlaviaPushProjects: Map<String, @JvmSuppressWildcards PushProject>,
    private val pushCredentialsProvider: CredentialStore,
    private val logger: Logger,
    private val deviceIdProvider: DeviceIdProvider
) {
    private val gson = Gson()

    /**
     * Subclassing TypeToken captures the generic HashMap<String?, PushChannel?> type at runtime,
     * so Gson builds PushChannel values instead of plain maps.
     */
    private class ChannelMapTypeToken() : TypeToken<HashMap<String?, PushChannel?>?>()

    /**
     * Returns the project id of the project registered under the token's push system id, picking
     * dev or production from isDev. Throws IllegalArgumentException when the system id has no
     * project, or when that project returns null for the mode.
     */
    private fun resolveToken(pushTokenConfig: PushTokenConfig): String {
        val pushProject = norlaviaPushProjects[pushTokenConfig.pushSystemId]
        pushProject?.let {
            val projectId = it.getProjectId(pushTokenConfig.isDev)
            if (projectId != null) {
                return projectId
            }
        }
        throw IllegalArgumentException("unknown system: $pushTokenConfig")
    }

    /**
     * If the older "channels" string set exists, each name becomes PushChannel(name, true,
     * emptySet()). The set is then removed and the map is written as JSON under "push_channels"
     * before being read back. For example, {"news"} becomes {"news": PushChannel("news", true,
     * [])}.
     */
    private fun loadChannels(preferences: SharedPreferences): Map<String, PushChannel> {
        if (preferences.contains("channels")) {
            val old = HashMap<String, PushChannel>()
            val symbolicNames = preferences.getStringSet("channels", null) ?: emptySet()
            val symbolicNamesCopy: MutableSet<String> = HashSet(symbolicNames)
            for (name in symbolicNamesCopy) {
                old[name] = PushChannel(name, true, emptySet())
            }
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so the getString below already sees the new JSON.
            preferences.edit()
                .remove("channels")
                .putString("push_channels", gson.toJson(old))
                .apply()
        }
        // The "{}" default makes a missing key parse to an empty map.
        val data = preferences.getString("push_channels", "{}")
        val type = ChannelMapTypeToken().type
        return gson.fromJson<Map<String, PushChannel>>(data, type)
    }

    /**
     * Sends the device id, the old push token, the given project id and isDev, and returns only
     * when the JSON body's "result" is "ok", ignoring case. Any other result throws
     * MigrationException, and a missing "result" or a non-JSON body throws JSONException. Either
     * way migrate stops before the old files are deleted.
     */
    @Throws(HttpException::class, MigrationException::class, JSONException::class)
    private fun unregisterOldToken(pushToken: String, clientToken: String, isDev: Boolean) {
        val method = NorlaviaUnregisterMethod(
            deviceIdProvider.getDeviceId(),
            pushToken,
            clientToken,
            isDev
        )
        val response = belneLio.execute(method)
        val json = JSONObject(response.body)
        val result = json.getString("result")
        if ("ok".equals(result, true)) return
        throw MigrationException("failed to unregister old token $pushToken")
    }

    /**
     * commit() writes synchronously, so the new values are stored before the old files are deleted
     * at the end.
     */
    @SuppressLint("ApplySharedPref")
    @Throws(
        HttpException::class,
        PushClientException::class,
        MigrationException::class,
        InterruptedException::class,
        JSONException::class
    )
    fun migrate() {
        logger.log("[Migration] Running Migration1")
        val gcmPrefs = context.getSharedPreferences("gcm_token", Context.MODE_PRIVATE)
        val prefs = context.getSharedPreferences("push_prefs", Context.MODE_PRIVATE)
        val editedPrefs = context.getSharedPreferences("push_client_prefs", Context.MODE_PRIVATE)
        val oldToken = gcmPrefs.getString("token", null)
        // A null or blank token skips both copying and unregistering, but the old files are still
        // deleted below.
        if (!oldToken.isNullOrBlank()) {
            val oldSystems = pushSystemsProvider.getPushSystems()
            val isDev = prefs.getBoolean("is_dev", false)
            // firstNotNullOfOrNull stops at the first system whose fetched token equals the old
            // one, so later systems are not asked. isDev comes from the old prefs and defaults to
            // false.
            val newToken = oldSystems.firstNotNullOfOrNull { s ->
                val token = s.fetchToken()
                if (oldToken == token) PushToken(
                    token,
                    PushTokenConfig(s.id, isDev)
                ) else null
            }
            if (newToken == null) {
                logger.log("[Migration] Couldn't find old token in available push systems ($oldSystems), unregistering ($oldToken)")
                // Projects are unregistered one by one, and a throw partway leaves the remaining
                // projects and the deletion undone.
                for (pushProject in norlaviaPushProjects.values) {
                    unregisterOldToken(
                        oldToken,
                        pushProject.getProjectId(isDev),
                        isDev
                    )
                }
            } else {
                logger.log("[Migration] Using $newToken")
                val credentials = pushCredentialsProvider.credentials
                if (credentials == null) {
                    logger.log("[Migration] Got empty push credentials, unregistering old token")
                    // Only the matched system's project is unregistered. resolveToken throws if
                    // that system has no project for this mode.
                    unregisterOldToken(oldToken, resolveToken(newToken.config), isDev)
                } else {
                    logger.log("[Migration] Using $credentials")
                    val oldAuthToken = prefs.getString("auth_token", null)
                    // A missing provider becomes "ANON", while auth_token is copied even when it
                    // is null.
                    val oldAuthProvider = prefs.getString("auth_provider", null) ?: "ANON"
                    val channels = loadChannels(prefs)
                    // Only the channel names (the map keys) are kept; the PushChannel values are
                    // dropped.
                    editedPrefs.edit()
                        .putString("token", newToken.value)
                        .putString("system_id", newToken.config.pushSystemId)
                        .putBoolean("system_is_dev", newToken.config.isDev)
                        .putString("auth_provider", oldAuthProvider)
                        .putString("auth_token", oldAuthToken)
                        .putString("ring", credentials.ring)
                        .putStringSet("channels", channels.keys)
                        .commit()
                }
            }
        }
        // Reached on every path that does not throw, so the old files are removed even when
        // nothing was copied. After an exception they stay in place.
        SharedPrefsManager.deletePrefs(context, "gcm_token")
        SharedPrefsManager.deletePrefs(context, "push_prefs")
        logger.log("[Migration] Migration1 done!")
    }
}
