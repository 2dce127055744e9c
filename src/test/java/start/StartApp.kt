package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import stubs.FeedbackServer
import stubs.FinesBackendStub
import stubs.MetricsServer
import stubs.NpsServer
import stubs.PushServer
import stubs.ReportSyncServer
import stubs.VersionServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not a test: the device is a usual phone (Play services
 * installed before the app starts, a validated Wi-Fi network), Robolectric creates `App` as the manifest names it,
 * then this starts the launcher activity (or `-Dstart.activity=<class>`, or `-Dstart.intent=<intent URI>`),
 * follows each activity the app starts in turn, prints it and leaves a picture of its screen under target/screens/.
 * The servers the app talks to are the stand-ins from stubs/, on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {

    companion object {
        private val servers = mutableListOf<AutoCloseable>()

        @JvmStatic
        @BeforeClass
        fun startServers() {
            fun url(property: String, server: AutoCloseable, url: String) {
                servers += server
                System.setProperty(property, url)
            }
            FinesBackendStub.start().let { url("fines.api.url", it, it.baseUrl()) }
            PushServer().let {
                url("push.api.url", it, it.baseUrl)
                System.setProperty("push.api.dev.url", it.baseUrl)
                System.setProperty("push.legacy.api.url", it.baseUrl)
            }
            VersionServer().let { url("version.tracker.api.url", it, it.baseUrl); it.release("fines", VersionServer.Build(137, "2.22")) }
            MetricsServer().let { url("metrics.api.url", it, it.baseUrl) }
            ReportSyncServer().let { url("report.sync.api.url", it, it.baseUrl) }
            NpsServer().let { url("nps.api.url", it, it.baseUrl) }
            FeedbackServer().let { url("feedback.api.url", it, it.url) }
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = servers.forEach { it.close() }
    }

    @Test
    fun start() {
        Device.playServices()
        val app = RuntimeEnvironment.getApplication()
        Device.validatedNetwork(app)
        println("started: ${app.javaClass.name}")
        var intent: Intent? = System.getProperty("start.intent")?.let { Intent.parseUri(it, 0) }
            ?: System.getProperty("start.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = File("target/screens").apply { mkdirs() }
        var count = 0
        while (intent != null && count < 6) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("started: ${type.name}")
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            save(activity, File(screens, "${++count}-${type.simpleName}.png"))
            intent = shadowOf(app).nextStartedActivity
            // Another app's screen (system camera, photo picker, settings) is only named.
            if (intent != null && intent.component == null) {
                println("started outside the app: ${intent.action}")
                intent = null
            }
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
