package basecontext

import android.content.Context
import app.core.AppContext

/** Keeps the application's base context, given in App.attachBaseContext before any component exists. */
object BaseContextInitializer {

    @Volatile
    var baseContext: Context? = null
        private set

    @JvmStatic
    fun attach(base: Context) {
        baseContext = base
        AppContext.init(base)
    }
}
