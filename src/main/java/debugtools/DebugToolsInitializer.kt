package debugtools

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView

/** Debuggable builds let the payment and form WebViews be inspected; release builds are left alone. */
object DebugToolsInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }
}
