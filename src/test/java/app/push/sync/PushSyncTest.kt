package app.push.sync

import app.http.standInClient
import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.auth.AuthCredentials
import app.auth.CredentialStore
import app.push.store.SharedPrefsPushStore
import app.push2.NorlaviaPushClient
import app.pushregistration.PushSystemConfig
import com.norlavia.android.pushclient.PushSubscription
import foreground.BackgroundListener
import foreground.ForegroundListener
import foreground.ForegroundObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import push.PushSystem
import push.PushSystemsProvider
import push.sync.SubscriptionState
import stubs.PushServer
import sync.SyncRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushSyncTest {

    private val server = PushServer().also { System.setProperty("push.api.url", it.baseUrl) }
    private val context = RuntimeEnvironment.getApplication()
    private val belneLio = standInClient()
    private val client = NorlaviaPushClient(belneLio, mapOf("gms" to PushSystemConfig("gms", "dev-key", "prod-key", true)))
    private val store = SharedPrefsPushStore(context.getSharedPreferences("push_client_prefs", 0))
    private val subscriptions = object : SubscriptionState {
        override val isEnabled = false
        override val subscriptions = setOf("new_fines", "expire_discount_fines", "invalid_documents", "silent_channel")
            .map { PushSubscription(it) }.toSet()
    }
    private val credentials = object : CredentialStore {
        override var credentials: AuthCredentials? = AuthCredentials.Anon("ring-1", "device-1")
        override fun updateCredentials(credentials: AuthCredentials) = credentials
    }

    /** The FCM side: hands out the current token and tells its listeners of a new one. */
    private val gms = object : PushSystem {
        var token = "token-1"
        val listeners = mutableListOf<PushSystem.TokenListener>()
        override val id = "gms"
        override fun fetchToken() = token
        override fun setListener(listener: PushSystem.TokenListener) { listeners += listener }
    }
    private val systems = object : PushSystemsProvider { override fun getPushSystems() = listOf(gms) }
    private val repository = SyncRepository(client, store, credentials, systems, subscriptions)

    @After
    fun stop() {
        server.close()
        System.clearProperty("push.api.url")
    }

    private fun newToken(token: String) {
        gms.token = token
        gms.listeners.forEach { it.onToken(token) }
    }

    @Test
    fun newTokenRegistersAndSubscribesTheFourChannels_thenReplacesIt() {
        val foreground = object : ForegroundObserver {
            override val isForeground = true
            override fun addForegroundListener(foregroundListener: ForegroundListener) {}
            override fun addBackgroundListener(backgroundListener: BackgroundListener) {}
        }
        // PushSyncScheduler is still out of the build (its worker needs the injector): run the same bg task inline
        val interactor = object : PushSyncInteractor {
            override fun sync() { SyncBgTask({ repository }, null).run() }
        }
        PushSyncCoordinator(foreground, interactor, systems).start()

        newToken("token-1")
        val registration = server.registrations.getValue("token-1")
        assertEquals(setOf("new_fines", "expire_discount_fines", "invalid_documents", "silent_channel"), registration.channels)
        assertEquals("prod-key", registration.projectKey)
        assertEquals("device-1", registration.deviceId)
        assertEquals("ring-1", registration.ring)

        newToken("token-2")
        assertEquals(setOf("token-2"), server.registrations.keys)
        assertEquals("token-2", store.load()!!.token.value)
    }

    @Test
    fun anUnknownDeviceRegistersAgain_andWithoutCredentialsItUnregisters() {
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        server.registrations.clear()
        gms.token = "token-3"
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        assertEquals(setOf("token-3"), server.registrations.keys)

        credentials.credentials = null
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        assertEquals(emptySet<String>(), server.registrations.keys)
        assertEquals(null, store.load())
    }

    @Test
    fun unreachableServerIsARetryableFailure() {
        server.close()
        val result = repository.sync()
        assertEquals(true, (result as SyncRepository.SyncResult.Failure).retryable)
    }
}
