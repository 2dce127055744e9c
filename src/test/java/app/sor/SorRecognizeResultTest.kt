package app.sor

import android.app.Activity
import android.net.Uri
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.bridetia.SorResultReporter
import app.network.DataFetcher
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.bridetia.data.SorNotRecognizedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.sordetector.data.api.SorDataResponse
import ru.mibevia.fines.sordetector.ui.DetectorResultController
import java.net.HttpURLConnection
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SorRecognizeResultTest {

    class HostActivity : AlrevioActivity()

    private val photo = Uri.parse("file:///tmp/sor.jpg")

    /** The detector screen's recognition chain: runner, result controller and reporter on one activity. */
    private fun recognize(answer: (Uri) -> SorDataResponse): Pair<HostActivity, MutableList<String>> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val direct = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
        val source = object : DataFetcher<SorDataResponse> {
            override fun getData(uri: Uri) = answer(uri)
        }
        val runner = SorTaskRunner(BgInteractor(executor, activity.lifecycle), source)
        val events = mutableListOf<String>()
        runner.observeRecognize({ events += "ok" }, { _, error -> events += "error:${error?.code}" }, { events += "loading" })
        DetectorResultController(SorResultReporter(activity.activityRouter()), runner, AnalyticsContainer(), activity.lifecycle)
        runner.enqueueRecognize(photo)
        return activity to events
    }

    @Test
    fun `recognised plate and certificate go back as the detector's result`() {
        val (activity, events) = recognize { SorDataResponse(sorNumber = "9912345678", carNumber = "А123ВС77") }

        assertEquals(listOf("loading", "ok"), events)
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("А123ВС77", shadow.resultIntent.getStringExtra("detector_number_result_key"))
        assertEquals("9912345678", shadow.resultIntent.getStringExtra("detector_sor_result_key"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `an unrecognised photo is an error 406 and returns nothing`() {
        val (activity, events) = recognize { throw SorNotRecognizedException() }

        assertEquals(listOf("loading", "error:${HttpURLConnection.HTTP_NOT_ACCEPTABLE}"), events)
        assertFalse(activity.isFinishing)
    }
}
