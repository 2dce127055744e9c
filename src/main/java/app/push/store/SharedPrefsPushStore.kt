/*
 * Persists one push registration in SharedPreferences as flat keys and rebuilds it on load. save
 * writes every field through a single editor and commits synchronously. load returns null when a
 * required key is missing or the auth type is unknown, and clear wipes the whole preferences file.
 * All three methods are synchronized on the instance, so they never interleave with one another.
 */
package app.push.store

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.auth.AuthCredentials.Anon as AnonAuth
import app.auth.AuthCredentials
import app.auth.AuthCredentials.BazaOAuth as BazaOAuthAuth
import app.auth.AuthCredentials.BazaOpenId as BazaOpenIdAuth
import app.auth.AuthCredentials.Cmt as CmtAuth
import push.PushToken
import push.PushToken.PushTokenConfig

/**
 * The suppression covers the commit() calls below, which write synchronously instead of using
 * apply().
 */
@SuppressLint("ApplySharedPref")
class SharedPrefsPushStore(
    private val prefs: SharedPreferences,
) : PushRegistryStore {

    @Synchronized
    override fun load(): PushRegistrationData? {
        // Сохранённая регистрация разбросана по ключам: токен + конфиг системы,
        // тип аутентификации (+ её поля), набор каналов. Недостающие или
        // неизвестные поля => state неконсистентен, возвращаем null.
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        val systemId = prefs.getString(KEY_SYSTEM_ID, null) ?: return null
        // A missing dev flag reads as false, so it never causes a null result.
        val systemDev = prefs.getBoolean(KEY_SYSTEM_IS_DEV, false)
        val config = PushTokenConfig(pushSystemId = systemId, isDev = systemDev)
        val pushToken = PushToken(value = token, config = config)
        val authType = prefs.getString(KEY_AUTH_PROVIDER, null)
        val authToken = prefs.getString(KEY_AUTH_TOKEN, null)
        val ring = prefs.getString(KEY_RING, null)
        val deviceId = prefs.getString(KEY_DEVICE_ID, null)
        // The set from getStringSet is passed into the result as is, not copied.
        val channels = prefs.getStringSet(KEY_CHANNELS, null)
        if (authType == null || ring == null || channels == null || deviceId == null) return null
        // Токен аутентификации обязателен для всех типов, кроме ANON.
        val credentials = when (authType) {
            // Each type constant must match the string that save stores from AuthCredentials.type,
            // otherwise load yields null.
            AUTH_TYPE_CMT -> CmtAuth(
                authToken = authToken ?: return null,
                ring = ring,
                deviceId = deviceId,
            )

            AUTH_TYPE_ANON -> AnonAuth(
                ring = ring,
                deviceId = deviceId,
            )

            AUTH_TYPE_BAZA -> BazaOpenIdAuth(
                authToken = authToken ?: return null,
                ring = ring,
                deviceId = deviceId,
            )

            AUTH_TYPE_BAZA_OAUTH -> BazaOAuthAuth(
                authToken = authToken ?: return null,
                ring = ring,
                deviceId = deviceId,
            )

            else -> null
        }
        // A return null inside the when exits load directly, so only an unknown auth type reaches
        // this check.
        credentials ?: return null
        return PushRegistrationData(
            credentials = credentials,
            token = pushToken,
            channels = channels,
        )
    }

    @Synchronized
    override fun save(pushCredentials: AuthCredentials, pushToken: PushToken, channels: Set<String>) {
        // All puts go into one editor and commit writes them together; its Boolean result is
        // ignored.
        prefs.edit()
            .putString(KEY_TOKEN, pushToken.value)
            .putString(KEY_SYSTEM_ID, pushToken.config.pushSystemId)
            .putBoolean(KEY_SYSTEM_IS_DEV, pushToken.config.isDev)
            .putString(KEY_AUTH_PROVIDER, pushCredentials.type)
            .putString(KEY_AUTH_TOKEN, pushCredentials.authToken)
            .putString(KEY_RING, pushCredentials.ring)
            .putString(KEY_DEVICE_ID, pushCredentials.deviceId)
            .putStringSet(KEY_CHANNELS, channels)
            .commit()
    }

    @Synchronized
    override fun clear() {
        // clear() drops every key in prefs, including any that this store did not write.
        prefs.edit().clear().commit()
    }

    private companion object {
        /**
         * These key names are the stored format; renaming one makes existing saves unreadable
         * until save runs again.
         */
        private const val KEY_TOKEN = "token"
        private const val KEY_SYSTEM_ID = "system_id"
        private const val KEY_SYSTEM_IS_DEV = "system_is_dev"
        private const val KEY_AUTH_PROVIDER = "auth_provider"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_RING = "ring"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_CHANNELS = "channels"
        /**
         * These type strings are compared with the stored auth_provider value in load.
         */
        private const val AUTH_TYPE_CMT = "CMT"
        private const val AUTH_TYPE_ANON = "ANON"
        private const val AUTH_TYPE_BAZA = "BAZA"
        private const val AUTH_TYPE_BAZA_OAUTH = "BAZA_OAUTH"
    }
}
