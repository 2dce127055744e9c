/*
 * Runs push registration end to end against two local PushServers and a FinesBackendStub, whose
 * URLs are set as system properties while the fields are built and cleared in stop. Each test
 * restarts the app process first, and with lazy application loading the app is created only when
 * context is first read. The first four tests act on the running app: Device helpers set up Play
 * services, the ring cookie and the network, intents go to GmsService, and awaitThat runs the main
 * looper until the servers show the effect. The last two build a SyncRepository from the fields
 * and call sync on the test thread.
 */
package app.push.sync

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.work.WorkManager
import app.auth.AuthCredentials
import app.auth.CredentialStore
import app.http.standInClient
import app.push.store.SharedPrefsPushStore
import app.push2.NorlaviaPushClient
import app.profile.nav.ProfileDependencies
import app.pushregistration.PushSystemConfig
import com.norlavia.android.pushclient.PushSubscription
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import push.PushSystem
import push.PushSystemsProvider
import push.sync.SubscriptionState
import ru.mibevia.fines.app.AppProcess
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.ui.FinesActivity
import start.Device
import stubs.FinesBackendStub
import stubs.PushServer
import sync.SyncRepository
import java.time.Duration

/**
 * Push registration as the app runs it on a phone with Play services, a ring cookie and a validated
 * network: tokens and pushes are delivered to the messaging service as the host does; then SyncRepository's rules.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushSyncTest {

    private val server = PushServer().also { System.setProperty("push.api.url", it.baseUrl) }
    /**
     * A second server for the legacy API, where an old install's token is unregistered.
     */
    private val legacy = PushServer().also { System.setProperty("push.legacy.api.url", it.baseUrl) }
    /** The back end, which each registered token is subscribed at. */
    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application by lazy { RuntimeEnvironment.getApplication() }
    private val belneLio = standInClient()
    /**
     * The client gets a config for the gms system only.
     */
    private val client = NorlaviaPushClient(belneLio, mapOf("gms" to PushSystemConfig("gms", "dev-key", "prod-key", true)))
    private val store by lazy { SharedPrefsPushStore(context.getSharedPreferences("push_client_prefs", 0)) }
    /**
     * The four channel names that registrations are asserted to carry.
     */
    private val subscriptions = object : SubscriptionState {
        override val isEnabled = false
        override val subscriptions = setOf("new_fines", "expire_discount_fines", "invalid_documents", "silent_channel")
            .map { PushSubscription(it) }.toSet()
    }
    private val credentials = object : CredentialStore {
        // A var so a test can set it to null; updateCredentials just returns its argument and
        // stores nothing.
        override var credentials: AuthCredentials? = AuthCredentials.Anon("ring-1", "device-1")
        override fun updateCredentials(credentials: AuthCredentials) = credentials
    }

    /** The FCM side of the rule tests: hands out the current token. */
    private val gms = object : PushSystem {
        // A var so a test can change the token between syncs.
        var token = "token-1"
        override val id = "gms"
        override fun fetchToken() = token
        override fun setListener(listener: PushSystem.TokenListener) {}
    }
    private val systems = object : PushSystemsProvider { override fun getPushSystems() = listOf(gms) }
    /**
     * lazy, so the app and the store are touched only when a rule test first calls sync, after the
     * process restart.
     */
    private val repository by lazy { SyncRepository(client, store, credentials, systems, subscriptions) }

    @After
    fun stop() {
        server.close()
        legacy.close()
        backend.close()
        System.clearProperty("push.api.url")
        System.clearProperty("push.legacy.api.url")
        System.clearProperty("fines.api.url")
    }

    /** The app is created on first use, in a new process. */
    @Before
    fun newProcess() = AppProcess.restart()

    /** The app started on a phone with Play services, a ring cookie and a validated network, its start's sync done. */
    private fun startOnAPhone() {
        Device.playServices()
        Device.ring("ring-1")
        Device.validatedNetwork(context)
        awaitSyncs()
    }

    /**
     * Creates the service with the intent and calls onStartCommand with flags 0 and start id 1.
     */
    private fun deliver(intent: Intent) = Robolectric.buildService(GmsService::class.java, intent).create().startCommand(0, 1)

    private fun silentPush() = deliver(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "silent"))

    /** Lets the app's main thread and its background work run until [done] holds (10 s at most). */
    private fun awaitThat(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Each round drains the main looper, then sleeps 20 ms so background threads can move on;
        // once the deadline passes the loop just stops and the caller's assertions report the
        // result.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more drain, so work posted just as the condition became true also runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Until the push syncs the app handed to WorkManager are done. */
    private fun awaitSyncs() = awaitThat {
        // Holds only when the unique work exists and every entry has finished; an empty list means
        // no sync is queued yet, so waiting goes on.
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("push_sync_worker").get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } }
    }

    @Test
    fun `a new token registers at the push server with the four channels, a later one replaces it`() {
        startOnAPhone()
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        awaitThat { "token-1" in server.registrations }
        val registration = server.registrations.getValue("token-1")
        assertEquals(setOf("new_fines", "expire_discount_fines", "invalid_documents", "silent_channel"), registration.channels)
        assertEquals("fines", registration.projectKey)
        assertEquals("ring-1", registration.ring)

        // Lets the syncs started for token-1 finish before the next token arrives.
        awaitSyncs()
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        awaitThat { "token-2" in server.registrations }
        // Only token-2 is left, so registering it removed token-1.
        assertEquals(setOf("token-2"), server.registrations.keys)
    }

    @Test
    fun `a silent push starts a push sync`() {
        Device.playServices()
        Device.validatedNetwork(context)
        // The start's sync finds no ring (no credentials) and registers nothing; then a page leaves the ring cookie.
        awaitSyncs()
        Device.ring("ring-1")
        silentPush()
        awaitThat { server.registrations.isNotEmpty() }
        assertEquals("ring-1", server.registrations.values.single().ring)
    }

    @Test
    fun `an old install's legacy token is unregistered in each project once, before the first sync`() {
        Device.playServices()
        // A token in the old preferences file marks an old install.
        context.getSharedPreferences("gcm_token", 0).edit().putString("token", "gcm-old").commit()
        Device.ring("ring-1")
        Device.validatedNetwork(context)
        awaitThat { server.registrations.isNotEmpty() }
        // One unregistration per project, fines and then fines-hms.
        assertEquals(listOf("gcm-old" to "fines", "gcm-old" to "fines-hms"), legacy.unregistered)
        // The old token is deleted from the preferences after it is unregistered.
        assertFalse(context.getSharedPreferences("gcm_token", 0).contains("token"))

        awaitSyncs()
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        awaitThat { "token-2" in server.registrations }
        // Still two after a later sync, so the legacy step does not run again.
        assertEquals(2, legacy.unregistered.size)
    }

    @Test
    fun `the fines list's notification button subscribes the registered token at the back end`() {
        startOnAPhone()
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        awaitThat { "token-1" in server.registrations }
        // The back end's subscription is keyed by the device id the push server received.
        val deviceId = server.registrations.getValue("token-1").deviceId!!
        ServiceLocator.get(ProfileDependencies::class.java).vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Half a second of main-looper time lets the splash screen start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The list is built from the intent the splash screen started.
        val list = Robolectric.buildActivity(FinesActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        list.findViewById<Button>(ru.mibevia.fines.R.id.notification_button).performClick()
        // The back end reports "true/token-1" for the device once the button has subscribed
        // token-1.
        awaitThat { backend.subscription(deviceId) == "true/token-1" }
        assertEquals("true/token-1", backend.subscription(deviceId))
    }

    @Test
    fun anUnknownDeviceRegistersAgain_andWithoutCredentialsItUnregisters() {
        // The first sync registers token-1 with the push server.
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        // Clearing the server's registrations and changing the token means the next sync has to
        // register again, now with token-3.
        server.registrations.clear()
        gms.token = "token-3"
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        assertEquals(setOf("token-3"), server.registrations.keys)

        // Without credentials the sync unregisters, clears the store and still returns Success.
        credentials.credentials = null
        assertEquals(SyncRepository.SyncResult.Success, repository.sync())
        assertEquals(emptySet<String>(), server.registrations.keys)
        assertEquals(null, store.load())
    }

    @Test
    fun unreachableServerIsARetryableFailure() {
        // The server is closed before any sync; the cast fails the test if the result is not a
        // Failure.
        server.close()
        val result = repository.sync()
        assertEquals(true, (result as SyncRepository.SyncResult.Failure).retryable)
    }
}
