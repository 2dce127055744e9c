/*
 * Checks under Robolectric that an initialized ConnectivityReceiverRegistrar makes the given
 * HttpClient the shared instance and that its receiver tells listeners only when connectivity
 * actually flips. network() sets the active network's capabilities on the shadow
 * ConnectivityManager, broadcasts CONNECTIVITY_ACTION and idles the main looper, so the broadcast
 * is handled before the next step runs.
 */
package app.belnelio

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.http.HttpClient
import app.network2.ConnectivityListener
import app.network2.ConnectivityReceiver
import app.network2.SystemConnectivityProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityMonitoringTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(ConnectivityManager::class.java)

    /** The registrar makes its client the shared one; later tests must get the default client back. */
    @After
    fun restoreSharedClient() = HttpClient.setInstance(null)

    /**
     * With wifi false the capabilities carry no transport, and the test expects that to count as
     * disconnected.
     */
    private fun network(wifi: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (wifi) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registeredReceiverReportsOnlyRealConnectivityChanges() {
        // Sets a connected state before registration, so that the first broadcast afterwards is
        // not a change.
        network(wifi = true)
        val belneLio = HttpClient(null, null, null, null)
        val receiver = ConnectivityReceiver(SystemConnectivityProvider(app))
        ConnectivityReceiverRegistrar(app, belneLio, receiver).initialize()
        val heard = mutableListOf<Boolean>()
        receiver.addListener(object : ConnectivityListener {
            override fun onConnectivityChanged(connected: Boolean) {
                heard += connected
            }
        })

        // The sequence true, false, false, true must yield only [false, true]: the first true
        // repeats the state already set, and the second false repeats the first.
        network(wifi = true)
        network(wifi = false)
        network(wifi = false)
        network(wifi = true)

        // Identity check: the registrar must install this exact client, not a copy of it.
        assertSame(belneLio, HttpClient.getInstance())
        assertEquals(listOf(false, true), heard)
    }
}
