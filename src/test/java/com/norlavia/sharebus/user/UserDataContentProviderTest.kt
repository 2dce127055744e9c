/*
 * Checks what a content provider hands to other packages. The caller package is set on the
 * provider's shadow, and a SharedRepository reads keys through the provider's authority. The test
 * compares the results with the DeviceIdentityModule taken from the ServiceLocator. Once values
 * are saved in the module's shared storage, those values replace the generated device id. A key
 * other than device_id and ring returns neither data nor error, and an unlisted caller gets a
 * PackageNotAllowedException.
 */
package com.norlavia.sharebus.user

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.callback.AppKind
import app.callback.DeviceIdentityModule
import com.norlavia.sharebus.PackageNotAllowedException
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.app.AppTest
import sharebus.SharedRepository

/** Under the manifest's App: the sharebus provider the manifest declares serves the app's identity to its sibling apps. */
@RunWith(RobolectricTestRunner::class)
class UserDataContentProviderTest : AppTest() {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val authority = "ru.mibevia.fines.user.data.sharebus"
    /**
     * Created with the same authority string the repository reads from, so the repository's reads
     * reach this instance.
     */
    private val provider = Robolectric.buildContentProvider(UserDataContentProvider::class.java).create(authority).get()
    private val module = ServiceLocator.get(DeviceIdentityModule::class.java)

    @Test
    fun listedSiblingsReadTheAppsDeviceIdAndRingSavedOnesFirstOtherKeysEmpty() {
        shadowOf(provider).setCallingPackage(AppKind.PDD.packageName)
        val repository = SharedRepository(context)
        assertEquals(module.deviceIdProvider.deviceId, repository.read("device_id", authority, String::class).data?.value)

        // Saved after the first read, so the first assertion sees the module's own id and the
        // later ones see the stored values.
        module.userSharedStorage.saveDeviceId("saved-id")
        module.userSharedStorage.saveRing("saved-ring")
        // The calling package changes between reads, which shows the check is made on each query
        // and not once per provider.
        shadowOf(provider).setCallingPackage(AppKind.AUTO.packageName)
        assertEquals("saved-id", repository.read("device_id", authority, String::class).data?.value)
        assertEquals("saved-ring", repository.read("ring", authority, String::class).data?.value)
        val other = repository.read("email", authority, String::class)
        assertEquals(null, other.data?.value)
        assertEquals(null, other.error)
    }

    @Test
    fun unlistedPackageIsRefused() {
        shadowOf(provider).setCallingPackage("com.example.other")

        val result = SharedRepository(context).read("device_id", authority, String::class)

        assertEquals(null, result.data)
        // The refusal comes back inside the result rather than being thrown.
        assertTrue(result.error is PackageNotAllowedException)
    }
}
