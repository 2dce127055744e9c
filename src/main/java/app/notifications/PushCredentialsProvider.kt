/*
 * Supplies anonymous credentials built from the current ring and device id, and returns null
 * whenever no ring can be resolved.
 */
package app.notifications

import app.auth.AuthCredentials
import app.auth.CredentialStore
import deviceid.DeviceIdManager
import app.device.RingRepository

class PushCredentialsProvider(
    private val ringProvider: RingRepository,
    private val deviceIdProvider: DeviceIdManager,
) : CredentialStore {

    override val credentials: AuthCredentials? get() {
        val ring = ringProvider.resolveRing() ?: return null

        return AuthCredentials.Anon(
            ring = ring,
            deviceId = deviceIdProvider.getDeviceId(),
        )
    }

    /**
     * The passed credentials are ignored; the result is rebuilt exactly as the credentials getter
     * builds it.
     */
    override fun updateCredentials(pushCredentials: AuthCredentials): AuthCredentials? {
        val ring = ringProvider.resolveRing() ?: return null

        return AuthCredentials.Anon(
            ring = ring,
            deviceId = deviceIdProvider.getDeviceId()
        )
    }
}
