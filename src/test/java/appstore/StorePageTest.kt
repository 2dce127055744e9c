/*
 * Checks which store page the event tracker's intent opens for a "push" source. The installer's
 * store is used when it is installed on the device; otherwise Google or Huawei services
 * availability decides. Each call builds a fresh AppComponent over stubbed service checks and a
 * stubbed installer record, and reads only the intent's data string.
 */
package appstore

import android.content.pm.PackageInfo
import app.di7.AppComponent
import app.store.AppInfo
import installation.InstallerAware
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StorePageTest {

    private val app = RuntimeEnvironment.getApplication()
    private val info = AppInfo("ru.mibevia.fines", "101")

    /**
     * The fake InstallerAware's resolveInstallerPackage does nothing, so installerPackage stays
     * exactly as passed. The two flags answer the component's Google and Huawei availability
     * checks.
     */
    private fun storePage(installer: String?, google: Boolean, huawei: Boolean): String? {
        val storage = object : InstallerAware {
            override var installerPackage: String? = installer
            override fun resolveInstallerPackage() = Unit
        }
        return AppComponent(app, { google }, { huawei }, { storage }).eventTracker.createIntent(app, info, "push").dataString
    }

    /**
     * Packages registered in the shadow package manager stay installed for the rest of the test,
     * so the order of installs and asserts matters.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    @Test
    fun `the store that installed the app opens, else the one the device's services point to`() {
        install("ru.vk.store")
        // The installer's store is on the device, so its page opens, and no referrer is added.
        assertEquals("https://apps.rustore.ru/app/ru.mibevia.fines", storePage("ru.vk.store", google = true, huawei = false))
        // The Huawei market is not installed at this point, so Google services win even though
        // both flags are true.
        assertEquals("installer store not on the device: services decide",
            "https://play.google.com/store/apps/details?id=ru.mibevia.fines&referrer=push", storePage("com.huawei.appmarket", google = true, huawei = true))
        // With no store app present, the AppGallery web page is used. Its path carries the
        // AppInfo's second value "101" after a "C".
        assertEquals("https://appgallery.cloud.huawei.com/marketshare/app/C101?referrer=push", storePage(null, google = false, huawei = true))
        install("com.huawei.appmarket")
        // Once the Huawei market is installed, the same inputs switch to the market's own scheme.
        assertEquals("appmarket://details?id=ru.mibevia.fines&referrer=push", storePage(null, google = false, huawei = true))
    }
}
