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
import android.os.Looper
import app.crash.ErrorStateView
import app.crash.SorDetectWidget
import app.graphics.DetectorPipeline
import app.http.standInClient
import app.sor.control.DetectorStateHolder
import app.sor.frame.FrameHandler
import com.norlavia.android.bridetia.detector.BrideTia
import com.norlavia.android.bridetia.ui.BrideTiaTimeController
import com.norlavia.android.bridetia.ui.SorDetectController
import com.norlavia.android.bridetia.ui.WidgetStatusController
import fines.sordetector.analytics.DetectorAnalytics
import fines.sordetector.analytics.DetectorStateAnalytics
import fines.sordetector.data.SorDataLoader
import org.junit.After
import org.robolectric.annotation.GraphicsMode
import render.FrameRenderer
import stubs.FinesBackendStub
import vision.DetectorConfig
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import ru.mibevia.fines.sordetector.ui.DetectorResultController
import java.net.HttpURLConnection
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SorRecognizeResultTest {

    class HostActivity : AlrevioActivity()

    private val photo = Uri.parse("file:///tmp/sor.jpg")

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /** The GL side of the scanner: the test hands it the frames the GL thread would read back. */
    private class FrameSource : FrameRenderer {
        lateinit var listener: FrameRenderer.FrameListener
        override fun setFrameListener(listener: FrameRenderer.FrameListener) { this.listener = listener }
        override fun getFrameBuffer(): ByteBuffer = ByteBuffer.allocate(0)
        override fun feedFrame(data: ByteArray, width: Int, height: Int, rotation: Int) = Unit
        override fun release() = Unit
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) = Unit
        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) = Unit
        override fun onDrawFrame(gl: GL10?) = Unit
    }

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a frame the detector takes for a certificate is recognised by the back end and returned`() {
        app.core.AppContext.init(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val direct = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
        val camera = ByteBuffer.allocateDirect(656 * 784 * 4).apply { for (i in 0 until capacity()) put(i, (i % 251).toByte()) }
        backend.addRecognition(SavePhotoTask(camera, 656, 784).run().readBytes(), "9912345678", "А123ВС77")

        val config = DetectorConfig(448, 512, 120, 120, false)
        val errorState = ErrorStateView(activity)
        val widget = SorDetectWidget(activity, errorState).also { activity.setContentView(it.root) }
        val frames = FrameSource()
        val pipeline = DetectorPipeline(activity, config, widget.frame, BrideTia(activity, activity.lifecycle), frames, FrameHandler())
        val analytics = AnalyticsContainer()
        val recognizer = SorTaskRunner(BgInteractor(executor, activity.lifecycle), SorDataLoader(standInClient()) { "ring-1" })
        SorDetectController(
            widget, errorState, WidgetStatusController(widget, errorState, activity.lifecycle, activity.stateRegistry()),
            DetectorAnalytics(analytics), BrideTiaTimeController(activity.stateRegistry(), activity.lifecycle),
            DetectorStateHolder(DetectorStateAnalytics(analytics), activity.stateRegistry()), activity.lifecycle, recognizer, pipeline
        )
        DetectorResultController(SorResultReporter(activity.activityRouter()), recognizer, analytics, activity.lifecycle)

        val grey = FloatBuffer.wrap(FloatArray(448 * 512) { if (it % 2 == 0) 0.1f else 0.9f })
        frames.listener.onFrame(grey, camera)
        shadowOf(Looper.getMainLooper()).idle()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("А123ВС77", shadow.resultIntent.getStringExtra("detector_number_result_key"))
        assertEquals("9912345678", shadow.resultIntent.getStringExtra("detector_sor_result_key"))
    }
}
