package app.nps

import android.app.Application
import androidx.work.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import app.nps2.NpsIntents
import com.norlavia.android.nps.R
import com.norlavia.android.nps.implementation.NPSActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.core.AppContext
import app.di2.AppDependencies
import app.fines.payment.NpsAvailabilityChecker
import app.http.HttpClient
import com.norlavia.android.nps.model.NPSUserResponse
import focus.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.NpsServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NpsSurveyTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = NpsServer()
    private val results = mutableListOf<String>()
    private val listener = object : NPSResponseListener {
        override fun onClose(userResponse: NPSUserResponse) = Unit
        override fun onDismiss(userResponse: NPSUserResponse) = Unit
        override fun onSend(userResponse: NPSUserResponse) = Unit
        override fun onSuccess(userResponse: NPSUserResponse) { results += "sent ${userResponse.slug}" }
        override fun onFailure(userResponse: NPSUserResponse) { results += "failed ${userResponse.slug}" }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("nps.api.url")
        WorkManagerImpl.setDelegate(null)
    }

    private fun scope(): AppDependencies {
        System.setProperty("nps.api.url", server.baseUrl)
        AppContext.init(app)
        val scope = AppDependencies(app, { throw AssertionError(it) }, { "ring-1" }, { false }, { arrayOf("fines_nps") },
            HttpClient.getInstance(), { listener })
        ServiceLocator.getInstance().register(AppDependencies::class.java) { scope }
        return scope
    }

    @Test
    fun `the survey's widget is fetched, the vote reaches the server and the survey waits 20 days`() {
        server.widgets["fines_nps"] = NpsServer.Widget("fines_nps", "Посоветуете приложение?", "Нет", "Да", "Что улучшить?")
        val scope = scope()
        val gate = NpsGate(SharedPrefsNpsStorage(app), NpsAvailabilityChecker({ scope.getRepository() }, { true }, { false }, { false }))
        assertFalse("nothing fetched yet", gate.shouldShowNps("fines_nps", false))

        scope.getRepository().fetch()
        assertEquals("Что улучшить?", scope.getRepository().getModel("fines_nps")!!.reviewText)
        assertTrue(gate.shouldShowNps("fines_nps", false))

        // The vote waits for a connected, validated network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        val screen = Robolectric.buildActivity(NPSActivity::class.java, NpsIntents().createIntent(app, "fines_nps", info = "payment")).setup().get()
        assertEquals("Посоветуете приложение?", screen.findViewById<TextView>(R.id.nps_title).text.toString())
        screen.findViewById<SeekBar>(R.id.nps_slider).progress = 9
        screen.findViewById<EditText>(R.id.nps_edit_text).setText("Удобно")
        shadowOf(screen).clickMenuItem(R.id.submit)
        assertTrue(screen.isFinishing)
        val deadline = System.currentTimeMillis() + 5000
        while (server.votes.isEmpty() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(mapOf("ring" to "ring-1", "slug" to "fines_nps", "rate" to "8", "review" to "Удобно", "info" to "payment"), server.votes.single())
        assertEquals(listOf("sent fines_nps"), results)

        assertFalse("shown today: not again within 20 days", gate.shouldShowNps("fines_nps", false))
        SharedPrefsNpsStorage(app).lastShownDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20)
        assertTrue(gate.shouldShowNps("fines_nps", false))
    }

    @Test
    fun `a refetch within 12 hours is skipped, a widget the server drops is gone after the next fetch`() {
        server.widgets["fines_nps"] = NpsServer.Widget("fines_nps", "t", "n", "p", "r")
        val manager = scope().getRepository()
        manager.fetch()
        server.widgets.clear()
        manager.fetch()
        assertTrue(manager.hasModel("fines_nps"))

        manager.clearCache()
        manager.fetch()
        assertNull(manager.getModel("fines_nps"))
    }
}
