package crashreporting

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Library manifests are not merged, so Firebase's init provider does not run: the default
 * FirebaseApp that Crashlytics reports through is started here, first thing in App.onCreate.
 */
object CrashReportingInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
