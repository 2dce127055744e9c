package ru.mibevia.fines.app

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import inject.android.AlrevioInjector
import org.robolectric.util.ReflectionHelpers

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
