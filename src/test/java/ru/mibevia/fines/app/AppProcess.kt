package ru.mibevia.fines.app

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import inject.android.AlrevioInjector
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.util.ReflectionHelpers
import stubs.FinesBackendStub
import java.nio.file.Path
import java.nio.file.Paths

/** App configures the injector and starts WorkManager once per process; a test whose App is the manifest's starts a new one here. */
object AppProcess {
    fun restart() {
        AlrevioInjector::class.java.getDeclaredField("configured").run { isAccessible = true; setBoolean(null, false) }
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").run { isAccessible = true; set(null, null) }
        // FileProvider keeps each authority's folders in a static; every test has another cache dir.
        ReflectionHelpers.setStaticField(FileProvider::class.java, "sCache", HashMap<String, Any>())
        // Remote Config's instance keeps the values another test fetched and activated.
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig::class.java, "instance", null)
    }
}

/**
 * A test of the app as it starts: the back-end stand-in on loopback serving [data], the app pointed at it
 * (`fines.api.url`); after the test it stops and the next test's App starts a new process.
 */
class AppRule(private val data: Path) : ExternalResource() {
    lateinit var backend: FinesBackendStub
        private set

    /** The back end serves [data] from now on. */
    fun serve(data: Path) {
        if (::backend.isInitialized) backend.close()
        backend = FinesBackendStub.start(data)
        System.setProperty("fines.api.url", backend.baseUrl())
    }

    override fun before() = serve(data)

    override fun after() {
        backend.close()
        System.clearProperty("fines.api.url")
        AppProcess.restart()
    }
}

/** A test class of the app as it starts: a new App process before its first test, and [AppRule] around each test. */
abstract class AppTest(data: Path = Paths.get(FinesBackendStub.DATA_FILE)) {
    companion object {
        @JvmStatic
        @BeforeClass
        fun newProcess() = AppProcess.restart()
    }

    @get:Rule
    val process = AppRule(data)
}
