package start

import android.app.ActivityThread
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/** The host's part of a usual phone, which Robolectric's device lacks: Google Play services, a validated network, a ring cookie. */
object Device {

    /**
     * Installs Play services and the Play Store signed with the certificate play-services-basement checks (its first
     * known Google certificate), so GoogleApiAvailability answers SUCCESS. The package list is the system's: this runs
     * before the app is created (the test's application is lazy), as on a phone that has them. Their advertising-id
     * service is left unbindable (Robolectric would hand it a null binder).
     */
    fun playServices() {
        shadowOf((RuntimeEnvironment.getActivityThread() as ActivityThread).instrumentation).unbindableActions +=
            "com.google.android.gms.ads.identifier.service.START"
        val systemContext = ReflectionHelpers.callInstanceMethod<Context>(RuntimeEnvironment.getActivityThread(), "getSystemContext")
        val certificates = ReflectionHelpers.getStaticField<Array<Any>>(Class.forName("com.google.android.gms.common.zzl"), "zza")
        val certificate = ReflectionHelpers.callInstanceMethod<ByteArray>(certificates[0], "zzf")
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            shadowOf(systemContext.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = 240000000
                longVersionCode = 240000000
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(certificate))
            })
        }
    }

    /** Wi-Fi with INTERNET and VALIDATED, told to the registered network callbacks as the system would. */
    fun validatedNetwork(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    }

    /** The ring cookie the app's WebView pages leave on the cookie domain. */
    fun ring(value: String) = CookieManager.getInstance().setCookie(".cookies.example", "ring=$value")
}
